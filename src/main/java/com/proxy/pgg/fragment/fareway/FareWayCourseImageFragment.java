/*
 * Shows a swipeable set of course images, one page per entry in a list that arrives as a JSON
 * string under the "FareWayList" argument. onCreate decodes that string with Gson. onViewCreated
 * then builds a state-saving pager adapter over the decoded list, but only if the list has at
 * least one entry. Each page is a separate image fragment that gets its entry's url and holeName.
 * The list is parsed once per fragment instance, so showing a different list needs a new instance
 * from newInstance.
 */
package com.proxy.pgg.fragment.fareway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.FareWay;
import com.proxy.pgg.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 球道課程圖片
 *
 */
public class FareWayCourseImageFragment extends BaseFragment {

    public final static String TAG = FareWayCourseImageFragment.class.getSimpleName();

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    private FareWayPagerAdapter mFareWayPagerAdapter;

    private List<FareWay> mFareWayList;

    /**
     * Stores the bundle as the fragment's arguments so the framework can restore it when it
     * recreates the fragment; callers must put the serialized list under "FareWayList".
     */
    public static FareWayCourseImageFragment newInstance(Bundle bundle) {
        FareWayCourseImageFragment fragment = new FareWayCourseImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String fareWayListString = getArguments().getString("FareWayList");

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // FareWay objects instead of untyped maps.
            Type listType = new TypeToken<List<FareWay>>() {
            }.getType();
            mFareWayList = new Gson().fromJson(fareWayListString, listType);
            LogUtil.d(LOGTAG, "mFareWayList : " + new Gson().toJson(mFareWayList));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fareway_course_image,
                container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With a null or empty list no adapter is set, and the pager stays blank.
        if (mFareWayList != null && mFareWayList.size() > 0) {
            initViewPager(mFareWayList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void initViewPager(List<FareWay> fareWayList) {
        // Uses the child fragment manager so the page fragments belong to this fragment and are
        // torn down with it.
        mFareWayPagerAdapter = new FareWayPagerAdapter(getChildFragmentManager(), fareWayList);
        LogUtil.i(TAG, "initViewPager : " + mFareWayPagerAdapter);
        mViewPager.setAdapter(mFareWayPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so swiping among nearby
        // holes does not rebuild their image fragments.
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Adapter for ViewPager.
     *
     */
    public class FareWayPagerAdapter extends FragmentStatePagerAdapter {

        private List<FareWay> mFareWayList;

        public FareWayPagerAdapter(FragmentManager fm, List<FareWay> fareWayList) {
            super(fm);
            mFareWayList = fareWayList;
        }

        @Override
        public Fragment getItem(int position) {
            // The page fragment receives only the url and holeName of the entry at this position.
            String url = mFareWayList.get(position).url;
            String holeName = mFareWayList.get(position).holeName;

            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("holeName", holeName);
            FareWayImageFragment fareWayImageFragment = FareWayImageFragment.newInstance(bundle);
            return fareWayImageFragment;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return mFareWayList == null ? 0 : mFareWayList.size();
        }
    }

}
