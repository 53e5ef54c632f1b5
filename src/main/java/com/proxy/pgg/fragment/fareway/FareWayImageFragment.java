package com.proxy.pgg.fragment.fareway;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

/**
 * 球道圖片: one hole's fareway picture (argument "url") under its hole name ("holeName").
 */
public class FareWayImageFragment extends BaseFragment {

    public final static String TAG = FareWayImageFragment.class.getSimpleName();

    public static FareWayImageFragment newInstance(Bundle bundle) {
        FareWayImageFragment fragment = new FareWayImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_fareway_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            String url = getArguments().getString("url");
            String holeName = getArguments().getString("holeName");
            LogUtil.d(LOGTAG, "holeName : " + holeName + " | url : " + url);

            TextView tvHoleName = (TextView) view.findViewById(R.id.tvHoleName);
            tvHoleName.setText(holeName);

            ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
            if (url != null && url.length() > 0) {
                PGGPicasso.getInstance(getActivity()).load(url).fit().centerInside().into(ivPhoto);
            }
        }
    }
}
