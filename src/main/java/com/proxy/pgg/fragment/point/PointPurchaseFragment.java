/*
 * Lets the user pick a whole number of points, shows the fee at 100 per point, and on the next
 * button hands the chosen count to PayPointFragment through the host activity. The picker dialog
 * reports back through onDialogNumberSet, which is the only place that sets point, so the next
 * button moves on only after a positive number has been picked. On view creation it also queries
 * the current user's record from the local database, and queryResult keeps that user's account and
 * password in fields.
 */
package com.proxy.pgg.fragment.point;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 *購買點數的頁面
 *
 *
 */
public class PointPurchaseFragment extends BaseFragment implements NumberPickerDialogFragment.NumberPickerDialogHandler, DatabaseCallback,
        RequestCallback {
    /**
     * Reference passed to the picker and checked again in onDialogNumberSet, so a result from this
     * picker is told apart from any other picker reporting to the same handler.
     */
    private static final int CHOOSE_POINT_REFERENCE = 0;
    public static final String TAG = PointPurchaseFragment.class.getSimpleName();
    private OnFragmentAction onFragmentAction;
    private String account;
    private String password;
    /**
     * Stays 0 until the picker returns a value; purchase_next_Clicked treats 0 or less as nothing
     * chosen.
     */
    private int point = 0;

    @InjectView(R.id.tvSelectPoint) TextView mTvSelectPoint;
    @InjectView(R.id.tvTotalFee) TextView mTvTotalFee;
    @InjectView(R.id.purchase_next) FrameLayout mPurchaseNext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity is kept so purchase_next_Clicked can push the payment page; if the
            // cast fails, the error is only logged.
            onFragmentAction = ((OnFragmentAction)activity);
        } catch (Exception e) {
            LogUtil.w(LOGTAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_point_purchase, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed view tree
        // alive.
        ButterKnife.reset(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows a fee of 0 until a number is picked.
        mTvTotalFee.setText(getString(R.string.point_purchase_fee, 0));

        // The query runs asynchronously, and its cursor comes back later in queryResult.
        queryCurrentUser(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @OnClick(R.id.tvSelectPoint)
    public void tvSelectPoint_Clicked() {
        LogUtil.i(LOGTAG, "tvSelectPoint clicked");
        // for selecting point
        NumberPickerBuilder put_npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setReference(CHOOSE_POINT_REFERENCE)
                .setDecimalVisibility(View.INVISIBLE)
                .setPlusMinusVisibility(View.INVISIBLE)
                .setStyleResId(R.style.MyCustomBetterPickerTheme);
        // Registering this fragment as handler makes the chosen value arrive in onDialogNumberSet.
        put_npb.addNumberPickerDialogHandler(this);
        put_npb.show();
        
    }

    @OnClick(R.id.purchase_next)
    public void purchase_next_Clicked() {
        LogUtil.i(LOGTAG, "purchase_next clicked");
        if (point > 0) {
            String url = "https://www.golfapp.example/payment/buyPoint.php";
            Bundle bundle = new Bundle();
            // PayPointFragment receives both the payment page address and the point count as
            // strings in its arguments bundle.
            bundle.putString("url", url);
            bundle.putString("point", String.valueOf(point));
            PayPointFragment payPointFragment = PayPointFragment.newInstance(bundle);
            onFragmentAction.addFragment(payPointFragment, null, PayPointFragment.TAG);
        }else {
            showDialog("請選擇點數", null);
        }
    }

    @Override
    public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
        switch (reference) {
            case CHOOSE_POINT_REFERENCE:
                mTvSelectPoint.setText(String.valueOf(number));
                // The fee is 100 per point, so picking 12 shows a fee of 1200 through the
                // point_purchase_fee format string.
                int fee = number * 100;
                mTvTotalFee.setText(getString(R.string.point_purchase_fee, fee));

                point = number;
                break;
        }
    }


    private void buyPoint(String account, String password, int point) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.BuyPoint, this)
                .account(account)
                .password(password)
                .point(String.valueOf(point))
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        // Only results for the user table are read, and the BaseFragment helpers take the account
        // and password from that cursor.
        if (DataProvider.URI_USER.equals(uri)) {
            account = getUserAccount(cursor);
            password = getUserPassword(cursor);
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData apiResult) {
        // The isAdded check drops responses that arrive after the fragment has left its activity.
        if (isAdded()) {
            switch (type) {
                case BuyPoint:
                    break;
            }
        }
    }
}
