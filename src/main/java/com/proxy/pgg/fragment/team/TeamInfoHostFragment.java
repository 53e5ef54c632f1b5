/*
 * Hosts three team pages (news, handicap list and game results) in a ViewPager, with three buttons
 * acting as tabs above it. Tapping a button moves the pager, and swiping fires onPageSelected.
 * Both paths call setButtonSelected, so the highlighted button follows the current page. Pages
 * come from the nested FragmentPagerAdapter on the child fragment manager. Each page change also
 * invalidates the options menu so the shown page's menu items are rebuilt.
 */
package com.proxy.pgg.fragment.team;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

public class TeamInfoHostFragment extends BaseFragment {
    public final static String TAG = TeamInfoHostFragment.class.getSimpleName();

    @InjectView(R.id.btnTeamInfo)
    Button mBtnTeamInfo;
    @InjectView(R.id.btnTeamHandicap)
    Button mBtnTeamHandicap;
    @InjectView(R.id.btnTeamGameResult)
    Button mBtnTeamGameResult;

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_team_host, container, false);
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
        // The child fragment manager nests the pages inside this fragment, so they follow its
        // lifecycle.
        TeamInfoPagerAdapter pointPagerAdapter = new TeamInfoPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pointPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setButtonSelected(position);
                // FragmentPagerAdapter shows only the primary page's menu items, so rebuilding
                // after each switch lets the new page's items, such as the handicap list's team
                // switch, appear.
                ActivityCompat.invalidateOptionsMenu(getActivity());
            }
        });
        mViewPager.setCurrentItem(0, true);
        // The initial highlight is set directly here instead of relying on the page listener for
        // position 0.
        setButtonSelected(0);
    }

    @OnClick(R.id.btnTeamInfo)
    public void btnTeamInfo_Clicked(Button btnTeamInfo) {
        LogUtil.i(LOGTAG, "btnTeamInfo clicked");
        // The button path sets the highlight itself; if onPageSelected also fires, calling
        // setButtonSelected again gives the same result.
        mViewPager.setCurrentItem(0, true);
        setButtonSelected(0);
    }

    @OnClick(R.id.btnTeamHandicap)
    public void btnTeamHandicap_Clicked(Button btnTeamHandicap) {
        LogUtil.i(LOGTAG, "btnTeamHandicap clicked");
        mViewPager.setCurrentItem(1, true);
        setButtonSelected(1);
    }

    @OnClick(R.id.btnTeamGameResult)
    public void btnTeamGameResult_Clicked(Button btnTeamGameResult) {
        LogUtil.i(LOGTAG, "btnTeamGameResult clicked");
        mViewPager.setCurrentItem(2, true);
        setButtonSelected(2);
    }

    /**
     * Resets all three buttons to gray with unselected text, then turns the one for position
     * green. Positions match getItem's order, and a position outside 0 to 2 leaves all three gray.
     */
    private void setButtonSelected(int position) {
        mBtnTeamInfo.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnTeamHandicap.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnTeamGameResult.setBackgroundResource(R.drawable.ranking_btn_gray);

        mBtnTeamInfo.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        mBtnTeamHandicap.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        mBtnTeamGameResult.setTextColor(getResources().getColor(R.color.button_unselected_text_color));

        switch (position) {
            case 0:
                mBtnTeamInfo.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnTeamInfo.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
            case 1:
                mBtnTeamHandicap.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnTeamHandicap.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
            case 2:
                mBtnTeamGameResult.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnTeamGameResult.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
        }
    }

    /**
     * getCount is fixed at 3, and getItem maps 0, 1 and 2 to news, handicap list and results,
     * matching the button handlers' indexes.
     */
    public class TeamInfoPagerAdapter extends FragmentPagerAdapter {

        public TeamInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when it has no fragment for that position
            // yet, so each page is built once and then reused.
            BaseFragment fragment = null;

            switch (i) {
                case 0:
                    fragment = new TeamNewsFragment();
                    break;
                case 1:
                    fragment = new TeamHandicapListFragment();
                    break;
                case 2:
                    fragment = new TeamGameResultFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
