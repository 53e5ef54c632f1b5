/*
 * Team real-time match view: the fragment reads a CardData JSON string from its arguments and, if
 * the card has a non-empty event id, requests the live match info for that account and event. The
 * reply arrives in receivedContent, and on success each reply fills the single list view with a
 * new adapter of user entries.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.RealTimeMatchAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.MatchInfoUserData;
import com.proxy.pgg.communicaiton.gson.RTMatchInfo;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

/**
 * 團隊即時對戰狀況Fragment
 */
public class RealtimeMatchTeamFragment extends BaseFragment implements RequestCallback {

    /**
     * Parsed from the JSON under the CardData argument key; it stays null when there are no
     * arguments.
     */
    private CardData mCardData;

    private ListView lvRealTimeMatch;


    public static RealtimeMatchTeamFragment newInstance(Bundle bundle) {
        RealtimeMatchTeamFragment fragment = new RealtimeMatchTeamFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_realtime_match_team, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvRealTimeMatch = (ListView) view.findViewById(R.id.lvRealTimeMatch);
        if (getArguments() != null) {
            // Expects the CardData key to hold a JSON form of CardData, which is decoded with
            // Gson.
            String cardDataString = getArguments().getString("CardData");
            Gson gson = new Gson();
            mCardData = gson.fromJson(cardDataString, CardData.class);
            LogUtil.d(LOGTAG, mCardData.toString());

            String account = mCardData.account;
            String eventId = mCardData.eventId;
            // A null eventId only logs a warning, and an empty one does nothing. Only a non-empty
            // id sends a request, so no request is made for a card without an event.
            if(eventId == null){
                LogUtil.w(LOGTAG, "目前為私人球聚，沒有球隊資訊");
            }else {
                if(! eventId.isEmpty()){
                    getRTMatchInfo(account, eventId);
                }
            }
        }
    }

    public void updateRTMatchInfo(){

    }

    /**
     * This fragment is registered as the callback, so the reply arrives in receivedContent.
     */
    protected void getRTMatchInfo(String account, String eventId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.getRTMatchInfo, this)
                .account(account)
                .eventId(eventId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Only getRTMatchInfo replies are handled; replies of any other type are ignored.
        switch (type) {
            case getRTMatchInfo:
                RTMatchInfo rtMatchInfo = covertObj(requestData.getResultContent(), RTMatchInfo.class);
                // Only a resultCode of "0" updates the list. Any other code, or a reply that could
                // not be parsed, is logged and leaves the current list as it is.
                if (rtMatchInfo != null && "0".equals(rtMatchInfo.resultCode)) {
                    List<MatchInfoUserData> matchInfoUserData = rtMatchInfo.user;
                    LogUtil.i(LOGTAG, "取得即時擊球狀況完成, matchInfoUserData : " + matchInfoUserData.size());
                    // A new adapter is built for each successful reply, replacing whatever the
                    // list showed before.
                    RealTimeMatchAdapter adapter = new RealTimeMatchAdapter(getActivity());
                    adapter.setMatchInfoUserData(matchInfoUserData);
                    lvRealTimeMatch.setAdapter(adapter);
                }else{
                    LogUtil.e(LOGTAG, "取得即時擊球狀況失敗");
                }
                break;
        }
    }
}
