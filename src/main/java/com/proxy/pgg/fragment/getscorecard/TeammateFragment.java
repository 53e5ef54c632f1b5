/*
 * Lets the user pick teammates from a server-side waiting list and submit the choice for a score
 * card. The fragment reads its CardData from a JSON string in its arguments. On each resume it
 * polls GetWaitingList every 3 seconds and turns each reply into a cursor for a TeammateAdapter,
 * which tracks the checked users. The isStopped flag and the single pollRunnable keep the chain
 * from running after onStop. Tapping next sends the checked user ids with SetSelected; a success
 * reply stores those users in the CardData and replaces this fragment with an EditFragment.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.TeammateAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetWaitingList;
import com.proxy.pgg.communicaiton.gson.SetSelected;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

/**
 * Shows the teammate selection.
 */
public class TeammateFragment extends BaseFragment implements AdapterView.OnItemClickListener ,View.OnClickListener, RequestCallback {
    public static String TAG = TeammateFragment.class.getSimpleName();

    /**
     * Holds the raw argument string, kept alongside the parsed cardData.
     */
    protected String cardDataString;

    // Cursor Key column
    public static String KEY_ID = BaseColumns._ID;
    /**
     * These are the column names of the cursor built in getCursor, which adds its columns in the
     * order id, user name, photo.
     */
    public static String KEY_USER_NAME = "userName";
    public static String KEY_PHOTO = "photo";

    /**
     * Parsed in onCreate and read by every request builder, so it must be set before onResume
     * starts polling.
     */
    private CardData cardData;
    private OnFragmentAction onFragmentAction;
    private TeammateAdapter adapter;
    /**
     * Set in onStop and cleared in onResume. A poll reply that arrives after onStop reads it and
     * schedules no further call.
     */
    private boolean isStopped = false;
    /**
     * The delayed GetWaitingList poll, kept so that onStop can remove it while it is pending.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            getWaitingList();
        }
    };


    /**
     * The CardData is passed as its toString() output, which onCreate parses with Gson, so that
     * output must be the JSON form of CardData.
     */
    public static TeammateFragment newInstance(CardData cardData) {
        TeammateFragment fragment = new TeammateFragment();

        Bundle bundle = new Bundle();
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);

        return fragment;
    }

    public TeammateFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments or an empty string, cardData stays null.
        if (getArguments() != null) {
            cardDataString = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                Gson gson = new Gson();
                cardData = gson.fromJson(cardDataString, CardData.class);

                LogUtil.d(LOGTAG, "===cardData=== : "+ cardData.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement OnFragmentAction, the cast throws, only a warning
            // is logged and onFragmentAction stays null. The SetSelected success path calls it.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
        // With no view, nothing can have been posted on it, so there is nothing to remove.
        if (getView() != null) {
            getView().removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isStopped = false;
        // Each resume starts a new polling chain. A delayed call posted before the stop is
        // removed in onStop.
        getWaitingList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_get_score_card_teammates, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter starts with no cursor, so the empty view shows until the first
        // GetWaitingList reply that carries users.
        adapter = new TeammateAdapter(getActivity(), null);

        ListView teammateList = (ListView) view.findViewById(R.id.teammate_list);
        View emptyView = view.findViewById(R.id.teammate_empty);
        teammateList.setEmptyView(emptyView);
        teammateList.setAdapter(adapter);
        // Row taps go to onItemClick and the next button to onClick, both on this fragment.
        teammateList.setOnItemClickListener(this);

        view.findViewById(R.id.teammate_next).setOnClickListener(this);
    }

    private void getWaitingList() {
        LogUtil.i(TAG, "refresh getWaitingList");
        // The reply comes back to receivedContent as GetWaitingList, which decides whether to poll
        // again.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetWaitingList, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .courtId(cardData.courtId)
                .alive("1")
                .build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void onClick(View v) {
        // 選好組員，送出
        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetSelected, this)
                .scoreCardId(cardData.scoreCardId)
                .acList(getAcList())
                .build();

        // In onViewCreated only the next button is given this listener, so this request is sent
        // from there.
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Copies the ids of the first three checked users, in the order getCheckUser returns them,
     * into ID1 to ID3 and passes the result to covertJson. With two checked users A and B, ID1 is
     * A's id, ID2 is B's and ID3 stays null. A fourth checked user would be left out.
     */
    private String getAcList(){
        ArrayList<User> acList = adapter.getCheckUser();
        ACList list = new ACList();

        for (int i =0 ;i< acList.size();i++){
            if (i==0){
                list.ID1 = acList.get(i).id;
            }else if (i==1){
                list.ID2 = acList.get(i).id;
            }else if (i==2){
                list.ID3 = acList.get(i).id;
            }
        }

        return covertJson(list);
    }

    @Override
    public void receivedContent(ApiURL.Type apiType, RequestData requestData) {
        switch (apiType) {
            case GetWaitingList:
                GetWaitingList getWaitingList = covertObj(requestData.getResultContent(), GetWaitingList.class);
                // A null or empty reply leaves the current list and check marks as they are.
                if (getWaitingList != null && getWaitingList.user != null) {
                    Cursor cursor = getCursor(getWaitingList);
                    adapter.swapCursor(cursor);
                }

                // Only isStopped skips the next poll. A failed or empty reply still schedules it.
                if (isStopped) {
                    LogUtil.i(LOGTAG, LOGTAG+"已停止，不繼續呼叫GetWaitingList");
                    break;
                }

                // call api 3s
                if (getView() != null) {
                    // Removing before posting keeps at most one pending poll on the view, even if
                    // an older delayed call is still queued.
                    getView().removeCallbacks(pollRunnable);
                    getView().postDelayed(pollRunnable, 3000);
                }
                break;

            case SetSelected:
                SetSelected setSelected = covertObj(requestData.getResultContent(), SetSelected.class);
                // Only resultCode "0" is taken as success. A null parse or any other code shows
                // the error dialog and the fragment stays on this screen.
                if (setSelected != null && "0".equals(setSelected.resultCode)) {
                    // set AC User List
                    cardData.teammates = adapter.getCheckUser();

                    // EditFragment gets the same CardData, which now carries the checked users as
                    // teammates.
                    EditFragment editFragment = EditFragment.newInstance(cardData);
                    onFragmentAction.replaceFragment(editFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), null);
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at a position is taken as a User, and a null item is ignored.
        User user = (User)parent.getItemAtPosition(position);
        if (user != null) {
            // The adapter keeps the selection state, and both getAcList and the SetSelected
            // success path read it back through getCheckUser.
            adapter.setUserSelected(user);
        }
    }

    private Cursor getCursor(GetWaitingList getWaitingList) {
        // The user id fills the _id column and is stored as a String, like the other two columns.
        MatrixCursor matrixCursor = new MatrixCursor(new String[] {KEY_ID, KEY_USER_NAME, KEY_PHOTO});
        if (getWaitingList != null && getWaitingList.user != null) {
            // Each user becomes one row, in reply order. A null user list gives an empty cursor.
            for (int i = 0; i < getWaitingList.user.size(); i++) {
                User user = getWaitingList.user.get(i);
                matrixCursor.addRow(new String[]{user.id, user.name, user.photo});
            }
        }
        return matrixCursor;
    }

    /**
     * Holds up to three teammate ids for the acList request field. Any id that is not set stays
     * null.
     */
    class ACList{
        public String ID1;
        public String ID2;
        public String ID3;

    }

}
