/*
 * Shows the handicap statistics of one team the current user has joined. Each onResume sends a
 * getJoinTeam request through CommunicationManager, with this fragment as the callback.
 * receivedContent stores the returned teams, labels the first one, and when there is exactly one
 * team it flips the ViewSwitcher to the list and requests that team's handicap list. With several
 * teams the user picks one from the options-menu dialog, which requests that team's list instead.
 * With no teams, showMenu is cleared and the menu is rebuilt so the switch item is hidden.
 */
package com.proxy.pgg.fragment.team;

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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.HandicapListAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetJoinTeam;
import com.proxy.pgg.communicaiton.gson.GetTeamHandicapList;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

/**
 * Implementing RequestCallback lets CommunicationManager hand both request types back to
 * receivedContent.
 */
public class TeamHandicapListFragment extends BaseFragment implements RequestCallback {
    public static String TAG = TeamHandicapListFragment.class.getSimpleName();

    @InjectView(R.id.tvCurrentSelectedTeamName)
    TextView mTvCurrentSelectedTeamName;
    @InjectView(R.id.lvHandicap)
    ListView mLvHandicap;
    @InjectView(R.id.viewSwitcher)
    ViewSwitcher mViewSwitcher;

    /**
     * Teams from the last successful getJoinTeam reply; null until one arrives. Dialog positions
     * index into this list.
     */
    private List<GetJoinTeam.TeamData> teamDataList;
    /**
     * Names for the selection dialog, refilled from teamDataList on each menu tap so position i
     * matches teamDataList.get(i).
     */
    private String[] teamNames;
    /**
     * 是否顯示右上角切換球隊按鈕，若是沒有參加球隊則不顯示
     */
    private boolean showMenu = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the team-switch item would not
        // appear.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_team_handicap_list, container, false);
        // Fills the three @InjectView fields through TeamHandicapListFragment$$ViewInjector; they
        // are null before this and are nulled again in onDestroyView.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the inject in onCreateView by clearing the bound view fields.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // INVISIBLE keeps the label's space in the layout while it stays hidden until getJoinTeam
        // returns at least one team.
        mTvCurrentSelectedTeamName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this page refetches the team list and, for a
        // single team, reloads its handicap list.
        String account = getCurrentUser();
        getJoinTeam(account);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_team_handicap_list, menu);
        MenuItem team_switch_item = menu.findItem(R.id.action_team_switch);
        // showMenu is false only after a reply reported no teams; invalidateOptionsMenu re-runs
        // this method to apply it.
        team_switch_item.setVisible(showMenu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_team_switch:
                LogUtil.i(LOGTAG, "action_team_switch clicked!");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(
                        "已參加球隊"
                );
                // When teamDataList is null or empty, teamNames is emptied so the dialog lists
                // no team.
                if (teamDataList != null && teamDataList.size() > 0) {
                    teamNames = new String[teamDataList.size()];
                    for (int i = 0; i < teamDataList.size(); i++) {
                        String teamName = teamDataList.get(i).teamName;
                        teamNames[i] = teamName;
                    }
                } else {
                    teamNames = new String[0];
                }
                // The click position indexes both teamNames and teamDataList, since both were
                // filled in the same order.
                builder.setItems(
                        teamNames,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int item
                            ) {
                                mTvCurrentSelectedTeamName.setText(getString(
                                        R.string.team_info_handicap_list_selected_team,
                                        teamNames[item]
                                ));
                                // 呼叫API：取得讓球統計清單
                                String teamId = teamDataList.get(item).teamId;
                                // The clicked position picks both the label text and the team id,
                                // so they always refer to the same team.
                                getTeamHandicapList(getCurrentUser(), teamId);
                                // 切換ViewSwitcher讓ListView出現
                                if (mViewSwitcher.getDisplayedChild() == 0) {
                                    // With two children showNext would wrap back to child 0, so it
                                    // is only called while child 0 is shown.
                                    mViewSwitcher.showNext();
                                }
                            }
                        }
                );
                AlertDialog alert = builder.create();
                alert.show();
                break;
            default:
                break;
        }
        // Every item, including the handled switch item, is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 取得目前用戶參加球隊
     */
    private void getJoinTeam(String account) {
        // The request runs asynchronously; because this fragment is the callback, the reply comes
        // back to receivedContent with type getJoinTeam.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.getJoinTeam, this)
                .account(account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * 取得讓球統計清單
     */
    protected void getTeamHandicapList(String account, String teamId) {
        // Same path as getJoinTeam plus a teamId; the reply lands in the GetTeamHandicapList
        // branch of receivedContent.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetTeamHandicapList, this)
                .account(account)
                .teamId(teamId)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // Replies can come back after the fragment is detached; isAdded skips them, since
        // getString and the bound views need an attached fragment.
        if (isAdded()) {
            switch (type) {
                case getJoinTeam:
                    // A success needs resultCode "0". A success with a null teamDataList means the
                    // user joined no team, and any other reply is only logged.
                    GetJoinTeam getJoinTeam = covertObj(requestData.getResultContent(), GetJoinTeam.class);
                    if (getJoinTeam != null && getJoinTeam.teamDataList != null &&
                            "0".equals(getJoinTeam.resultCode)) {
                        teamDataList = getJoinTeam.teamDataList;
                        if (!showMenu) {
                            showMenu = true;
                            ActivityCompat.invalidateOptionsMenu(getActivity());
                        }
                        // Example: with teams A and B the label shows A, but no list is requested
                        // and the switcher stays on child 0 until the user picks from the dialog;
                        // with only A, A's list loads at once.
                        if (teamDataList.size() > 0) {
                            mTvCurrentSelectedTeamName.setVisibility(View.VISIBLE);
                            // 若參加多個球隊，default取得第一個開始
                            String teamName = teamDataList.get(0).teamName;
                            String teamId = teamDataList.get(0).teamId;
                            mTvCurrentSelectedTeamName.setText(getString(
                                    R.string.team_info_handicap_list_selected_team,
                                    teamName
                            ));
                            // 切換ViewSwitcher讓ListView出現，呼叫API：取得讓球統計清單
                            if (teamDataList.size() == 1) {
                                if (mViewSwitcher.getDisplayedChild() == 0) {
                                    // Guarded for the same reason as in the dialog, because a
                                    // repeated onResume would otherwise flip back to child 0.
                                    mViewSwitcher.showNext();
                                }
                                getTeamHandicapList(getCurrentUser(), teamId);
                            } else if (mViewSwitcher.getDisplayedChild() == 1) {
                                // The rows on show belong to an earlier pick, not the first team.
                                mViewSwitcher.showPrevious();
                            }
                        }
                    } else if (getJoinTeam != null && getJoinTeam.teamDataList == null &&
                            "0".equals(getJoinTeam.resultCode)) {
                        mTvCurrentSelectedTeamName.setVisibility(View.GONE);// 不需顯示
                        LogUtil.i(LOGTAG, "沒有參加球隊，右上角按鈕拿掉");
                        // 沒有參加球隊，右上角按鈕拿掉
                        showMenu = false;
                        // Rebuilds the menu so that onCreateOptionsMenu reads the new showMenu and
                        // hides the switch item.
                        ActivityCompat.invalidateOptionsMenu(getActivity());
                    } else {
                        LogUtil.i(LOGTAG, "GetJoinTeam發生錯誤");
                    }
                    break;
                case GetTeamHandicapList:
                    GetTeamHandicapList getTeamHandicapList =
                            covertObj(requestData.getResultContent(), GetTeamHandicapList.class);
                    if (getTeamHandicapList != null && "0".equals(getTeamHandicapList.resultCode)) {
                        List<GetTeamHandicapList.HandicapData> handicapDataList =
                                getTeamHandicapList.handicapDataList;
                        // A new adapter is built for every reply, so the list shows only the rows
                        // of the most recently requested team.
                        HandicapListAdapter handicapListAdapter =
                                new HandicapListAdapter(getActivity());
                        handicapListAdapter.setHandicapDataList(handicapDataList);
                        mLvHandicap.setAdapter(handicapListAdapter);
                        handicapListAdapter.notifyDataSetChanged();
                    } else {
                        LogUtil.e(LOGTAG, "GetTeamHandicapList失敗");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
