/*
 * Lists the courts of the user's area and opens the info screen for the one that is tapped.
 * onViewCreated sets the item click handler and requests the court list, and receivedContent fills
 * the list when the reply arrives. Tapping the first row opens FarewayInfoActivity at once. Any
 * other row first sends a product authorization request, whose reply either opens the activity,
 * shows a dialog with a pay button, or shows an error. The tapped court is kept in clickedBundle
 * between the tap and that reply.
 */
package com.proxy.pgg.fragment.fareway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.HoleInfoListAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Court;
import com.proxy.pgg.communicaiton.gson.GetAreaAllCourtLists;
import com.proxy.pgg.communicaiton.gson.GetProductAuth;
import com.proxy.pgg.fragment.point.PayPointFragment;
import com.proxy.pgg.main.FarewayInfoActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * 顯示球道列表
 *
 */
public class FareWayListFragment extends BaseFragment implements RequestCallback {

    public final static String TAG = FareWayListFragment.class.getSimpleName();

    @InjectView(R.id.lvFareway)
    ListView mLvFareway;

    /**
     * Holds the id and name of the most recently tapped court; each tap replaces it, so when taps
     * overlap, the authorization reply opens whichever court was tapped last.
     */
    Bundle clickedBundle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement OnFragmentAction only gets a warning logged, and
        // onFragmentAction is not assigned; the pay button needs it later.
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fareway_list, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLvFareway.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast relies on the list adapter's items being Court objects.
                Court court = (Court) adapterView.getItemAtPosition(position);
                LogUtil.i(LOGTAG, "點擊了 : " + court.name);

                clickedBundle = new Bundle();
                clickedBundle.putString("courtId", court.id);
                clickedBundle.putString("courtName", court.name);

                // the first course is free; the others require a paid service
                if (position == 0) {
                    openFareWayInfoActivity(clickedBundle);
                } else {
                    // Authorization is checked for the current user against one fixed service id,
                    // the same id the payment page is given later.
                    getProductAuth(getCurrentUser(), "TWS001");
                }
            }
        });

        getAreaAllCourtLists();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private void getHoleInfoList(String area) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetHoleInfoList, this).area(
                area).build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    private void getAreaAllCourtLists() {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetAreaAllCourtLists, this)
                .area(getArea()).build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    private void getProductAuth(String account, String serviceId) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetProductAuth, this)
                .account(account).serviceId(serviceId).build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        if (isAdded()) {
            switch (type) {
            case GetAreaAllCourtLists:
                GetAreaAllCourtLists getAreaAllCourtLists = covertObj(
                        requestData.getResultContent(), GetAreaAllCourtLists.class);

                // A missing body or a missing court array leaves the list without an adapter, so
                // it stays empty and no error is shown.
                if (getAreaAllCourtLists == null || getAreaAllCourtLists.court == null) {
                    break;
                }

                HoleInfoListAdapter holeInfoListAdapter = new HoleInfoListAdapter(getActivity());
                holeInfoListAdapter.setCourtList(getAreaAllCourtLists.court);
                // A new adapter is built for every reply, replacing any list that was shown
                // before.
                mLvFareway.setAdapter(holeInfoListAdapter);
                break;

            case GetProductAuth:
                GetProductAuth getProductAuth = covertObj(requestData.getResultContent(),
                        GetProductAuth.class);
                // resultCode = 0,表示成功
                // resultCode = -1 表示未付款

                if (getProductAuth != null && "0".equals(getProductAuth.resultCode)) {
                    // 開啟球道
                    openFareWayInfoActivity(clickedBundle);
                } else if (getProductAuth != null && "-1".equals(getProductAuth.resultCode)) {
                    // 未付款

                    View payBtn = LayoutInflater.from(getActivity()).inflate(
                            R.layout.view_pay_immediate_btn, null);

                    // The inflated button becomes the dialog's content; its click opens the
                    // payment page and then closes the dialog by the tag passed to showDialog
                    // below.
                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtil.i(LOGTAG, "payBtn clicked");
                            String url = "http://www.service.example/payment/buyService.php";
                            LogUtil.i(LOGTAG, "url : " + url);

                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            // The payment page gets the same service id that the authorization
                            // checked, together with a point value of "1".
                            bundle.putString("point", "1");
                            bundle.putString("serviceId", "TWS001");

                            PayPointFragment payPointFragment = PayPointFragment
                                    .newInstance(bundle);

                            // Pushes the payment fragment through the host activity that was
                            // stored as onFragmentAction in onAttach.
                            onFragmentAction.addFragment(payPointFragment, null,
                                    PayPointFragment.TAG);

                            // Dismisses by the same "PAY" tag used when the dialog was shown, so
                            // only this dialog closes.
                            dismissDialogByTag("PAY");
                        }
                    });
                    showDialog(getString(R.string.not_paid), payBtn, "PAY");
                } else {
                    // Reached for a null reply or for any result code other than "0" and "-1".
                    showDialog(getString(R.string.error), null);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Starts FarewayInfoActivity with the tapped court's id and name as extras; no result is
     * expected back.
     */
    private void openFareWayInfoActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), FarewayInfoActivity.class);
        startActivity(intent);
    }

}
