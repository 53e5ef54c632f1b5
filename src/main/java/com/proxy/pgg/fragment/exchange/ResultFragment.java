package com.proxy.pgg.fragment.exchange;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;

/**
 * Last step of a redemption: tells the user the ticket of the chosen court was exchanged.
 */
public class ResultFragment extends BaseFragment {

    public final static String TAG = ResultFragment.class.getSimpleName();

    public static ResultFragment newInstance(String courtName) {
        ResultFragment fragment = new ResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", courtName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String courtName = getArguments() != null ? getArguments().getString("name") : "";
        TextView result = (TextView) view.findViewById(R.id.exchange_result);
        result.setText(PGGApplication.getContext().getString(R.string.exchange_result, courtName));
    }
}
