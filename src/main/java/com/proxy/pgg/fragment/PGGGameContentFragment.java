/*
 * Shows a paged list of monthly match entries for one range and month. The host starts loading by
 * calling the public getHandicapMonthlyList, which resets paging and sends the first request
 * through CommunicationManager; receivedContent appends each returned page, decides whether more
 * exist and rebuilds the adapter. A scroll listener asks for the next page at the current offset
 * when the last row comes into view. setScorllToPosition picks a row that each rebuild scrolls
 * toward and then highlights, and clicks on a row open player info or the score detail screen.
 */
package com.proxy.pgg.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.MonthlyMatchAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.Request;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetHandicapMonthlyList;
import com.proxy.pgg.communicaiton.gson.MonthlyMatchList;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.main.PlayerScoreDetailActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PGGGameContentFragment extends BaseFragment implements RequestCallback,
        MonthlyMatchAdapter.MonthlyMatchListClickedListener {

    @InjectView(R.id.lvScores)
    ListView lvScores;
    @InjectView(R.id.tvNoData)
    TextView mTvNoData;

    /**
     * Last-row count at which a page request was sent, so repeated onScroll calls at the same list
     * end send only one request.
     */
    private int preLast;
    /**
     * Rows received so far in full pages; sent as the offset of the next page request.
     */
    private int currentOffset = 0;
    private int rangeId;
    private String month;
    private String filter;
    private List<MonthlyMatchList> mMonthlyMatchListList;

    /**
     * Set to true only after a full page arrives; the scroll listener loads nothing while it is
     * false.
     */
    boolean isMoreData = false;
    /**
     * Stays true until the first response carrying a non-null list; after that, calls to the
     * public getHandicapMonthlyList are ignored.
     */
    boolean isInitialFetch = true;
    /**
     * -1 means no row was chosen for scrolling and highlighting.
     */
    private int scrollToPosition = -1;
    /**
     * Cleared once the loaded rows reach past scrollToPosition, so the automatic scroll stops once
     * the target row is loaded.
     */
    private boolean canAutoScroll = true;

    public static PGGGameContentFragment newInstance(Bundle bundle) {
        PGGGameContentFragment fragment = new PGGGameContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the activity does not implement OnFragmentAction; this is
            // caught and only logged.
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_pgggame_content, container, false);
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

        // getInt gives 0 when rangeId is missing, and month stays null when absent.
        if (getArguments() != null) {
            final Bundle bundle = getArguments();
            rangeId = bundle.getInt("rangeId");
            month = bundle.getString("month");
            LogUtil.w(LOGTAG, "rangeId : " + rangeId);
            LogUtil.w(LOGTAG, "month : " + month);
        }

        // The list is created here, so the public getHandicapMonthlyList must not run before the
        // view exists or clear() meets null.
        mMonthlyMatchListList = new ArrayList<>();

        lvScores.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 8, 10 visible, total 18 gives lastItem 18, equal to the
                // total, so one request goes out; preLast then blocks repeats until the list
                // grows.
                final int lastItem = firstVisibleItem + visibleItemCount;
                // Load the next page once the last item becomes visible
                if (isMoreData && lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        LogUtil.d("Last", "Last");
                        preLast = lastItem;
                        // Uses the filter stored by the initial public call.
                        getHandicapMonthlyList(String.valueOf(rangeId), String.valueOf(currentOffset), filter);
                    }
                }
            }
        });

    }

    /**
     * Acts only while isInitialFetch is true; rangeId must be numeric, since Integer.valueOf
     * throws on other text.
     */
    public void getHandicapMonthlyList(String rangeId, String filter) {
        if (isInitialFetch) {
            mMonthlyMatchListList.clear();
            currentOffset = 0;
            this.rangeId = Integer.valueOf(rangeId);
            getHandicapMonthlyList(rangeId, String.valueOf(currentOffset), filter);
            // Stored after the request is built; that first request takes the filter parameter
            // directly.
            this.filter = filter;
        }
    }

    private void getHandicapMonthlyList(String rangeId, String offset, String filter) {
        // Month comes from the fragment arguments, and every page asks for Request.DEFAULT_LIMIT
        // rows.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.getHandicapMonthlyList, this)
                .rangeId(rangeId)
                .offset(offset)
                .limit(Request.DEFAULT_LIMIT)
                .filter(filter)
                .month(month).build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    public void setScorllToPosition(final int position) {
        // Ignored when the fragment is not added, leaving any earlier position in place.
        if (isAdded()) {
            LogUtil.i(LOGTAG, "setScorllToPosition, position : " + position);
            scrollToPosition = position;
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {

        // Responses arriving after the fragment is detached or its views are reset are dropped.
        if (isAdded() && lvScores != null) {
            switch (type) {
                case getHandicapMonthlyList:
                    final GetHandicapMonthlyList getHandicapMonthlyList = covertObj(requestData.getResultContent(), GetHandicapMonthlyList.class);
                    if (getHandicapMonthlyList != null && "0".equals(getHandicapMonthlyList.resultCode)) {
                        if (getHandicapMonthlyList.monthlyMatchList != null) {
                            final int returnedSize = getHandicapMonthlyList.monthlyMatchList.size();
                            LogUtil.i(LOGTAG, "取得資料成功, size : " + returnedSize);

                            // A page shorter than the limit is the last one. With a limit of 20, a
                            // page of 20 raises the offset by 20 and keeps loading; a page of 7
                            // stops loading and leaves the offset unchanged.
                            if (returnedSize < Integer.valueOf(Request.DEFAULT_LIMIT)) {
                                isMoreData = false;
                                LogUtil.i(LOGTAG, "取得資料成功, 沒有新資料了, isMoreData : " + isMoreData);
                            } else {
                                isMoreData = true;
                                currentOffset += returnedSize;
                                LogUtil.i(LOGTAG, "取得資料成功, currentOffset : " + currentOffset + ", isMoreData : " + isMoreData);
                            }
                            mMonthlyMatchListList.addAll(getHandicapMonthlyList.monthlyMatchList);
                            updateView();
                            mTvNoData.setVisibility(View.GONE);
                            lvScores.setVisibility(View.VISIBLE);
                            isInitialFetch = false;
                        } else {
                            LogUtil.i(LOGTAG, "getHandicapMonthlyList無資料");
                            mTvNoData.setVisibility(View.VISIBLE);
                            lvScores.setVisibility(View.GONE);
                        }

                    } else {
                        // Failure is only logged; the list and empty-state views are left as they
                        // were.
                        LogUtil.e(LOGTAG, "getHandicapMonthlyList取得失敗");
                    }
                    break;
            }
        }
    }

    private void updateView() {
        if (isAdded()) {
            // A new adapter is set for every page, so the scroll position is saved before the swap
            // and restored after it.
            saveScrollPosition(lvScores);

            MonthlyMatchAdapter adapter = new MonthlyMatchAdapter(getActivity());
            adapter.setMonthlyMatchLists(mMonthlyMatchListList);
            adapter.setCurrentUser(getCurrentUser());
            adapter.setMonthlyMatchListClickedListener(this);
            lvScores.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            restoreScrollPosition(lvScores);

            // Example: target 25 with 20 rows loaded keeps the flag set so the next page scrolls
            // again; with 40 rows the flag clears after this scroll.
            if (canAutoScroll) {
                if (lvScores.getAdapter().getCount() > scrollToPosition) {
                    canAutoScroll = false;
                }
                lvScores.smoothScrollToPosition(scrollToPosition);
            }

            // Highlight the target row once the scroll has settled
            getView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The delayed task can run after the fragment is detached or its views reset,
                    // so it returns early then.
                    if (!isAdded() || lvScores == null) {
                        return;
                    }
                    // Only rows on screen have child views; the lookup returns null for any other
                    // row and nothing is colored.
                    if (lvScores.getAdapter().getCount() > scrollToPosition) {
                        View v = getListViewItemAtPosition(scrollToPosition);
                        if (v != null) {
                            v.setBackgroundColor(Color.parseColor("#99CC00"));
                        }
                    }
                }
            }, 500);
        }
    }

    private View getListViewItemAtPosition(int position) {
        int positionInList = position;
        // Subtracting the header count turns the first visible position into the same adapter
        // index that position uses.
        int firstPosition = lvScores.getFirstVisiblePosition() - lvScores.getHeaderViewsCount(); // This is the same as child #0
        int wantedChild = positionInList - firstPosition;
        // Say, first visible position is 8, you want position 10, wantedChild will now be 2
        // So that means your view is child #2 in the ViewGroup:
        View wantedView = null;

        // Positions above or below the visible range give an index outside the children, and null
        // is returned.
        if (wantedChild >= 0 && wantedChild < lvScores.getChildCount()) {
            wantedView = lvScores.getChildAt(wantedChild);
        } else {
            // Could NOT get a View for position * because it's not on screen right now!
            LogUtil.w(LOGTAG, "Unable to get view for desired position, because it's not being displayed on screen.");
        }

        return wantedView;
    }

    @Override
    public void onImageClicked(final MonthlyMatchList monthlyMatchListData) {
        // Copies the row's name, photo and account into a fresh user record for the player info
        // screen.
        final UserData userData = new UserData();
        userData.name = monthlyMatchListData.name;
        userData.photoUrl = monthlyMatchListData.photo;
        userData.account = monthlyMatchListData.ac;
        gotoPlayerInfoActivity(userData);
    }

    @Override
    public void onScoreClicked(final MonthlyMatchList monthlyMatchListData) {
        LogUtil.i(LOGTAG, "onScoreClicked");

        Bundle bundle = new Bundle();
        // These extras keys carry the score card id and user name to PlayerScoreDetailActivity.
        bundle.putString("scoreCardId", monthlyMatchListData.scoreCardId);
        bundle.putString("userName", monthlyMatchListData.name);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PlayerScoreDetailActivity.class);
        startActivity(intent);
    }
}
