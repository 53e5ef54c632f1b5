package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetPinCode;
import com.proxy.pgg.communicaiton.gson.VerifyPinCode;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * PIN code check by SMS. The user asks for a PIN for the phone number (GetPinCode), then enters
 * it. For a sign-up it is checked with VerifyPinCode, whose reply carries the account and
 * password; the user row is stored as verified and the profile form (PggEditFragment) follows.
 * For a forgotten password it is checked with VerifyPWPinCode, and ForgetFragment follows to set
 * a new password.
 */
public class VerifyPinCodeFragment extends BaseFragment implements View.OnClickListener, RequestCallback,
        DatabaseCallback {
    public final static String TAG = VerifyPinCodeFragment.class.getSimpleName();

    private OnFragmentAction onFragmentAction;

    private UserData mUserData;

    private String mMessage;

    private boolean mIsForgetPassword;

    public VerifyPinCodeFragment() {
        // Required empty public constructor
    }

    /**
     * @param message shown once a sign-up is verified
     * @param userData the account to verify, or null to take it from the stored user or the screen
     * @param isForgetPassword true to verify for a new password instead of a sign-up
     */
    public static VerifyPinCodeFragment newInstance(String message, UserData userData, boolean isForgetPassword) {
        VerifyPinCodeFragment fragment = new VerifyPinCodeFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        if (userData != null) {
            args.putString("UserData", userData.toString());
        }
        args.putBoolean("isForgetPassword", isForgetPassword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserData = new UserData();
        if (getArguments() != null) {
            mMessage = getArguments().getString("message");
            mIsForgetPassword = getArguments().getBoolean("isForgetPassword");
            String userDataString = getArguments().getString("UserData");
            if (!TextUtils.isEmpty(userDataString)) {
                mUserData = new Gson().fromJson(userDataString, UserData.class);
            }
        }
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_login_verify_pincode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_verify_pincode).setOnClickListener(this);
        TextView complete = (TextView) view.findViewById(R.id.tv_complete_register);
        complete.setOnClickListener(this);
        complete.setText(mIsForgetPassword ? R.string.login_reset_password : R.string.login_complete_register);

        EditText etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);
        if (!TextUtils.isEmpty(mUserData.account)) {
            etPhoneNumber.setText(mUserData.account);
        } else if (mIsForgetPassword) {
            etPhoneNumber.setText(getPhoneNumber());
        } else {
            // A sign-up waiting for its PIN keeps its account in the user row.
            queryCurrentUser(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_verify_pincode:
                requestPinCode();
                break;
            case R.id.tv_complete_register:
                verifyPinCode();
                break;
            default:
                break;
        }
    }

    private String getAccount() {
        return covertAccountFrom(checkField(PGGApplication.getContext().getString(R.string.login_phone_number),
                (EditText) getView().findViewById(R.id.et_phone_number)));
    }

    /**
     * 發送簡訊驗證碼
     */
    private void requestPinCode() {
        if (getView() != null) {
            String account = getAccount();
            if (account.length() > 0) {
                RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPinCode, this)
                        .account(account)
                        .build();
                CommunicationManager.getInstance().addRequest(requestData, getActivity());
            }
        }
    }

    /**
     * 驗證簡訊驗證碼
     */
    private void verifyPinCode() {
        if (getView() != null) {
            String account = getAccount();
            if (account.length() > 0) {
                String pinCode = checkField(PGGApplication.getContext().getString(R.string.login_verify_pincode_title),
                        (EditText) getView().findViewById(R.id.et_pincode));
                if (pinCode.length() > 0) {
                    RequestData requestData = new RequestData.Builder(getVerifyType(), this)
                            .account(account)
                            .pinCode(pinCode)
                            .build();
                    CommunicationManager.getInstance().addRequest(requestData, getActivity());
                }
            }
        }
    }

    /**
     * A forgotten password is checked by VerifyPWPinCode, a sign-up by VerifyPinCode.
     */
    ApiURL.Type getVerifyType() {
        return mIsForgetPassword ? ApiURL.Type.VerifyPWPinCode : ApiURL.Type.VerifyPinCode;
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        if (!isAdded()) {
            return;
        }
        String errorMsg = null;
        switch (type) {
            case GetPinCode:
                GetPinCode getPinCode = covertObj(requestData.getResultContent(), GetPinCode.class);
                if (getPinCode != null && "0".equals(getPinCode.resultCode)) {
                    if (getView() != null) {
                        ((TextView) getView().findViewById(R.id.tv_verify_pincode))
                                .setText(R.string.login_request_pincode_again);
                    }
                    errorMsg = PGGApplication.getContext().getString(R.string.login_pincode_send);
                } else {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_pincode_send_error);
                }
                break;
            case VerifyPinCode:
                JsonObject result = getVerifyResult(requestData.getResultContent());
                if (result != null && result.has("result") && "0".equals(result.get("result").getAsString())) {
                    UserData userData = new UserData();
                    userData.account = result.get("phone").getAsString();
                    userData.password = result.get("pwd").getAsString();
                    updateUser(userData, false);
                    PggEditFragment pggEditFragment = PggEditFragment.newInstance(userData);
                    onFragmentAction.replaceFragment(pggEditFragment,
                            PGGApplication.getContext().getString(R.string.user_login), PggEditFragment.TAG);
                    errorMsg = mMessage;
                } else {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_pincode_error);
                }
                break;
            case VerifyPWPinCode:
                VerifyPinCode verifyPinCode = covertObj(requestData.getResultContent(), VerifyPinCode.class);
                if (verifyPinCode != null && "0".equals(verifyPinCode.resultCode)) {
                    UserData userData = new UserData();
                    userData.account = requestData.getAccount();
                    ForgetFragment forgetFragment = ForgetFragment.newInstance(userData);
                    onFragmentAction.replaceFragment(forgetFragment,
                            PGGApplication.getContext().getString(R.string.login_forget_password), ForgetFragment.TAG);
                } else {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_pincode_error);
                }
                break;
            default:
                break;
        }

        if (errorMsg != null) {
            showDialog(errorMsg, null);
        }
    }

    /**
     * The sign-up check answers {"result":{"result":"0","phone":…,"pwd":…}}, as for the sign-up
     * link that MainActivity handles; null when the reply is not of that shape.
     */
    private JsonObject getVerifyResult(String content) {
        try {
            JsonElement element = new Gson().fromJson(content, JsonElement.class);
            return element.getAsJsonObject().get("result").getAsJsonObject();
        } catch (RuntimeException e) {
            LogUtil.e("VerifyPinCode reply : " + content, e);
            return null;
        }
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        String account = getUserAccount(cursor);
        if (cursor != null) {
            cursor.close();
        }
        if (getView() != null) {
            EditText etPhoneNumber = (EditText) getView().findViewById(R.id.et_phone_number);
            etPhoneNumber.setText(account != null ? account : getPhoneNumber());
        }
    }
}
