package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Login;
import com.proxy.pgg.communicaiton.gson.SetAccount;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

import java.util.ArrayList;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class PayeasyLoginFragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    public final static String TAG = PayeasyLoginFragment.class.getSimpleName();

    /**
     * The page loaded once in onViewCreated. It is static and not final, so every instance shares
     * the same value.
     */
    private static String PAYEASY_LOGIN_URL = "https://www.payeasy.com.tw/Cas/login?service=http://api.game-portal.example/1.5/users/linkAccount&mode=mobile";

    /**
     * Assigned from the layout in onViewCreated. Every setting below is applied to it before the
     * login page is loaded.
     */
    protected WebView webView;

    /**
     * Set in onAttach from the host activity. It is used by onDetach and by the success paths in
     * receivedContent.
     */
    private OnFragmentAction onFragmentAction;

    public PayeasyLoginFragment() {
        // Required empty public constructor
    }

    public static PayeasyLoginFragment newInstance() {
        PayeasyLoginFragment fragment = new PayeasyLoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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
    public void onDetach() {
        super.onDetach();
        // Restores the host's action bar when this fragment is removed.
        onFragmentAction.setActionBarEnable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(LOGTAG, "shouldOverrideUrlLoading : " + Uri.parse(url).getScheme() + "://" + Uri.parse(url).getAuthority());

                boolean processed = false;
                if (url.startsWith("pgg://")) { // Custom scheme. Handle it ourselves.
                    Uri pggUri = Uri.parse(url);
                    LogUtil.i(LOGTAG, "url : " + pggUri.getScheme() + "://" + pggUri.getAuthority());
                    processLoginResult(pggUri);
                    processed = true; // It has been handled here.
                }
                return processed;
            }
        });

        // Scripts on the login page can run. On newer platforms they can also reach this fragment
        // through the object named "android".
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // earlier platforms expose every public method to the page
            webView.addJavascriptInterface(this, "android");
        }

        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.requestFocusFromTouch();
        webView.requestFocus();

        // Caching is off, and every cookie held by the app's WebViews is removed below. Together
        // these make the login page start without an earlier session.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        WebSettings ws = webView.getSettings();
        // The WebView keeps neither form entries nor passwords typed into the page.
        ws.setSaveFormData(false);
        ws.setSavePassword(false);

        // Loading comes last, so the client, settings and cookie clearing all apply to the first
        // request.
        webView.loadUrl(PAYEASY_LOGIN_URL);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 處理PayEasy登入結果
     *
     * @param pggUri
     */
    private void processLoginResult(Uri pggUri) {
        // Any authority other than "loginInfo" or "registerInfo" is ignored without a dialog.
        String authority = pggUri.getAuthority();
        LogUtil.i(LOGTAG, "authority : " + authority);

        if (authority.equals("loginInfo")) {
            LogUtil.i(LOGTAG, "size : " + pggUri.getPathSegments().size());
            if (pggUri.getPathSegments().size() >= 2) {
                String ac = pggUri.getPathSegments().get(0);
                String password = pggUri.getPathSegments().get(1);
                LogUtil.i(LOGTAG, "ac : " + ac);
                pggLogin(ac, password);
            } else {
                showDialog(getString(R.string.error), null);
            }
        } else if (authority.equals("registerInfo")) {
            LogUtil.i(LOGTAG, "size : " + pggUri.getPathSegments().size());
            if (pggUri.getPathSegments().size() >= 2) {
                String ac = pggUri.getPathSegments().get(0);
                String payEasyId = pggUri.getPathSegments().get(1);
                LogUtil.i(LOGTAG, "ac : " + ac);
                LogUtil.i(LOGTAG, "payEasyId : " + payEasyId);
                UserData userData = new UserData();
                userData.account = ac;
                userData.payEasyId = payEasyId;

                // The second path segment fills both the password and the payEasyId arguments.
                registerNewUser(ac, payEasyId, payEasyId);
            } else {
                showDialog(getString(R.string.error), null);
            }
        }
    }

    /**
     * Does nothing when the view is gone or either value is empty. Otherwise it queues Login with
     * the OS version, device name and brand, and the reply arrives in receivedContent.
     */
    private void pggLogin(String account, String password) {
        if (getView() != null) {
            if (account.length() > 0 && password.length() > 0) {
                RequestData requestData = new RequestData.Builder(ApiURL.Type.Login, this)
                        .account(account)
                        .password(password)
                        .operatingSystem("android")
                        .osVersion(getOSVersion())
                        .device(getDeviceName())
                        .brand(getBrand())
                        .build();
                CommunicationManager.getInstance().addRequest(requestData, getActivity());
            }
        }
    }

    /**
     * 使用 PayEasy 的帳號註冊新用戶
     *
     * @param account
     * @param password
     * @param payEasyId
     */
    private void registerNewUser(String account, String password, String payEasyId) {
        // Unlike pggLogin, this sends no OS version but adds payEasyId and status "1". It has no
        // view or empty-value checks.
        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetAccount, this)
                .account(account)
                .password(password)
                .operatingSystem("android")
                .device(getDeviceName())
                .brand(getBrand())
                .payEasyId(payEasyId)
                .status("1")
                .build();
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }


    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        String errorMsg = null;
        switch (type) {
            case SetAccount:
                SetAccount setAccount = covertObj(requestData.getResultContent(), SetAccount.class);
                if (setAccount == null) {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_network_error);
                } else {
                    // On success, the account and password are read back from the sent request for
                    // updateUser and the next screen. The back stack is cleared before
                    // PggEditFragment replaces this fragment. The success text is then shown
                    // through the shared dialog at the end.
                    if ("0".equals(setAccount.resultCode)) {
                        UserData userData = new UserData();
                        userData.account = requestData.getAccount();
                        userData.password = requestData.getPassword();
                        updateUser(userData);
                        clearBackstack();
                        PggEditFragment pggEditFragment = PggEditFragment.newInstance(userData);
                        onFragmentAction.replaceFragment(pggEditFragment,
                                PGGApplication.getContext().getString(R.string.user_login),
                                PggEditFragment.TAG);
                        errorMsg = PGGApplication.getContext().getString(R.string.register_success);
                    } else if ("-1".equals(setAccount.resultCode)) {
                        errorMsg = PGGApplication.getContext().getString(R.string.register_exist);
                    } else {
                        errorMsg = PGGApplication.getContext().getString(R.string.register_failed);
                    }
                }
                break;
            case Login:
                Login login = covertObj(requestData.getResultContent(), Login.class);
                if (login == null) {
                    errorMsg = PGGApplication.getContext().getString(R.string.login_network_error);
                } else {
                    if ("0".equals(login.resultCode)) {
                        // The row insert and navigation run only while the fragment is attached to
                        // an activity. A reply that arrives after detaching does nothing here.
                        if (getActivity() != null) {
                            LogUtil.i(LOGTAG, "login success");
                            // One row is built with the account and password the request was sent
                            // with, the current timestamp and the type "gpp". Operations then
                            // inserts it into URI_USER.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("account", requestData.getAccount());
                            contentValues.put("login_time", getCurrentTimestamp());
                            contentValues.put("type", "gpp");
                            contentValues.put("pwd", requestData.getPassword());

                            ArrayList<ContentValues> contentValuesArrayList = new ArrayList<ContentValues>();
                            contentValuesArrayList.add(contentValues);
                            OperationData operationData = new OperationData.Builder()
                                    .uri(DataProvider.URI_USER)
                                    .type(Operations.Type.Insert)
                                    .contentValuesList(contentValuesArrayList)
                                    .build();
                            Operations operations = new Operations();
                            operations.execute(operationData);
                            // The back stack is cleared before loginEnd tells the host that login
                            // has finished.
                            clearBackstack();
                            onFragmentAction.loginEnd();
                        }
                    } else if (!"2".equals(login.resultCode)) {
                        errorMsg = PGGApplication.getContext().getString(R.string.login_failed);
                    }
                }
                break;
        }
        // Covers both reply types. On a successful registration this is the success message, and
        // on a successful login errorMsg stays null, so no dialog appears.
        if (errorMsg != null) {
            showDialog(errorMsg, null);
        }
    }
}
