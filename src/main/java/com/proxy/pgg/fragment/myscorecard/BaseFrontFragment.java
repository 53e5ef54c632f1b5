/*
 * Base fragment for scorecard screens that builds its CardData from a JSON argument and makes sure
 * the local court-hole table holds par and stroke-index rows for the card's court. In onCreate the
 * "CardData" argument is parsed, and onViewCreated relies on that result to start an asynchronous
 * database query. queryResult and receivedContent are the callbacks that finish each step: an
 * empty query result triggers a GetCourtInfo request, and a successful response is bulk-inserted
 * as one row per hole. Subclasses can call getInputMode, whose response rewrites
 * cardData.inputMode and then calls the refreshInputMode hook.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetCourtInfo;
import com.proxy.pgg.communicaiton.gson.GetInputMode;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseFrontFragment extends BaseFragment implements DatabaseCallback, RequestCallback {

    /**
     * Card state shared with subclasses, set only in onCreate from the "CardData" argument;
     * onViewCreated, the callbacks and getBundle all read it without a null check.
     */
    protected CardData cardData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is only logged, so an activity that does not implement OnFragmentAction
        // leaves onFragmentAction unset instead of crashing the attach.
        try {
            onFragmentAction = (OnFragmentAction)activity;
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            String cardDataString = getArguments().getString("CardData");

            // A missing or empty "CardData" string leaves cardData unset.
            if (!TextUtils.isEmpty(cardDataString)) {
                Gson gson = new Gson();
                cardData = gson.fromJson(cardDataString, CardData.class);
                LogUtil.d(LOGTAG, "===cardData=== : " + cardData.toString());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //如果有courtId,去DB檢查是否有球道資訊
        if (cardData.courtId != null) {
            // The query is asynchronous; its outcome arrives in queryResult, which decides whether
            // the API must be called.
            queryCourtInfo(cardData.courtId);
        }

        if (cardData.teamName == null) {
            view.findViewById(R.id.detail_team).setVisibility(View.GONE);
            view.findViewById(R.id.detail_team_line).setVisibility(View.GONE);
        }
    }

    private void queryCourtInfo(String courtId) {
        OperationData data = new OperationData.Builder()
                .uri(DataProvider.URI_COURT_HOLE)
                .type(Operations.Type.Query)
                .callback(this)
                .selection("court_id = ? ")
                .selectionArgs(new String[]{courtId})
                .build();
        Operations operations = new Operations();
        operations.execute(data);
    }

    @Override
    public void queryResult(Uri uri, OperationData operation) {
        Cursor cursor = operation.getCursor();
        // Only results for the court-hole URI are handled, and a null cursor is ignored, so no
        // request is made in that case.
        if (DataProvider.URI_COURT_HOLE.equals(uri) && cursor != null) {
            if (cursor.getCount() == 0) { //如果沒有資料要打api
                getCourtInfo(cardData.courtId);
            }
        }
    }

    //打api取Par / si
    private void getCourtInfo(String courtId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCourtInfo, this)
                .courtId(courtId)
                .build();
        // The response comes back through receivedContent with type GetCourtInfo.
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case GetCourtInfo:
                GetCourtInfo courtInfoObj = covertObj(requestData.getResultContent(), GetCourtInfo.class);
                // Rows are inserted only when the response parsed and its resultCode is the string
                // "0"; any other outcome is silently dropped.
                if (courtInfoObj != null && "0".equals(courtInfoObj.resultCode)) {
                    insertCourtInfo(cardData.courtId, courtInfoObj);
                }
                break;
            case GetInputMode:  //取得目前使用者的輸入模式
                GetInputMode inputModeObj = covertObj(requestData.getResultContent(), GetInputMode.class);
                if (inputModeObj != null && "0".equals(inputModeObj.resultCode)) {
                    LogUtil.i(LOGTAG, "GetInputMode SUCCESS");
                    boolean isMyselfInputForOthers = false;
                    List<GetInputMode.Users> users = inputModeObj.users;
                    if (users != null) {
                        // Every user entry is checked, so one match anywhere sets the flag.
                        // Example: users [{ac "b", status 2}, {ac "a", status 1}] with account "a"
                        // finds no match, and inputMode becomes 0.
                        for (int i = 0; i < users.size(); i++) {
                            GetInputMode.Users userObj = users.get(i);
                            LogUtil.i(LOGTAG, "目前輸入模式狀態 : " + userObj.toString());
                            if (userObj.ac != null && userObj.ac.equals(cardData.account) && userObj.status == 2) {
                                isMyselfInputForOthers = true;
                            }
                        }
                    }

                    if (isMyselfInputForOthers) {
                        LogUtil.i(LOGTAG, "我是代填狀態, inputMode設為2");
                        cardData.inputMode = 2;
                    } else {
                        LogUtil.i(LOGTAG, "有人幫我代填, inputMode設為0");
                        cardData.inputMode = 0;
                    }
                    // Called only after a successful response and after inputMode is updated, so
                    // overrides see the new value.
                    refreshInputMode();
                } else {
                    LogUtil.w(LOGTAG, "GetInputMode FAILED");
                }
                break;
        }

    }

    private void insertCourtInfo(String courtId, GetCourtInfo object) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        // Rows are built only when both arrays have the same length; otherwise an empty list is
        // still passed to the bulk insert.
        if (object.parHoles != null && object.parHoles.length == object.siHoles.length) {
            for (int i = 0; i < object.parHoles.length; i++) {
                ContentValues newsValue = new ContentValues();
                // The row key joins the court id with the 1-based hole number, so court "C7" at
                // index 0 gives "C7_1".
                newsValue.put("_id", courtId + "_" + (i + 1)); //以球場id_球道成為id
                newsValue.put("court_id", courtId);
                newsValue.put("hole", i + 1);

                // A zero par is left out of the row, so that column is not written for that hole;
                // stroke index below is handled the same way.
                if (object.parHoles[i] != 0) {
                    newsValue.put("par", object.parHoles[i]);
                }

                if (object.siHoles[i] != 0) {
                    newsValue.put("si", object.siHoles[i]);
                }
                valuesArrayList.add(newsValue);
            }
        }

        OperationData data = new OperationData.Builder()
                .uri(DataProvider.URI_COURT_HOLE)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(valuesArrayList)
                .build();
        Operations operations = new Operations();
        operations.execute(data);
    }

    /**
     * Packs card fields for another screen; totalPut is stored under the key "total" and
     * handicapPoint is turned into a string.
     */
    protected Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("account", cardData.account);
        bundle.putString("score_card_id", cardData.scoreCardId);
        bundle.putString("court_id", cardData.courtId);
        bundle.putString("court_name", cardData.courtName);
        bundle.putString("play_date", cardData.playDate);
        bundle.putString("total", cardData.totalPut);
        bundle.putString("handicap_point", String.valueOf(cardData.handicapPoint));
        return bundle;
    }

    protected void getInputMode(String scoreCardId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetInputMode, this)
                .scoreCardId(scoreCardId)
                .build();
        // Unlike the court-info request, this one also passes the current activity to the
        // communication manager.
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Hook called after a GetInputMode response sets cardData.inputMode; the base version does
     * nothing.
     */
    protected void refreshInputMode() {
        //override method
    }
}
