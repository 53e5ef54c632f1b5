/*
 * Lets the player pick which nine-hole area of a course to score next, then sets the card's
 * starting holes on the server and opens the score-entry screen. onResume requests the course's
 * areas; that response fills the list and requests the score-card detail, which copies the initial
 * and secondary holes into cardData, stores them locally and may open the entry screen on its own.
 * A row tap sets selectedIndex; the confirm button either opens the entry screen directly or sends
 * a setHoles request, whose success opens it. Requests and their results share cardData,
 * courtAreaList, selectedIndex and isFirstInputHole.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.CourtAreaAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.CourtArea;
import com.proxy.pgg.communicaiton.gson.GetCourtAreaList;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.communicaiton.gson.SetHolesResult;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.main.ScoreCardInputDetailActivity;
import com.proxy.pgg.util.LogUtil;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CourtAreaSelectFragment extends BaseFragment implements RequestCallback, View.OnClickListener {
    public static final String TAG = CourtAreaSelectFragment.class.getSimpleName();

    private OnFragmentAction onFragmentAction;

    /**
     * Score-card state for this screen, rebuilt by Gson from the JSON string kept under the
     * "CardData" key; most methods read it without a null check, so it must be set before the view
     * is created.
     */
    protected CardData cardData;

    /**
     * Areas from the latest GetCourtArea response, in list order; a list position is the area
     * index used in the hole arithmetic (index * 9 + 1).
     */
    private List<CourtArea> courtAreaList;
    private CourtAreaAdapter courtAreaAdapter;
    private ListView lvCourtList;

    /**
     * Records whether the pending setHoles request sets the initial hole (true) or the secondary
     * hole (false), so a failed response resets the right field.
     */
    boolean isFirstInputHole;

    /**
     * List position of the chosen area, or -1 when none is chosen; onResume resets it, and row
     * taps and the automatic routing set it.
     */
    private int selectedIndex = -1;

    /**
     * Passes the card as its toString() output, which onCreate parses back with Gson, so toString
     * must yield JSON for the round trip; cardData must not be null.
     */
    public static CourtAreaSelectFragment newInstance(CardData cardData) {
        CourtAreaSelectFragment fragment = new CourtAreaSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CardData", cardData.toString());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments created without newInstance have no arguments, which leaves cardData null.
        if (getArguments() != null) {
            String cardDataString = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement OnFragmentAction, the failed cast is only logged
            // and the field stays null.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_court_area_select, container, false);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current card, including holes changed after creation, so onViewCreated can
        // prefer it over the original arguments.
        outState.putString("CardData", cardData.toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The saved copy is parsed after onCreate's copy from the arguments, so after recreation
        // the saved state wins.
        if (savedInstanceState != null) {
            String cardDataString = savedInstanceState.getString("CardData");
            if (!TextUtils.isEmpty(cardDataString)) {
                cardData = new Gson().fromJson(cardDataString, CardData.class);
                LogUtil.d(TAG, "===cardData=== : " + cardData.toString());
            }
        }

        TextView tvCourtName = (TextView) view.findViewById(R.id.tvCourtName);
        lvCourtList = (ListView) view.findViewById(R.id.lvCourtList);
        lvCourtList.setItemsCanFocus(false);
        // Single choice mode matches the loop below, which keeps only one row drawn as selected.
        lvCourtList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        FrameLayout flConfirm = (FrameLayout) view.findViewById(
                R.id.flConfirm);
        flConfirm.setOnClickListener(this);

        tvCourtName.setText(getString(R.string.court_area_title, cardData.courtName));

        LogUtil.d(TAG, cardData.toString());

        lvCourtList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked row is marked selected before the loop, so the loop treats it as the
                // chosen area and sets selectedIndex to its list position.
                view.setSelected(true);
                view.setActivated(true);

                //select effect
                for (int i = 0; i < courtAreaList.size(); i++) {
                    View child = lvCourtList.getChildAt(i);
                    if (child != null) {
                        child.setSelected(lvCourtList.getFirstVisiblePosition() + i == position);
                        LinearLayout llCourtAreaItem = (LinearLayout) child.findViewById(R.id.llCourtAreaItem);
                        ImageView ivHole = (ImageView) child.findViewById(R.id.ivHole);
                        TextView tvCaName = (TextView) child.findViewById(R.id.tvCaName);
                        TextView tvCaHole = (TextView) child.findViewById(R.id.tvCaHole);

                        if (child.isSelected()) {
                            // Taking position, not i, keeps selectedIndex a list position that
                            // stays right when the list is scrolled.
                            selectedIndex = position;
                            llCourtAreaItem.setBackgroundResource(R.drawable.area_btn_2);
                            if (ivHole != null) {
                                ivHole.setImageResource(R.drawable.hole_2);
                            }
                            tvCaName.setTextColor(Color.parseColor("#c3d845"));
                            tvCaHole.setTextColor(Color.parseColor("#ffffff"));
                        } else {
                            llCourtAreaItem.setBackgroundResource(R.drawable.area_btn_1);
                            if (ivHole != null) {
                                ivHole.setImageResource(R.drawable.hole_1);
                            }

                            tvCaName.setTextColor(Color.parseColor("#878686"));
                            tvCaHole.setTextColor(Color.parseColor("#878686"));
                        }
                        LogUtil.d("selected : " + child.isSelected());
                    }
                }
                LogUtil.d("selectedIndex : " + selectedIndex);

                // Guards the lookup, which is only logged.
                if (position < courtAreaList.size()) {
                    CourtArea ca = courtAreaList.get(position);
                    LogUtil.i(ca.toString());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the choice before each reload means the confirm button needs a new tap or the
        // automatic routing after the lists return.
        selectedIndex = -1;
        getCourtArea(cardData.courtId);
    }

    private void getCourtArea(String courtId) {
        // The response arrives in receivedContent as type GetCourtArea, which starts the chained
        // detail request.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCourtArea, this)
                .courtId(courtId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Each area covers nine holes, so index 0 gives hole 1, 1 gives 10, 2 gives 19 and 3 gives 28.
     */
    private void setFirstInputHoleBySelectedIndex(int selectedIndex) {
        //計算開始哪一洞（因為資料以 9 洞為一個單位，所以需乘上九，其後 +1（陣列從0開始））
        setFirstInputHole((selectedIndex * 9) + 1);
    }

    private void setSecondInputHoleBySelectedIndex(int selectedIndex) {
        //計算開始哪一洞（因為資料以 9 洞為一個單位，所以需乘上九，其後 +1（陣列從0開始））
        setSecondInputHole((selectedIndex * 9) + 1);
    }

    /**
     * cardData.initialHole is set before the server confirms it; a failed setHoles response puts
     * it back to 0.
     */
    private void setFirstInputHole(int hole) {
        cardData.initialHole = hole;
        this.isFirstInputHole = true;

        RequestData requestData = new RequestData.Builder(ApiURL.Type.setHoles, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .initialHole(String.valueOf(hole))
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Only the secondary hole is sent here; the initial hole already set on the card is left as it
     * is.
     */
    private void setSecondInputHole(int hole) {
        cardData.secondaryHole = hole;
        this.isFirstInputHole = false;

        RequestData requestData = new RequestData.Builder(ApiURL.Type.setHoles, this)
                .account(cardData.account)
                .scoreCardId(cardData.scoreCardId)
                .secondaryHole(String.valueOf(hole))
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Results come back one type at a time: GetCourtArea leads to GetScoreCardDetail, and
        // setHoles comes only from the confirm button or its helpers.
        switch (type) {
            case GetCourtArea:
                GetCourtAreaList getCourtAreaList = covertObj(requestData.getResultContent(), GetCourtAreaList.class);
                if (getCourtAreaList != null && "0".equals(getCourtAreaList.resultCode)) {
                    // The old list is emptied only when it has more than one entry, and is then
                    // replaced by the new list.
                    if (courtAreaList != null && courtAreaList.size() > 1) {
                        courtAreaList.clear();
                    }

                    courtAreaList = getCourtAreaList.ca;
                    // Exactly two areas use the simple row layout; any other count uses the full
                    // one, so the row views the click handler looks up come from whichever layout
                    // was chosen.
                    if (courtAreaList.size() == 2) {
                        courtAreaAdapter = new CourtAreaAdapter(getActivity(), courtAreaList, R.layout.court_area_list_item_simple);
                    } else {
                        courtAreaAdapter = new CourtAreaAdapter(getActivity(), courtAreaList, R.layout.court_area_list_item);
                    }

                    lvCourtList.setAdapter(courtAreaAdapter);
                    // The detail is requested only after the list and adapter exist, because the
                    // automatic routing it may trigger reads courtAreaList.
                    getScoreCardDetail(cardData.account, cardData.scoreCardId);
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
            case GetScoreCardDetail:
                GetScoreCardDetail getScoreCardDetail = covertObj(requestData.getResultContent(), GetScoreCardDetail.class);
                if (getScoreCardDetail != null && "0".equals(getScoreCardDetail.resultCode)) {
                    if (getScoreCardDetail.scInfo != null) {
                        // A detail with a null scInfo changes nothing, stores nothing and does no
                        // routing.
                        cardData.scInfos = (ArrayList) getScoreCardDetail.scInfo;
                        cardData.gameType = getScoreCardDetail.gameType;
                        cardData.chip = getScoreCardDetail.chip;

                        cardData.initialHole = getScoreCardDetail.initialHole;
                        cardData.secondaryHole = getScoreCardDetail.secondaryHole;

                        //第一洞與次洞資料存入DB
                        saveInitalHoleToDB(cardData.scoreCardId, getScoreCardDetail.initialHole);
                        saveSecondaryHoleToDB(cardData.scoreCardId, getScoreCardDetail.secondaryHole);

                        // Runs after cardData holds the server's holes, since the routing reads
                        // them.
                        processDefaultInitialData();
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
            case setHoles: {
                SetHolesResult setHolesResult = covertObj(requestData.getResultContent(), SetHolesResult.class);
                if (setHolesResult != null && "0".equals(setHolesResult.resultCode)) {
                    // Uses the field as it is when the response arrives, so a tap between sending
                    // and receiving changes which area opens.
                    openScoreCardInputDetailActivity(selectedIndex);
                } else {
                    // A rejected or unreadable response undoes the tentative hole by setting it
                    // back to 0, the value the code treats as unset.
                    if (isFirstInputHole) {
                        cardData.initialHole = 0;
                    } else {
                        cardData.secondaryHole = 0;
                    }
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
            }
        }
    }

    /**
     * Four cases by hole: both 0 keeps the user here; only initial set opens that area if it still
     * has missing scores; both set opens the secondary area; secondary set with initial 0 matches
     * no branch and does nothing.
     */
    private void processDefaultInitialData() {
        int initialHole = cardData.initialHole;
        int secondaryHole = cardData.secondaryHole;

        //若 初始洞號與次洞皆為0。不跳轉輸入分數頁面。
        if (initialHole == 0 && secondaryHole == 0) {
            LogUtil.i(LOGTAG, "initialHole 與 secondaryHole均為零，不用自動導頁面");
        } else if (initialHole != 0 && secondaryHole == 0) {
            LogUtil.i(LOGTAG, "判斷 " + initialHole + "開始之區域是否以輸入完成");

            if (checkAreaDataFinishedByInitialHole(initialHole)) {
                LogUtil.i(LOGTAG, "initialHole : " + initialHole + " 之區域洞數資料皆輸入完成，可讓使用者選擇其他區域繼續打球");
            } else {
                LogUtil.i(LOGTAG, "initialHole : " + initialHole + " 之區域洞數資料未輸入完成，自動導引頁面到該區域讓使用者繼續輸入");

                selectedIndex = getIndexFromHole(initialHole);
                LogUtil.i(LOGTAG, "導引到第 " + selectedIndex + "1 區");
                openScoreCardInputDetailActivity(selectedIndex);
            }
        } else if (initialHole != 0 && secondaryHole != 0) {
            LogUtil.i(LOGTAG, "initialHole 與 secondaryHole均有值");

            //若兩個區域都有洞號，自動導引到 secondaryHole 上
            selectedIndex = getIndexFromHole(secondaryHole);
            LogUtil.i(LOGTAG, "導引到index第 " + selectedIndex + " 區");
            openScoreCardInputDetailActivity(selectedIndex);
        }
    }

    /**
     * True when no player in the area starting at this hole is missing a score. Example: hole 10
     * gives index 1, so holes 10 to 18 are checked.
     */
    private boolean checkAreaDataFinishedByInitialHole(int initialHole) {
        boolean isFinished;
        int index = getIndexFromHole(initialHole);
        if (!checkIfMissingHoleData(index)) {
            isFinished = true;
        } else {
            isFinished = false;
        }
        return isFinished;
    }

    /**
     * Only area start holes map to an index: 1 to 0, 10 to 1, 19 to 2, 28 to 3. Any other value,
     * including 0, gives -1.
     */
    private int getIndexFromHole(int initialHole) {
        int index = -1;

        switch (initialHole) {
            case 1:
                //1 區。
                index = 0;
                break;
            case 10:
                //10 區
                index = 1;
                break;
            case 19:
                //19 區
                index = 2;
                break;
            case 28:
                //28 區
                index = 3;
                break;
        }
        return index;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flConfirm:
                // Without a tapped row or automatic routing the confirm does nothing but show a
                // message.
                if (selectedIndex == -1) {
                    showToast(R.string.error_please_select_court_area);
                    break;
                }
                // No initial hole yet, so the chosen area becomes the first area played.
                if (cardData.initialHole == 0) {
                    setFirstInputHoleBySelectedIndex(selectedIndex);
                } else if (cardData.initialHole != 0) {
                    // Choosing the area that already holds the initial hole opens scoring without
                    // a new request; any other area becomes the secondary one. Example: initial
                    // 10, tap index 2, so the secondary hole is sent as 19.
                    if (selectedIndex == getIndexFromHole(cardData.initialHole)) {
                        openScoreCardInputDetailActivity(getIndexFromHole(cardData.initialHole));
                    } else {
                        setSecondInputHoleBySelectedIndex(selectedIndex);
                    }
                }
                break;
        }
    }

    /**
     * The parameter shadows the field, so callers pass the index explicitly, from the field or
     * from getIndexFromHole.
     */
    private void openScoreCardInputDetailActivity(int selectedIndex) {
        if (checkScoreHoleDataIntegrity()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ScoreCardInputDetailActivity.class);

            // The entry screen gets the card as JSON, the number of areas and the chosen index; it
            // opens only when the area list has loaded and the index is not -1.
            intent.putExtra("CardData", cardData.toString());

            if (courtAreaList != null) {
                intent.putExtra("CourtAreaSize", courtAreaList.size());
                if (selectedIndex != -1) {
                    intent.putExtra("CourtAreaSelectedIndex", selectedIndex);
                    startActivity(intent);
                } else {
                    showToast(R.string.error_please_select_court_area);
                }
            } else {
                //FIXME: 走到這邊可能獲取球場資料有問題。
                showToast(R.string.error_please_select_court_area);
            }
        } else {
            createIntegrityErrorDialog("區域名稱");
        }
    }

    private boolean checkScoreHoleDataIntegrity() {
        //FIXME: 此段應該改為檢查是否有缺少洞，若有應該要顯示出有哪些洞「缺少」，而非告訴使用者哪些資料完整。
        boolean integrity = true;

        return integrity;
    }

    public void createIntegrityErrorDialog(String courtAreaName) {
        SimpleDialogFragment
                .createBuilder(getActivity(), getFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(getString(R.string.error_court_area_integrity, courtAreaName))
                .setPositiveButtonText(R.string.action_ok)
                .show();
    }


    private void getScoreCardDetail(String account, String scoreCardId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetScoreCardDetail, this)
                .account(account)
                .scoreCardId(scoreCardId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Reads initial_hole from the local score-card row whose _id is the card id; -1 means no row
     * was found.
     */
    private int getInitialHoleFromDB(String scoreCardId) {
        LogUtil.i(LOGTAG, "getInitialHoleFromDB, scoreCardId : " + scoreCardId);
        int intialHole = -1;

        Cursor scoreCardCursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_CARD, null, "_id = ? ",
                new String[]{scoreCardId}, null);
        if (scoreCardCursor != null && scoreCardCursor.moveToFirst()) {
            LogUtil.i(TAG, "scoreCardCursor.getCount() : " + scoreCardCursor.getCount());
            int initialHoleFromDB = scoreCardCursor.getInt(scoreCardCursor.getColumnIndex("initial_hole"));

            LogUtil.i(TAG, "initialHoleFromDB : " + initialHoleFromDB);

            intialHole = initialHoleFromDB;
        }
        scoreCardCursor.close();

        return intialHole;
    }

    /**
     * Same lookup as the initial-hole read, but for secondary_hole; -1 means no row was found.
     */
    private int getSecondaryHoleFromDB(String scoreCardId) {
        LogUtil.i(LOGTAG, "getSecondaryHoleFromDB, scoreCardId : " + scoreCardId);
        int secondaryHole = -1;

        Cursor scoreCardCursor = getActivity().getContentResolver().query(DataProvider.URI_SCORE_CARD, null, "_id = ? ",
                new String[]{scoreCardId}, null);
        if (scoreCardCursor != null && scoreCardCursor.moveToFirst()) {
            LogUtil.i(TAG, "scoreCardCursor.getCount() : " + scoreCardCursor.getCount());
            int secondaryHoleFromDB = scoreCardCursor.getInt(scoreCardCursor.getColumnIndex("secondary_hole"));

            LogUtil.i(TAG, "secondaryHoleFromDB : " + secondaryHoleFromDB);

            secondaryHole = secondaryHoleFromDB;
        }
        scoreCardCursor.close();

        return secondaryHole;
    }

    /**
     * Writes one row for the card id with only initial_hole set, sent as an Insert on the
     * score-card URI through Operations.
     */
    private void saveInitalHoleToDB(String scoreCardId, int hole) {
        LogUtil.i(LOGTAG, "saveInitalHoleToDB, scoreCardId : " + scoreCardId + " | hole : " + hole);

        ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("_id", scoreCardId);
        newsValue.put("initial_hole", hole);
        valuesArrayList.add(newsValue);

        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_SCORE_CARD)
                .type(Operations.Type.Insert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * Same as the initial-hole write, but sets only secondary_hole on the row for the card id.
     */
    private void saveSecondaryHoleToDB(String scoreCardId, int hole) {
        LogUtil.i(LOGTAG, "saveSecondaryHoleToDB, scoreCardId : " + scoreCardId + " | hole : " + hole);

        ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("_id", scoreCardId);
        newsValue.put("secondary_hole", hole);
        valuesArrayList.add(newsValue);

        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_SCORE_CARD)
                .type(Operations.Type.Insert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * True if the card's owner or any teammate is missing a score in the nine holes of the given
     * area index.
     */
    public boolean checkIfMissingHoleData(int holeOffsetIndex) {
        /**
         * 區  洞
         * 1   1 - 9
         * 2   10 - 18
         * 3   19 - 27
         * 4   28 - 36
         */
        int startHole = holeOffsetIndex * 9 + 1;
        // Example: index 2 gives start 19 and end 27, both inclusive.
        int endHole = holeOffsetIndex * 9 + 9;

        // The owner's result starts the flag; each teammate's result is ORed in, so one gap
        // anywhere gives true.
        boolean isSomeHoleEmpty = checkIfMissingHoleDataInHoleRange(cardData.account, cardData.scoreCardId, startHole, endHole);
        if (isSomeHoleEmpty) {
            LogUtil.w(TAG, String.format("account : %s has some hole missing! ", cardData.account));
        }

        // check teammates' (if any) score data
        if (cardData.teammates != null) {
            for (int i = 0; i < cardData.teammates.size(); i++) {
                User user = cardData.teammates.get(i);
                if (user != null) {
                    // Teammates with a null account or no score-card id for their account are
                    // skipped, so they never make the result true.
                    if (user.account != null && !getScoreCardIdFromAC(cardData, user.account).isEmpty()) {
                        boolean isEmpty = checkIfMissingHoleDataInHoleRange(user.account, getScoreCardIdFromAC(cardData, user.account), startHole, endHole);
                        if (isEmpty) {
                            LogUtil.w(TAG, String.format("account : %s has some hole missing! ", user.account));
                        }
                        isSomeHoleEmpty |= isEmpty;
                    }
                }
            }
        }
        // All teammates are checked even after a gap is found, so each missing account is logged.
        return isSomeHoleEmpty;
    }

}
