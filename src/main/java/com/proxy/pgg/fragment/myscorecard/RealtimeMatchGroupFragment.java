/*
 * Shows a live view of up to four group members on one scorecard: each member's photo, name,
 * accumulateNo text and totalPoint, plus a list built by RealTimeGroupMatchAdapter from 36
 * h-values and 36 c-values taken from each member's scInfo. CardData arrives as JSON in the
 * fragment arguments and supplies the account, scoreCardId, courtId, gameType and inputMode that
 * steer the rest. Each resume, and each refresh menu tap, queues a getGroupRTMatchInfo request
 * through CommunicationManager. The answer comes back in receivedContent, which stores the user
 * list in mUsers and re-runs updateView. updateView hides all four slots, fills one slot per user
 * by list position, and rebuilds the list adapter from the converted integer lists and parHushMap.
 * The take-over menu action only forwards to the hosting RealTimeMatchActivity.
 */
package com.proxy.pgg.fragment.myscorecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.CardData;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.RealTimeGroupMatchAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GroupRTMatchInfo;
import com.proxy.pgg.main.RealTimeMatchActivity;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RequestCallback so CommunicationManager can hand results back through
 * receivedContent; the fragment registers itself as the callback on each request it builds.
 */
public class RealtimeMatchGroupFragment extends BaseFragment implements
        RequestCallback {
    /**
     * Four numbered view sets form the member slots: slot n shows element n-1 of mUsers, and each
     * container is hidden again at the start of every updateView.
     */
    @InjectView(R.id.llGroupMember1) LinearLayout llGroupMember1;
    @InjectView(R.id.llGroupMember2) LinearLayout llGroupMember2;
    @InjectView(R.id.llGroupMember3) LinearLayout llGroupMember3;
    @InjectView(R.id.llGroupMember4) LinearLayout llGroupMember4;

    /**
     * Name labels, set from user.name for each present member.
     */
    @InjectView(R.id.tvGroupMember1) TextView tvGroupMember1;
    @InjectView(R.id.tvGroupMember2) TextView tvGroupMember2;
    @InjectView(R.id.tvGroupMember3) TextView tvGroupMember3;
    @InjectView(R.id.tvGroupMember4) TextView tvGroupMember4;

    /**
     * Show user.totalPoint as text. The llPointHeader row above them is removed in onViewCreated
     * unless gameType is null or "1", but these labels are still made visible for every present
     * member.
     */
    @InjectView(R.id.tvGroupMemberPoint1) TextView tvGroupMemberPoint1;
    @InjectView(R.id.tvGroupMemberPoint2) TextView tvGroupMemberPoint2;
    @InjectView(R.id.tvGroupMemberPoint3) TextView tvGroupMemberPoint3;
    @InjectView(R.id.tvGroupMemberPoint4) TextView tvGroupMemberPoint4;

    /**
     * Show user.accumulateNo and are hidden together with the slot containers on every updateView,
     * so a slot without a member shows nothing.
     */
    @InjectView(R.id.tvGroupMemberTotalPut1) TextView tvGroupMemberTotalPut1;
    @InjectView(R.id.tvGroupMemberTotalPut2) TextView tvGroupMemberTotalPut2;
    @InjectView(R.id.tvGroupMemberTotalPut3) TextView tvGroupMemberTotalPut3;
    @InjectView(R.id.tvGroupMemberTotalPut4) TextView tvGroupMemberTotalPut4;

    /**
     * Member photos, loaded only when user.photo is non-empty, so a slot whose member has no photo
     * keeps whatever image the view already held.
     */
    @InjectView(R.id.ivGroupMember1) ImageView ivGroupMember1;
    @InjectView(R.id.ivGroupMember2) ImageView ivGroupMember2;
    @InjectView(R.id.ivGroupMember3) ImageView ivGroupMember3;
    @InjectView(R.id.ivGroupMember4) ImageView ivGroupMember4;

    /**
     * Gets a fresh RealTimeGroupMatchAdapter on every update with a non-empty user list; nothing
     * is bound while mUsers is null or empty.
     */
    @InjectView(R.id.lvRealTimeMatch) ListView lvRealTimeMatch;

    /**
     * Parsed once in onCreate from the "CardData" argument. onViewCreated, onResume and the menu
     * code all read it without a null check, so the fragment expects to be created through
     * newInstance with that key set.
     */
    private CardData mCardData;
    /**
     * Latest user list from a response whose resultCode is "0"; it is null until the first such
     * response, and in that case updateView only hides the slots.
     */
    private List<GroupRTMatchInfo.User> mUsers;

    /**
     * Per-slot 36-element lists from processGroupMemberScore, where element 0 holds scInfo.h1 and
     * element 35 holds scInfo.h36. A slot that the current update did not fill is null and
     * reaches the adapter as null.
     */
    private List<Integer> groupMemberScore_1;
    private List<Integer> groupMemberScore_2;
    private List<Integer> groupMemberScore_3;
    private List<Integer> groupMemberScore_4;

    /**
     * Same layout as the score lists, built from scInfo.c1 to c36 by processGroupMemberChip.
     */
    private List<Integer> groupMemberChip_1;
    private List<Integer> groupMemberChip_2;
    private List<Integer> groupMemberChip_3;
    private List<Integer> groupMemberChip_4;

    /**
     * Built from mCardData.courtId in onViewCreated and passed unchanged to every adapter created
     * for that view.
     */
    HashMap<Integer, Integer> parHushMap;

    /**
     * The Bundle should carry the CardData JSON string under the key "CardData", which onCreate
     * parses with Gson.
     */
    public static RealtimeMatchGroupFragment newInstance(Bundle args) {
        RealtimeMatchGroupFragment fragment = new RealtimeMatchGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Gson rebuilds the CardData object from this string; when there are no arguments the
            // block is skipped and mCardData stays null.
            String cardDataStr = getArguments().getString("CardData");
            mCardData = new Gson().fromJson(cardDataStr, CardData.class);
            LogUtil.d(LOGTAG, mCardData.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and routes refresh and take-over taps
        // to onOptionsItemSelected.
        setHasOptionsMenu(true);
        View v =
                inflater.inflate(R.layout.fragment_realtime_match_group, container, false);
        // Binds every @InjectView field to the inflated view; they are usable only from here until
        // the reset in onDestroyView.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references so the fragment does not keep the destroyed view
        // tree while it stays attached.
        ButterKnife.reset(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header stays only when gameType is null or exactly "1". Any other value removes it
        // from layout with GONE, so it takes no space.
        if (mCardData.gameType != null && !mCardData.gameType.equals("1")) {
            view.findViewById(R.id.llPointHeader).setVisibility(View.GONE);
        }
        // Computed once per view creation; every updateView during this view's life passes the
        // same map to the adapter.
        parHushMap = getParHushMap(mCardData.courtId);
    }

    /**
     * Runs on first display and again each time the screen returns, so the group data reloads on
     * every resume.
     */
    @Override public void onResume() {
        super.onResume();
        // The request is asynchronous, so the updateView call below first redraws from the users
        // of the previous response, or hides every slot if none has arrived yet. Fresh data
        // appears when receivedContent calls updateView again.
        getGroupRTMatchInfo(mCardData.account, mCardData.scoreCardId);
        updateView();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_real_time_match_group, menu);
        // inputMode 2 hides the take-over action
        if (mCardData.inputMode == 2) {
            menu.findItem(R.id.action_hangover).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_refresh:
                LogUtil.d(LOGTAG, "action_refresh clicked");
                // Queues the same request as onResume; the screen changes only when
                // receivedContent later gets a result with resultCode "0".
                getGroupRTMatchInfo(mCardData.account, mCardData.scoreCardId);
                break;
            case R.id.action_hangover:
                LogUtil.d(LOGTAG, "action_hangover clicked");
                createTakeOverConfirmDialog();
                break;

            default:
                break;
        }

        // Handled actions still return the parent's result rather than true.
        return super.onOptionsItemSelected(item);
    }

    private void updateView() {
        // Every slot is hidden first so members missing from a shorter or changed list do not stay
        // on screen. For example, going from four users to two leaves slots 3 and 4 invisible.
        llGroupMember1.setVisibility(View.INVISIBLE);
        llGroupMember2.setVisibility(View.INVISIBLE);
        llGroupMember3.setVisibility(View.INVISIBLE);
        llGroupMember4.setVisibility(View.INVISIBLE);
        tvGroupMemberTotalPut1.setVisibility(View.INVISIBLE);
        tvGroupMemberTotalPut2.setVisibility(View.INVISIBLE);
        tvGroupMemberTotalPut3.setVisibility(View.INVISIBLE);
        tvGroupMemberTotalPut4.setVisibility(View.INVISIBLE);
        tvGroupMemberPoint1.setVisibility(View.INVISIBLE);
        tvGroupMemberPoint2.setVisibility(View.INVISIBLE);
        tvGroupMemberPoint3.setVisibility(View.INVISIBLE);
        tvGroupMemberPoint4.setVisibility(View.INVISIBLE);

        // Users past index 3 are ignored, and a null entry leaves its slot hidden.
        if (mUsers != null && mUsers.size() > 0) {
            int memberCnt = mUsers.size();
            groupMemberScore_1 = groupMemberScore_2 = groupMemberScore_3 = groupMemberScore_4 = null;
            groupMemberChip_1 = groupMemberChip_2 = groupMemberChip_3 = groupMemberChip_4 = null;
            for (int i = 0; i < memberCnt; i++) {
                GroupRTMatchInfo.User user = mUsers.get(i);
                if (user != null) {
                    // Slot 1; the three branches below repeat the same steps for slots 2 to 4,
                    // each with its own views and list fields.
                    if (i == 0) {
                        llGroupMember1.setVisibility(View.VISIBLE);
                        // A null or empty photo skips the load, so no request is made without a
                        // URL.
                        if (!TextUtils.isEmpty(user.photo)) {
                            // fit() scales the image to the image view's laid-out size, and
                            // centerInside() keeps the whole picture visible inside it.
                            PGGPicasso.getInstance(getActivity())
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember1);
                        }
                        tvGroupMember1.setText(user.name);
                        tvGroupMemberTotalPut1.setVisibility(View.VISIBLE);
                        tvGroupMemberTotalPut1.setText(user.accumulateNo);
                        tvGroupMemberPoint1.setVisibility(View.VISIBLE);
                        // String.valueOf turns the number into its decimal text, so a totalPoint
                        // of 12 shows as "12".
                        tvGroupMemberPoint1.setText(String.valueOf(user.totalPoint));

                        // Both lists are rebuilt on every update and replace the previous slot-1
                        // lists. A non-numeric scInfo string stops the whole update with a
                        // NumberFormatException thrown out of updateView.
                        groupMemberScore_1 = processGroupMemberScore(user);
                        groupMemberChip_1 = processGroupMemberChip(user);
                    } else if (i == 1) {
                        llGroupMember2.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(user.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember2);
                        }
                        tvGroupMember2.setText(user.name);
                        tvGroupMemberTotalPut2.setVisibility(View.VISIBLE);
                        tvGroupMemberTotalPut2.setText(user.accumulateNo);
                        tvGroupMemberPoint2.setVisibility(View.VISIBLE);
                        tvGroupMemberPoint2.setText(String.valueOf(user.totalPoint));

                        groupMemberScore_2 = processGroupMemberScore(user);
                        groupMemberChip_2 = processGroupMemberChip(user);
                    } else if (i == 2) {
                        llGroupMember3.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(user.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember3);
                        }
                        tvGroupMember3.setText(user.name);
                        tvGroupMemberTotalPut3.setVisibility(View.VISIBLE);
                        tvGroupMemberTotalPut3.setText(user.accumulateNo);
                        tvGroupMemberPoint3.setVisibility(View.VISIBLE);
                        tvGroupMemberPoint3.setText(String.valueOf(user.totalPoint));

                        groupMemberScore_3 = processGroupMemberScore(user);
                        groupMemberChip_3 = processGroupMemberChip(user);
                    } else if (i == 3) {
                        llGroupMember4.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(user.photo)) {
                            PGGPicasso.getInstance(getActivity())
                                    .load(user.photo)
                                    .fit()
                                    .centerInside()
                                    .into(ivGroupMember4);
                        }
                        tvGroupMember4.setText(user.name);
                        tvGroupMemberTotalPut4.setVisibility(View.VISIBLE);
                        tvGroupMemberTotalPut4.setText(user.accumulateNo);
                        tvGroupMemberPoint4.setVisibility(View.VISIBLE);
                        tvGroupMemberPoint4.setText(String.valueOf(user.totalPoint));

                        groupMemberScore_4 = processGroupMemberScore(user);
                        groupMemberChip_4 = processGroupMemberChip(user);
                    }
                }
            }

            // A new adapter is made on each update instead of refreshing the old one, so the list
            // reflects the current contents of the eight list fields and parHushMap. With two
            // members, lists 3 and 4 are null.
            RealTimeGroupMatchAdapter realTimeMatchAdapter =
                    new RealTimeGroupMatchAdapter(getActivity(),
                            parHushMap,
                            groupMemberScore_1,
                            groupMemberScore_2,
                            groupMemberScore_3,
                            groupMemberScore_4,
                            groupMemberChip_1,
                            groupMemberChip_2,
                            groupMemberChip_3,
                            groupMemberChip_4);
            lvRealTimeMatch.setAdapter(realTimeMatchAdapter);
        }
    }


    /**
     * 動作: API flow.取得群組即時擊球狀況(All)
     *
     * @param accountId,   ID
     * @param scoreCardId, 計分卡id
     */
    protected void getGroupRTMatchInfo(String accountId, String scoreCardId) {
        // Passing this as the callback routes the response back to receivedContent with type
        // getGroupRTMatchInfo.
        RequestData requestData =
                new RequestData.Builder(ApiURL.Type.getGroupRTMatchInfo, this).account(
                        accountId).scoreCardId(scoreCardId).build();
        // Only queues the request and does not wait for it, so callers should not expect mUsers to
        // change before this returns.
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * dialog:確認代理
     */
    private void createTakeOverConfirmDialog() {

        // When the host is any other activity, the tap does nothing.
        if ((getActivity()) instanceof RealTimeMatchActivity) {
            RealTimeMatchActivity mainActivity = (RealTimeMatchActivity) getActivity();
            mainActivity.createTakeOverConfirmDialog();
        }
    }

    /**
     * Called for each finished request this fragment issued; only the getGroupRTMatchInfo type is
     * handled, and other types are ignored.
     */
    @Override public void receivedContent(ApiURL.Type type, RequestData requestData) {
        // The response can arrive after the fragment is detached. Returning early avoids using the
        // activity, resources and views that are gone by then.
        if (!isAdded()) {
            return;
        }
        switch (type) {
            case getGroupRTMatchInfo:
                // covertObj maps the raw result content onto GroupRTMatchInfo; a null result falls
                // through to the error dialog branch below.
                GroupRTMatchInfo groupRTMatchInfo =
                        covertObj(requestData.getResultContent(),
                                GroupRTMatchInfo.class);
                // Only resultCode "0" updates mUsers and the screen. "-1" is only logged, and any
                // other code or an unparsed response shows the generic error dialog.
                if (groupRTMatchInfo != null && "0".equals(groupRTMatchInfo.resultCode)) {
                    LogUtil.i(LOGTAG,
                            "取得即時擊球狀況完成, groupRTMatchInfo : "
                                    + groupRTMatchInfo.toString());
                    // The list is stored as received. If it is null, updateView hides every slot
                    // and skips the adapter.
                    mUsers = groupRTMatchInfo.user;
                    updateView();
                } else if (groupRTMatchInfo != null && "-1".equals(
                        groupRTMatchInfo.resultCode)) {
                    LogUtil.e(LOGTAG, "取得即時擊球狀況失敗");
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always returns exactly 36 values. Index i holds scInfo.h(i+1) parsed as a base-10 integer,
     * or 0 where that field or the whole scInfo is null. For example h3 = "5" gives 5 at index 2,
     * and a null scInfo yields 36 zeros.
     */
    private ArrayList<Integer> processGroupMemberScore(GroupRTMatchInfo.User user) {
        ArrayList<Integer> result = new ArrayList<>();
        // The bound 36 matches the fields h1 to h36; the default branch is never reached because i
        // stays within 0 to 35.
        for (int i = 0; i < 36; i++) {
            int value = 0;
            // Checked inside the loop rather than before it, so a member with no scInfo still gets
            // a full list of 36 zeros and the list length never depends on scInfo.
            if (user.scInfo != null) {
                switch (i) {
                    case 0:
                        // Integer.valueOf throws NumberFormatException for text such as "" or "x",
                        // so each non-null field must hold a plain, optionally signed, integer.
                        value = (user.scInfo.h1 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h1);
                        break;
                    case 1:
                        value = (user.scInfo.h2 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h2);
                        break;
                    case 2:
                        value = (user.scInfo.h3 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h3);
                        break;
                    case 3:
                        value = (user.scInfo.h4 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h4);
                        break;
                    case 4:
                        value = (user.scInfo.h5 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h5);
                        break;
                    case 5:
                        value = (user.scInfo.h6 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h6);
                        break;
                    case 6:
                        value = (user.scInfo.h7 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h7);
                        break;
                    case 7:
                        value = (user.scInfo.h8 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h8);
                        break;
                    case 8:
                        value = (user.scInfo.h9 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h9);
                        break;
                    case 9:
                        value = (user.scInfo.h10 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h10);
                        break;
                    case 10:
                        value = (user.scInfo.h11 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h11);
                        break;
                    case 11:
                        value = (user.scInfo.h12 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h12);
                        break;
                    case 12:
                        value = (user.scInfo.h13 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h13);
                        break;
                    case 13:
                        value = (user.scInfo.h14 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h14);
                        break;
                    case 14:
                        value = (user.scInfo.h15 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h15);
                        break;
                    case 15:
                        value = (user.scInfo.h16 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h16);
                        break;
                    case 16:
                        value = (user.scInfo.h17 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h17);
                        break;
                    case 17:
                        value = (user.scInfo.h18 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h18);
                        break;
                    case 18:
                        value = (user.scInfo.h19 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h19);
                        break;
                    case 19:
                        value = (user.scInfo.h20 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h20);
                        break;
                    case 20:
                        value = (user.scInfo.h21 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h21);
                        break;
                    case 21:
                        value = (user.scInfo.h22 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h22);
                        break;
                    case 22:
                        value = (user.scInfo.h23 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h23);
                        break;
                    case 23:
                        value = (user.scInfo.h24 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h24);
                        break;
                    case 24:
                        value = (user.scInfo.h25 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h25);
                        break;
                    case 25:
                        value = (user.scInfo.h26 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h26);
                        break;
                    case 26:
                        value = (user.scInfo.h27 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h27);
                        break;
                    case 27:
                        value = (user.scInfo.h28 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h28);
                        break;
                    case 28:
                        value = (user.scInfo.h29 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h29);
                        break;
                    case 29:
                        value = (user.scInfo.h30 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h30);
                        break;
                    case 30:
                        value = (user.scInfo.h31 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h31);
                        break;
                    case 31:
                        value = (user.scInfo.h32 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h32);
                        break;
                    case 32:
                        value = (user.scInfo.h33 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h33);
                        break;
                    case 33:
                        value = (user.scInfo.h34 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h34);
                        break;
                    case 34:
                        value = (user.scInfo.h35 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h35);
                        break;
                    case 35:
                        value = (user.scInfo.h36 == null) ? 0 : Integer.valueOf(
                                user.scInfo.h36);
                        break;
                    default:
                        break;
                }
            }
            // i always equals the list's current size, so add(i, value) simply appends and keeps
            // index i matched to field number i+1.
            result.add(i, value);
        }
        return result;
    }

    /**
     * Mirror of processGroupMemberScore over scInfo.c1 to c36: 36 values, index i taken from
     * c(i+1), and 0 for a null field or a null scInfo. For example c1 = "-2" gives -2 at index 0.
     */
    private ArrayList<Integer> processGroupMemberChip(GroupRTMatchInfo.User user) {
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            int value = 0;
            // The same scInfo null check as the score list, so a member's two lists always have
            // the same length.
            if (user.scInfo != null) {
                switch (i) {
                    case 0:
                        // Same parsing rule as the score list: any non-null field that is not an
                        // integer string aborts the update with NumberFormatException.
                        value = (user.scInfo.c1 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c1);
                        break;
                    case 1:
                        value = (user.scInfo.c2 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c2);
                        break;
                    case 2:
                        value = (user.scInfo.c3 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c3);
                        break;
                    case 3:
                        value = (user.scInfo.c4 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c4);
                        break;
                    case 4:
                        value = (user.scInfo.c5 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c5);
                        break;
                    case 5:
                        value = (user.scInfo.c6 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c6);
                        break;
                    case 6:
                        value = (user.scInfo.c7 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c7);
                        break;
                    case 7:
                        value = (user.scInfo.c8 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c8);
                        break;
                    case 8:
                        value = (user.scInfo.c9 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c9);
                        break;
                    case 9:
                        value = (user.scInfo.c10 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c10);
                        break;
                    case 10:
                        value = (user.scInfo.c11 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c11);
                        break;
                    case 11:
                        value = (user.scInfo.c12 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c12);
                        break;
                    case 12:
                        value = (user.scInfo.c13 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c13);
                        break;
                    case 13:
                        value = (user.scInfo.c14 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c14);
                        break;
                    case 14:
                        value = (user.scInfo.c15 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c15);
                        break;
                    case 15:
                        value = (user.scInfo.c16 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c16);
                        break;
                    case 16:
                        value = (user.scInfo.c17 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c17);
                        break;
                    case 17:
                        value = (user.scInfo.c18 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c18);
                        break;
                    case 18:
                        value = (user.scInfo.c19 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c19);
                        break;
                    case 19:
                        value = (user.scInfo.c20 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c20);
                        break;
                    case 20:
                        value = (user.scInfo.c21 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c21);
                        break;
                    case 21:
                        value = (user.scInfo.c22 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c22);
                        break;
                    case 22:
                        value = (user.scInfo.c23 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c23);
                        break;
                    case 23:
                        value = (user.scInfo.c24 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c24);
                        break;
                    case 24:
                        value = (user.scInfo.c25 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c25);
                        break;
                    case 25:
                        value = (user.scInfo.c26 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c26);
                        break;
                    case 26:
                        value = (user.scInfo.c27 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c27);
                        break;
                    case 27:
                        value = (user.scInfo.c28 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c28);
                        break;
                    case 28:
                        value = (user.scInfo.c29 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c29);
                        break;
                    case 29:
                        value = (user.scInfo.c30 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c30);
                        break;
                    case 30:
                        value = (user.scInfo.c31 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c31);
                        break;
                    case 31:
                        value = (user.scInfo.c32 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c32);
                        break;
                    case 32:
                        value = (user.scInfo.c33 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c33);
                        break;
                    case 33:
                        value = (user.scInfo.c34 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c34);
                        break;
                    case 34:
                        value = (user.scInfo.c35 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c35);
                        break;
                    case 35:
                        value = (user.scInfo.c36 == null) ? 0 : Integer.valueOf(
                                user.scInfo.c36);
                        break;
                    default:
                        break;
                }
            }
            // Appends in index order, matching the score list position by position.
            result.add(i, value);
        }
        return result;
    }
}
