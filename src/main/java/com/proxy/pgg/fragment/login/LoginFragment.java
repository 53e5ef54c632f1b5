package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * Login selector: phone and password login, new user, PayEasy or Facebook. The first three open
 * their screen on the back stack, so Back returns here. Facebook opens the session that the
 * activity's UiLifecycleHelper keeps; its result comes back through the activity's
 * onActivityResult.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    public final static String TAG = LoginFragment.class.getSimpleName();

    private OnFragmentAction onFragmentAction;

    public LoginFragment() {
        // Required empty public constructor
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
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
        return inflater.inflate(R.layout.fragment_login_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.login_pgg).setOnClickListener(this);
        view.findViewById(R.id.login_new_user).setOnClickListener(this);
        view.findViewById(R.id.login_payeasy).setOnClickListener(this);
        view.findViewById(R.id.login_facebook).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_pgg:
                onFragmentAction.replaceFragment(new RegisteredFragment(),
                        PGGApplication.getContext().getString(R.string.user_login),
                        RegisteredFragment.TAG, true);
                break;
            case R.id.login_new_user:
                onFragmentAction.replaceFragment(new NewUserFragment(),
                        PGGApplication.getContext().getString(R.string.login_new_user_register),
                        NewUserFragment.TAG, true);
                break;
            case R.id.login_payeasy:
                onFragmentAction.replaceFragment(PayeasyLoginFragment.newInstance(),
                        PGGApplication.getContext().getString(R.string.payeasy_login_title),
                        PayeasyLoginFragment.TAG, true);
                break;
            case R.id.login_facebook:
                facebookLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the active session for reading, asking the user to sign in.
     */
    private void facebookLogin() {
        Session session = Session.getActiveSession();
        if (session != null && !session.isOpened() && !session.isClosed()) {
            session.openForRead(new Session.OpenRequest(getActivity()));
        } else {
            Session.openActiveSession(getActivity(), true, null);
        }
    }
}
