/*
 * Shows the end-of-match results for a team event and lets the user re-sort them. onCreate parses
 * the card JSON from the arguments with Gson, and onViewCreated requests results sorted by net and
 * adds a game-type suffix to the title. The overflow action opens a context menu whose entries
 * request the results again with sort flag "0" or "1". Each reply arrives in receivedContent and
 * replaces the list adapter. Account and event id are read from the arguments on every request.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.TeamEndMatchAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.MatchInfoUserData;
import com.proxy.pgg.communicaiton.gson.RTMatchInfo;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

public class TeamEndMatchFragment extends BaseFragment implements RequestCallback {

    public static final String TAG = TeamEndMatchFragment.class.getSimpleName();

    public static TeamEndMatchFragment newInstance(Bundle bundle) {
        TeamEndMatchFragment fragment = new TeamEndMatchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private ListView lvTeamEndMatch;
    /**
     * Parsed once in onCreate and stays null when no "CardData" argument is given.
     */
    protected CardData cardData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String CardData = getArguments().getString("CardData");
            if (!TextUtils.isEmpty(CardData)) {
                cardData = new Gson().fromJson(CardData, CardData.class);
                LogUtil.i(LOGTAG, cardData.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_end_match_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvTeamEndMatch = (ListView) view.findViewById(R.id.lvTeamEndMatch);

        // The first load uses net ordering; the list fills when the reply arrives.
        updateTeamEndMatchInfo("0");

        // set title
        if(getActivity().getActionBar()!=null) {
            String game_type = "";
            String envent_game_type = cardData != null ? cardData.gameType : null;
            // Game type "1" adds the skins suffix and "2" the net suffix; any other value leaves
            // the title without a suffix.
            if("1".equals(envent_game_type)) {
                game_type = PGGApplication.getContext().getString(R.string.my_score_skins_game);
            } else if("2".equals(envent_game_type)) {
                game_type = PGGApplication.getContext().getString(R.string.my_score_net_game);
            }
            getActivity().getActionBar().setTitle(getString(R.string.team_end_match_fragment_title)+game_type);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_team_end_match, menu);
        // Without an event id the overflow item, and with it the sort menu, is hidden.
        if(getArguments()!=null) {
            String noEventId = getArguments().getString("event_id");
            if(TextUtils.isEmpty(noEventId)) {
                menu.findItem(R.id.action_overflow).setVisible(false);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_overflow:
                LogUtil.i(LOGTAG, "action_overflow clicked!");
                // The view is registered only around this call, so long presses elsewhere on it
                // never open the sort menu.
                registerForContextMenu(getView());
                getActivity().openContextMenu(getView());
                unregisterForContextMenu(getView());
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_team_end_match_popup, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Both sort choices send a new request instead of reordering the rows already shown.
            case R.id.action_sort_by_net:
                LogUtil.i(LOGTAG, "action_sort_by_net clicked!");
                updateTeamEndMatchInfo("0");
                return true;
            case R.id.action_sort_by_total:
                LogUtil.i(LOGTAG, "action_sort_by_total clicked!");
                updateTeamEndMatchInfo("1");
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * 0: sort by net, 1: sort by total
     */
    protected void updateTeamEndMatchInfo(String sortBy) {
        // Does nothing without arguments; the "account" argument is sent as the request's account.
        if(getArguments()!=null) {
            Bundle bundle = getArguments();
            String account = bundle.getString("account");
            String eventId = bundle.getString("event_id");
            getTeamEndMatchInfo(account, eventId, sortBy);
        }
    }

    protected void getTeamEndMatchInfo(String account, String eventId, String sortBy) {
        RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.getEndMatchInfo, this);
        // The sort flag goes out as a string: "0" for net, "1" for total.
        builder.account(account).eventId(eventId).orderByTotal(sortBy);
        RequestData requestData = builder.build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData data) {
        // Replies that arrive after the fragment is detached are ignored.
        if (isAdded()) {
            switch (type) {
                case getEndMatchInfo:
                {
                    RTMatchInfo rtMatchInfo = covertObj(data.getResultContent(),RTMatchInfo.class);
                    // Only resultCode "0" counts as success; a null parse result or any other code
                    // is just logged.
                    if (rtMatchInfo!=null && "0".equals(rtMatchInfo.resultCode)) {
                        List<MatchInfoUserData> matchInfoUserDatas = rtMatchInfo.user;
                        LogUtil.i(LOGTAG,"取得球隊, matchInfoUserData : "+matchInfoUserDatas.size());
                        // Each reply builds a new adapter that replaces the previous one, so a
                        // re-sort rebuilds the whole list.
                        TeamEndMatchAdapter adapter = new TeamEndMatchAdapter(getActivity());
                        adapter.setMatchInfoUserDatas(matchInfoUserDatas);
                        lvTeamEndMatch.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e(LOGTAG, "取得即時擊球狀況失敗");
                    }
                }
                break;
            }
        }
    }

}
