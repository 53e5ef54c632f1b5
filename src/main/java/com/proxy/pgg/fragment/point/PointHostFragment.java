/*
 * Hosts a two-page ViewPager, a shopping page and a point record page, under three buttons.
 * Exchange and Record switch pages, while Purchase asks the activity to add a separate purchase
 * fragment. Views are bound in onCreateView and released in onDestroyView. setButtonSelected
 * repaints all buttons gray and then highlights the one for the current page, driven both by
 * button clicks and by swipes through the page change listener.
 */
package com.proxy.pgg.fragment.point;

import android.os.Bundle;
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
import com.proxy.pgg.fragment.exchange.ShoppingFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class PointHostFragment extends BaseFragment {
    public final static String TAG = PointHostFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.inject in onCreateView and set back to null by reset in onDestroyView.
     */
    @InjectView(R.id.btnPurchase) Button mBtnPurchase;
    @InjectView(R.id.btnExchange) Button mBtnExchange;
    @InjectView(R.id.btnRecord) Button mBtnRecord;
    @InjectView(R.id.pager) ViewPager mPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_point_host, container, false);
        // Binding must happen here, before onViewCreated uses mPager and the buttons.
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

        // Uses the child FragmentManager so the pages live inside this fragment rather than in the
        // activity.
        PointPagerAdapter pointPagerAdapter = new PointPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pointPagerAdapter);
        // Keeps the button highlight in step when the user swipes between pages.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setButtonSelected(position);
            }
        });
        mPager.setCurrentItem(0, true);
        // Sets the first highlight directly, since the pager already sits on page 0 and the
        // listener does not cover this first state.
        setButtonSelected(0);
    }

    /**
     * Casts the activity to OnFragmentAction to add the purchase screen; the pager and highlight
     * are not changed.
     */
    @OnClick(R.id.btnPurchase)
    public void btnPurchase_Clicked(Button button) {
        LogUtil.i(LOGTAG, "btnPurchase clicked");
        ((OnFragmentAction) getActivity()).addFragment(new PointPurchaseFragment(), null, PointPurchaseFragment.TAG);
    }

    @OnClick(R.id.btnExchange)
    public void btnExchange_Clicked(Button button) {
        LogUtil.i(LOGTAG, "btnExchange clicked");
        mPager.setCurrentItem(0, true);
        setButtonSelected(0);
    }

    @OnClick(R.id.btnRecord)
    public void btnRecord_Clicked(Button button) {
        LogUtil.i(LOGTAG, "btnRecord clicked");
        mPager.setCurrentItem(1, true);
        setButtonSelected(1);
    }

    /**
     * Position 0 highlights Exchange and 1 highlights Record; any other position leaves all three
     * gray. Purchase is never highlighted because no page maps to it.
     */
    private void setButtonSelected(int position) {
        mBtnPurchase.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnExchange.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnRecord.setBackgroundResource(R.drawable.ranking_btn_gray);
        mBtnPurchase.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        mBtnExchange.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        mBtnRecord.setTextColor(getResources().getColor(R.color.button_unselected_text_color));
        switch (position) {
            case 0:
                mBtnExchange.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnExchange.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
            case 1:
                mBtnRecord.setBackgroundResource(R.drawable.ranking_btn_green);
                mBtnRecord.setTextColor(getResources().getColor(R.color.button_selected_text_color));
                break;
        }
    }

    /**
     * getCount limits the pager to positions 0 and 1, which map to ShoppingFragment and
     * PointRecordFragment.
     */
    public class PointPagerAdapter extends FragmentPagerAdapter {

        public PointPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when the manager holds no fragment for that
         * position yet, so each page's fragment is created once while it is kept.
         */
        @Override
        public Fragment getItem(int i) {
            BaseFragment fragment;
            switch (i) {
                case 0:
                    fragment = new ShoppingFragment();
                    break;
                case 1:
                    fragment = new PointRecordFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
