/*
 * Collects a phone number, address and name for the chosen court, pre-filled from the stored user
 * row, and submits them as a SetUserPoint request. newInstance stores the court id under "_id" and
 * the name under "name". onClick reads the id to build the request, and receivedContent reads the
 * name to open ResultFragment on success. onViewCreated starts the user query, and queryResult
 * fills the three fields from its first row.
 */
package com.proxy.pgg.fragment.exchange;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.SetUserPoint;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

public class InfoFragment extends BaseFragment implements View.OnClickListener, RequestCallback, DatabaseCallback {

    public final static String TAG = InfoFragment.class.getSimpleName();
    private OnFragmentAction onFragmentAction;

    /**
     * The keys "_id" and "name" must match the getString calls in onClick and receivedContent.
     */
    public static InfoFragment newInstance(String selectCourtId, String selectCourtName) {
        InfoFragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("_id", selectCourtId);
        bundle.putString("name", selectCourtName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onFragmentAction = (OnFragmentAction) activity;
        } catch (Exception e) {
            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.info_next).setOnClickListener(this);
        // The answer arrives in queryResult and pre-fills the form.
        queryCurrentUser(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_next:
                if (getView() != null) {
                    // All three fields are read before any check. A field counts as missing when
                    // checkField returns an empty string, and the account is derived from the
                    // phone value.
                    String phoneNumber = checkField(PGGApplication.getContext().getString(R.string.exchange_phone), (EditText) getView().findViewById(R.id.exchange_phone));
                    String account = covertAccountFrom(phoneNumber);
                    String address = checkField(PGGApplication.getContext().getString(R.string.exchange_address), (EditText) getView().findViewById(R.id.exchange_address));
                    String name = checkField(PGGApplication.getContext().getString(R.string.exchange_name), (EditText) getView().findViewById(R.id.exchange_name));
                    // The request is sent only when the account, address and name are all
                    // non-empty and arguments exist. Otherwise the click does nothing more here.
                    if (account.length() > 0 && address.length() > 0 && name.length() > 0 && getArguments() != null) {
                        String selectCourtId = getArguments().getString("_id");
                        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetUserPoint, this).account(account).courtExchangeId(selectCourtId).name(name).address(address).build();
                        CommunicationManager.getInstance().addRequest(requestData);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case SetUserPoint:
                SetUserPoint setUserPoint = covertObj(requestData.getResultContent(), SetUserPoint.class);
                // A null parse or any non-"0" code only logs, which leaves the user on the form.
                if (setUserPoint != null && "0".equals(setUserPoint.resultCode)) {
                    if (getArguments() != null) {
                        String selectCourtName = getArguments().getString("name");
                        ResultFragment fragment = ResultFragment.newInstance(selectCourtName);
                        onFragmentAction.replaceFragment(fragment, PGGApplication.getContext().getString(R.string.menu_exchange), ResultFragment.TAG);
                    }
                } else {
                    LogUtil.w(TAG, "SetUserPoint");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        // Only the first row is used, and an empty cursor leaves the fields untouched.
        if (DataProvider.URI_USER.equals(uri) && cursor != null && cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            // A phone value starting with "886" has those three digits replaced by "0", so
            // "886123" is shown as "0123".
            if (phone != null && phone.startsWith("886")) {
                phone = "0" + phone.substring(3);
            }
            if (getView() != null) {
                EditText phoneView = (EditText) getView().findViewById(R.id.exchange_phone);
                EditText addressView = (EditText) getView().findViewById(R.id.exchange_address);
                EditText nameView = (EditText) getView().findViewById(R.id.exchange_name);
                nameView.setText(name);
                addressView.setText(address);
                phoneView.setText(phone);
            }
        }
    }
}
