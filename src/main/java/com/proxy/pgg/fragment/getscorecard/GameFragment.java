/*
 * Lists the play choices: simple entry first, then each monthly event team returned for the user's
 * account, then private play. A tap routes to the matching next fragment. On every resume the
 * current user is queried; queryResult copies the account, photo and name into cardData and
 * requests the monthly events. receivedContent builds a MatrixCursor from the reply and swaps it
 * into the list adapter, and onItemClick reads the event id and play type from the tapped row and
 * branches on them.
 */
package com.proxy.pgg.fragment.getscorecard;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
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
import com.proxy.pgg.adapter.SelectTeamAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetTeamMonthlyEvent;
import com.proxy.pgg.communicaiton.gson.MrgTeam;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.ScoreCardTable;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class GameFragment extends BaseFragment implements AdapterView.OnItemClickListener, RequestCallback, DatabaseCallback
{
    public static final String TAG = GameFragment.class.getSimpleName();
    
    /**
     * Column names of the MatrixCursor built in getCursor, which onItemClick reads back through
     * getColumnIndex.
     */
    public static final String KEY_ID = "_id";
    
    public static final String KEY_TEAM_NAME = "teamName";
    
    public static final String KEY_COURT_NAME = "courtName";
    
    public static final String KEY_PLAY_DATE_TIME = "playDateTime";
    
    public static final String KEY_STATUS = "status";
    
    public static final String KEY_GROUP = "group";
    
    public static final String KEY_EVENT_ID = "eventId";
    
    /**
     * Parsed in onCreate, then changed by queryResult and onItemClick before it is handed to the
     * next fragment.
     */
    private CardData cardData;
    
    private OnFragmentAction onFragmentAction;
    
    private SelectTeamAdapter adapter;
    
    public static GameFragment newInstance(CardData cardData)
    {
        GameFragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putString("CardData", cardData.toString());
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            onFragmentAction = (OnFragmentAction) activity;
        }
        catch(Exception e)
        {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            String cardDataString = getArguments().getString("CardData");
            // A missing or empty argument string leaves cardData null.
            if (!TextUtils.isEmpty(cardDataString))
            {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_get_score_card_select, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The list starts with no cursor and fills only when the team reply arrives.
        adapter = new SelectTeamAdapter(getActivity(), null);
        adapter.swapCursor(null);
        ListView selectTeamList = (ListView) view.findViewById(R.id.select_team_list);
        selectTeamList.setOnItemClickListener(this);
        selectTeamList.setAdapter(adapter);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Querying in onResume rather than once means the user data and team list are refreshed
        // each time the fragment comes back to the foreground.
        queryCurrentUser(this);
    }
    
    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData)
    {
        // Replies that arrive after the fragment has been detached are dropped.
        if (isAdded())
        {
            switch(type)
            {
                case getTeamMonthlyEvent:
                    GetTeamMonthlyEvent getTeamMonthlyEvent = covertObj(requestData.getResultContent(), GetTeamMonthlyEvent.class);
                    // A missing or empty team list shows a toast, but the cursor is still built,
                    // so the simple and private rows still appear.
                    if (getTeamMonthlyEvent.mgrTeam == null || getTeamMonthlyEvent.mgrTeam != null && getTeamMonthlyEvent.mgrTeam.size() == 0)
                    {
                        showToast(R.string.select_not_monthly_event);
                    }
                    Cursor cursor = getCursor(getTeamMonthlyEvent);
                    adapter.swapCursor(cursor);
                    break;
            }
        }
    }
    
    // Play type column: 0 = private, 1 = monthly event team, 2 = simple
    private Cursor getCursor(GetTeamMonthlyEvent getTeamMonthlyEvent)
    {
        // Every value is stored as a string; MatrixCursor.getInt parses it back, which is how
        // onItemClick gets the play type, status and group as ints.
        MatrixCursor cursor = new MatrixCursor(new String[] {KEY_ID, KEY_TEAM_NAME, KEY_COURT_NAME, KEY_PLAY_DATE_TIME, KEY_STATUS, KEY_GROUP, KEY_EVENT_ID, "play_type"});
        // Both fixed rows use -1 for _id and every other field; team rows use their list index as
        // _id. With three teams the list has five rows: simple, teams 0 to 2, then private.
        cursor.addRow(new String[] {"-1", PGGApplication.getContext().getString(R.string.select_simple), String.valueOf(-1), String.valueOf(-1), String.valueOf(-1),
                String.valueOf(-1), String.valueOf(-1), String.valueOf(ScoreCardTable.TYPE_SIMPLE)});
        if (getTeamMonthlyEvent != null && getTeamMonthlyEvent.mgrTeam != null)
        {
            for (int i = 0; i < getTeamMonthlyEvent.mgrTeam.size(); i++)
            {
                MrgTeam team = getTeamMonthlyEvent.mgrTeam.get(i);
                cursor.addRow(new String[] {String.valueOf(i), team.teamName, team.courtName, team.playDateTime, String.valueOf(team.status), String.valueOf(team.group), team.eventId, String.valueOf(ScoreCardTable.TYPE_TEAM)});
            }
        }
        cursor.addRow(new String[] {"-1", PGGApplication.getContext().getString(R.string.select_private), String.valueOf(-1), String.valueOf(-1), String.valueOf(-1),
                String.valueOf(-1), String.valueOf(-1), String.valueOf(ScoreCardTable.TYPE_PERSONAL)});
        return cursor;
    }
    
    @Override
    public void queryResult(Uri uri, OperationData operationData)
    {
        Cursor cursor = operationData.getCursor();
        
        // Relies on onCreate having set cardData; the account, photo and name come from the user
        // cursor through base class helpers.
        if (DataProvider.URI_USER.equals(uri))
        {
            String account = getUserAccount(cursor);
            String photoUrl = getUserPhotoUrl(cursor);
            String name = getUserName(cursor);
            
            cardData.account = account;
            cardData.photoUrl = photoUrl;
            cardData.userName = name;
            
            // Passes this as the RequestCallback, so the monthly event reply arrives in
            // receivedContent.
            RequestData requestData = new RequestData.Builder(ApiURL.Type.getTeamMonthlyEvent, this).account(account).build();
            CommunicationManager.getInstance().addRequest(requestData, getActivity());
        }
        
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The adapter's cursor, moved to row i, is what the clicked item returns.
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
        if (cursor != null)
        {
            cardData.eventId = cursor.getString(cursor.getColumnIndex(GameFragment.KEY_EVENT_ID));
            cardData.playType = cursor.getInt(cursor.getColumnIndex("play_type"));
            
            // Private play first sets the difficulty to the default string and then opens
            // PrivateFragment.
            if (cardData.playType == ScoreCardTable.TYPE_PERSONAL)
            {
                cardData.diff = PGGApplication.getContext().getString(R.string.get_score_default);
                PrivateFragment privateFragment = PrivateFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(privateFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), PrivateFragment.TAG, true);
            }
            else if (1 == cardData.playType)
            {
                int status = cursor.getInt(cursor.getColumnIndex(GameFragment.KEY_STATUS));
                int group = cursor.getInt(cursor.getColumnIndex(GameFragment.KEY_GROUP));
                // A team row goes on only when status is 2 and group is 1, for example to
                // PublicFragment with its team name. Status 2 with group 0 shows the not-grouped
                // dialog, and any other pair shows the no-monthly-event dialog.
                if (status == 2 && group == 1)
                {
                    cardData.teamName = cursor.getString(cursor.getColumnIndex(GameFragment.KEY_TEAM_NAME));
                    PublicFragment publicFragment = PublicFragment.newInstance(cardData);
                    onFragmentAction.replaceFragment(publicFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), PublicFragment.TAG, true);
                }
                else if (status == 2 && group == 0)
                {
                    LogUtil.d("尚未報到編組");
                    showDialog(getString(R.string.team_monthly_error_not_grouping), null);
                }
                else
                {
                    LogUtil.d("尚未參加月例賽");
                    showDialog(getString(R.string.team_monthly_error_no_monthly_event), null);
                }
            }
            else if (2 == cardData.playType)
            {
                LogUtil.d("簡易個人成績輸入");
                SimpleScoreChooseFragment simpleScoreChooseFragment = SimpleScoreChooseFragment.newInstance(cardData);
                onFragmentAction.replaceFragment(simpleScoreChooseFragment, PGGApplication.getContext().getString(R.string.menu_get_score_card), SimpleScoreChooseFragment.TAG, true);
            }
            
        }
    }
}
