/*
 * Lists the matches of a team the user has joined and opens a tapped match in a web view. onResume
 * requests the joined teams, and receivedContent stores them and labels the first team. With
 * exactly one team it switches the ViewSwitcher to the list and requests that team's matches at
 * once. With several teams the user picks one from the action bar switch dialog, which sends the
 * same request; with none, the switch item is hidden. Match results also arrive in receivedContent
 * and replace the list adapter.
 */
package com.proxy.pgg.fragment.team;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.TeamGameResultListAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetJoinTeam;
import com.proxy.pgg.communicaiton.gson.GetMatchList;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

/**
 *查詢已參加過的賽事
 *
 *
 */
public class TeamGameResultFragment extends BaseFragment implements RequestCallback {
    public static final String TAG = TeamGameResultFragment.class.getSimpleName();

    @InjectView(R.id.lvGameResult) ListView mLvGameResult;
    @InjectView(R.id.tvCurrentSelectedTeamName) TextView mTvCurrentSelectedTeamName;
    @InjectView(R.id.viewSwitcher) ViewSwitcher mViewSwitcher;

    /**
     * Teams from the last successful getJoinTeam response; teamNames follows the same order, so a
     * dialog index picks the matching team.
     */
    private List<GetJoinTeam.TeamData> teamDataList;
    private String[] teamNames;

    /**
     * Read in onCreateOptionsMenu; set to false when the user has no team, and the menu is then
     * rebuilt without the switch item.
     */
    private boolean showMenu = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // onFragmentAction is inherited from BaseFragment here, and openWebView needs it to
            // show the match page.
            onFragmentAction = ((OnFragmentAction)activity);
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not run for this
        // fragment.
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.fragment_team_game_result, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // INVISIBLE keeps the label's space in the layout; the no-team case later changes it to
        // GONE.
        mTvCurrentSelectedTeamName.setVisibility(View.INVISIBLE);

        mLvGameResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GetMatchList.TeamEventData data = (GetMatchList.TeamEventData)parent.getItemAtPosition(position);
                LogUtil.i(LOGTAG, "clicked item : " + new Gson().toJson(data));
                String url = data.url;
                // A trailing "/" plus the current user is stripped, so a url ending ".../42/u1"
                // for user u1 becomes ".../42" before it opens.
                if (url.endsWith("/" + getCurrentUser())) {
                    url = url.substring(0, url.length() - ("/" + getCurrentUser()).length());
                }
                openWebView(onFragmentAction, url);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requesting on every resume refreshes the team list when the user comes back.
        String account = getCurrentUser();
        getJoinTeam(account);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_team_handicap_list, menu);
        MenuItem team_switch_item = menu.findItem(R.id.action_team_switch);
        // Hides the switch item once the response showed no joined team.
        team_switch_item.setVisible(showMenu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.action_team_switch:
                LogUtil.i(LOGTAG, "action_team_switch clicked!");

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("已參加球隊");
                // Names are rebuilt from teamDataList each time the dialog opens, so they follow
                // the latest response in the same order.
                if (teamDataList != null && teamDataList.size() > 0) {
                    teamNames = new String[teamDataList.size()];
                    for (int i = 0 ; i < teamDataList.size() ; i ++) {
                        teamNames[i] = teamDataList.get(i).teamName;
                    }
                }

                builder.setItems(teamNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // item indexes teamNames and teamDataList alike.
                        mTvCurrentSelectedTeamName.setText(getString(R.string.team_info_handicap_list_selected_team, teamNames[item]));

                        String teamId = teamDataList.get(item).teamId;
                        getMatchList(getCurrentUser(), teamId);
                        // showNext cycles between the two children, so it is called only from
                        // child 0; otherwise a second selection would flip the view back.
                        if (mViewSwitcher.getDisplayedChild() == 0) {
                            mViewSwitcher.showNext();
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
        // The super result is returned even when the switch item was handled.
        return super.onOptionsItemSelected(item);
    }

    private void getJoinTeam(String account) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.getJoinTeam, this)
                                        .account(account)
                                        .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    protected void getMatchList(String account, String teamId){
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetMatchList, this)
                .account(account)
                .teamId(teamId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData apiResult) {
        if (isAdded()) {
            switch (type) {
                case getJoinTeam:
                    GetJoinTeam getJoinTeam = covertObj(apiResult.getResultContent(), GetJoinTeam.class);
                    // There are three outcomes: success with a list, success with a null list (no
                    // team joined), and anything else, which is only logged.
                    if (getJoinTeam != null && getJoinTeam.teamDataList != null && "0".equals(getJoinTeam.resultCode)) {
                        // 已有球隊
                        teamDataList = getJoinTeam.teamDataList;

                        // With an empty list the teams are stored, but the label and the match
                        // request are skipped.
                        if (teamDataList.size() > 0) {
                            String teamName = teamDataList.get(0).teamName;
                            String teamId = teamDataList.get(0).teamId;
                            // A team already picked from the switch dialog keeps its label.
                            if (teamDataList.size() == 1 || mViewSwitcher.getDisplayedChild() == 0) {
                                mTvCurrentSelectedTeamName.setText(getString(R.string.team_info_handicap_list_selected_team, teamName));
                            }
                            mTvCurrentSelectedTeamName.setVisibility(View.VISIBLE);
                            if (!showMenu) {
                                showMenu = true;
                                ActivityCompat.invalidateOptionsMenu(getActivity());
                            }
                            // A single team is shown and loaded directly; with more teams, loading
                            // waits for a choice in the switch dialog.
                            if (teamDataList.size() == 1) {
                                if (mViewSwitcher.getDisplayedChild() == 0) {
                                    mViewSwitcher.showNext();
                                }

                                getMatchList(getCurrentUser(), teamId);
                            }
                        }
                    }else if (getJoinTeam != null &&  getJoinTeam.teamDataList == null && "0".equals(getJoinTeam.resultCode)){
                        mTvCurrentSelectedTeamName.setVisibility(View.GONE);
                        LogUtil.i(LOGTAG, "沒有參加球隊，右上角按鈕拿掉");
                        showMenu = false;
                        // Invalidating reruns onCreateOptionsMenu, which now reads showMenu as
                        // false.
                        ActivityCompat.invalidateOptionsMenu(getActivity());
                    }else {
                        LogUtil.i(LOGTAG, "GetJoinTeam發生錯誤");
                    }
                    break;
                case GetMatchList:
                    GetMatchList getMatchList = covertObj(apiResult.getResultContent(), GetMatchList.class);
                    // resultCode "0" marks success, and a new adapter replaces whatever list was
                    // shown before.
                    if (getMatchList != null && "0".equals(getMatchList.resultCode)) {
                        // 查詢成功
                        List<GetMatchList.TeamEventData> teamEventDataList = getMatchList.teamEventDataList;
                        TeamGameResultListAdapter handicapListAdapter = new TeamGameResultListAdapter(getActivity());
                        handicapListAdapter.setTeamEventDataList(teamEventDataList);
                        mLvGameResult.setAdapter(handicapListAdapter);
                        handicapListAdapter.notifyDataSetChanged();
                    }else {

                        LogUtil.e(LOGTAG, "GetMatchList");
                    }
                    break;

            }
        }
    }
}
