/*
 * Shows the current user's point purchase and spending history in a list. Each onResume sends a
 * getPointHistory request for the account in MainActivity.currentUser. receivedContent, called
 * back by CommunicationManager, converts the response and installs a fresh PointHistoryAdapter on
 * the list. Because the request goes out on every resume, coming back to the screen reloads the
 * history.
 */
package com.proxy.pgg.fragment.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.PointHistoryAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetPointHistory;
import com.proxy.pgg.communicaiton.gson.PointHistoryContent;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.util.LogUtil;

import java.util.List;

/**
 * 查詢點數購買、消費的歷史紀錄
 *
 *
 */
public class PointRecordFragment extends BaseFragment implements RequestCallback {
    public static final String TAG = PointRecordFragment.class.getSimpleName();

    @InjectView(R.id.lvPointHistory) ListView mLvPointHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_point_record, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account comes from MainActivity's static field, not from fragment arguments.
        String account = MainActivity.currentUser;

        getPointHistory(account);

    }

    protected void getPointHistory(String account){
        // Passing this fragment as callback sends the response to receivedContent.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.getPointHistory, this)
                .account(account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData apiResult) {
        // A response can arrive after the fragment is detached, when the list field has already
        // been reset to null, so view work is skipped then.
        if (isAdded()) {
            switch (type) {
                case getPointHistory:
                    GetPointHistory getPointHistory = covertObj(apiResult.getResultContent(), GetPointHistory.class);
                    // resultCode "0" marks success; a null conversion or any other code is only
                    // logged, and the list keeps its previous contents.
                    if (getPointHistory != null && "0".equals(getPointHistory.resultCode)) {
                        // 查詢成功
                        List<PointHistoryContent> pointHistoryContentList = getPointHistory.pointHistoryContentList;
                        // Each response gets a new adapter that replaces the old one instead of
                        // updating it.
                        PointHistoryAdapter pointHistoryAdapter = new PointHistoryAdapter(getActivity());
                        pointHistoryAdapter.setPointHistoryContentList(pointHistoryContentList);
                        mLvPointHistory.setAdapter(pointHistoryAdapter);
                        pointHistoryAdapter.notifyDataSetChanged();
                    }else {
                        LogUtil.e(LOGTAG, "GetPointHistory失敗");
                    }
                    break;
            }
        }
    }
}
