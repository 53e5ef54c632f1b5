/*
 * Lets a user set a new password for an account identified by a phone number. newInstance stores
 * userData.toString() under the "UserData" argument, and onCreate parses that string back with
 * Gson, so the toString output must be JSON that UserData can read. onViewCreated prefills the
 * phone field from the parsed account and wires the set-password button to setPassword.
 * setPassword queues a SetPassword request with this fragment as the callback. receivedContent
 * handles the reply: resultCode "0" swaps in LoginFragment through the host's OnFragmentAction,
 * and every outcome ends in one dialog.
 */
package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.SetPassword;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class ForgetFragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    public final static String TAG = ForgetFragment.class.getSimpleName();

    /**
     * Filled in onCreate from the "UserData" argument. It stays null when there are no arguments
     * or the string is empty, which is why onViewCreated checks it before prefilling.
     */
    private UserData mUserData;

    /**
     * The host activity, set in onAttach. It stays null when the activity does not implement
     * OnFragmentAction, because the failed cast is only logged.
     */
    private OnFragmentAction onFragmentAction;

    public ForgetFragment() {
        // Required empty public constructor
    }

    /**
     * The key "UserData" must match the key onCreate reads back.
     */
    public static ForgetFragment newInstance(UserData userData) {
        ForgetFragment fragment = new ForgetFragment();
        Bundle args = new Bundle();
        args.putString("UserData", userData.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String userDataString = getArguments().getString("UserData");
            if (!TextUtils.isEmpty(userDataString)) {
                mUserData = new Gson().fromJson(userDataString, UserData.class);
                LogUtil.d(LOGTAG, "===UserData=== : " + mUserData.toString());
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not an OnFragmentAction throws a ClassCastException here, which is caught
        // and logged instead of propagating.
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
        return inflater.inflate(R.layout.fragment_login_forget, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.forget_set_password).setOnClickListener(this);

        EditText etPhoneNumber = (EditText) getView().findViewById(R.id.forget_phone_number);
        // The phone field is prefilled only when an account was passed in. Otherwise it keeps
        // whatever the layout gives it.
        if (mUserData != null && !TextUtils.isEmpty(mUserData.account)) {
            etPhoneNumber.setText(covertAccountFrom(mUserData.account));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_set_password:
                setPassword();
                break;
        }
    }

    /**
     * Receives the reply to the request queued in setPassword. Each branch only sets errorMsg, and
     * the single check at the end shows it. On success the confirmation dialog therefore appears
     * after the LoginFragment replacement has been requested.
     */
    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        String errorMsg = null;
        switch (type) {
            case SetPassword:
                SetPassword setPassword = covertObj(requestData.getResultContent(), SetPassword.class);
                if (setPassword == null) {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_network_error);
                } else {
                    // Success is the literal string "0". Comparing from the literal means a null
                    // resultCode falls into the failure branch instead of throwing.
                    if ("0".equals(setPassword.resultCode)) {
                        LoginFragment loginFragment = LoginFragment.newInstance();
                        errorMsg = PGGApplication.getContext().getString(R.string.password_set_success);
                        onFragmentAction.replaceFragment(loginFragment,
                                PGGApplication.getContext().getString(R.string.user_login),
                                LoginFragment.TAG);
                    } else {
                        errorMsg = PGGApplication.getContext().getString(R.string.login_set_failed);
                    }
                }
                break;
        }

        if (errorMsg != null) {
            showDialog(errorMsg, null);
        }
    }

    /**
     * 設定新密碼
     */
    private void setPassword() {
        // The fields are read from the view, so a click that arrives after the view is gone does
        // nothing.
        if (getView() != null) {
            String passwordConfirm = checkField(PGGApplication.getContext().getString(R.string.login_password_confirm), (EditText) getView().findViewById(R.id.forget_password_confirm));
            String password = checkField(PGGApplication.getContext().getString(R.string.login_password), (EditText) getView().findViewById(R.id.forget_password));
            String phoneNumber = checkField(PGGApplication.getContext().getString(R.string.login_phone_number), (EditText) getView().findViewById(R.id.forget_phone_number));
            // The request carries the converted account, not the raw text from the phone field.
            String account = covertAccountFrom(phoneNumber);

            // If any of the three values is empty, no request is sent and this method shows no
            // dialog.
            if (account.length() > 0 && password.length() > 0 && passwordConfirm.length() > 0) {
                // The comparison is exact. "abc1" and "abc1 " differ, so the mismatch dialog is
                // shown and nothing is sent.
                if (password.equals(passwordConfirm)) {
                    RequestData requestData = new RequestData.Builder(ApiURL.Type.SetPassword, this)
                            .account(account)
                            .newPassword(password)
                            .build();
                    // The reply comes back to receivedContent because this fragment was passed to
                    // the builder as the callback.
                    CommunicationManager.getInstance().addRequest(requestData, getActivity());
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.login_same_password), null);
                }
            }
        }
    }

}
