/*
 * Registers a new account from a phone number and a password typed twice, and shows the EULA page
 * on request. onViewCreated calls queryPageInfo with this fragment as the DatabaseCallback.
 * queryResult then checks how old the stored page is and, if it is older than ONE_MONTH, queues a
 * GetPageInfo request. receivedContent stores a good page reply with insertPageInfo. The register
 * button requires the terms checkbox, three non-empty fields and matching passwords before it
 * queues SetAccount. The SetAccount reply leads either to a confirmation dialog that goes back, or
 * to an error dialog.
 */
package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.TypePage;
import com.proxy.pgg.communicaiton.gson.GetPageInfo;
import com.proxy.pgg.communicaiton.gson.PageInfo;
import com.proxy.pgg.communicaiton.gson.SetAccount;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class NewUserFragment extends BaseFragment implements View.OnClickListener, RequestCallback, DatabaseCallback {
    public final static String TAG = NewUserFragment.class.getSimpleName();

    /**
     * Set in onAttach. It stays null if the host does not implement OnFragmentAction, since the
     * cast failure is only logged.
     */
    private OnFragmentAction onFragmentAction;

    public NewUserFragment() {
        // Required empty public constructor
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
        return inflater.inflate(R.layout.fragment_login_new_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.new_register).setOnClickListener(this);
        view.findViewById(R.id.login_policy).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.login_policy)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Starts the page-info lookup. Its result arrives in queryResult, which decides whether to
        // fetch the EULA again.
        queryPageInfo(this, TypePage.EULA);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_register:
                registerNewUser();
                break;
            case R.id.login_policy:
                // The EULA content is looked up on each click, not once when the view is created.
                String htmlContent = getPageInfoHtmlContent(TypePage.EULA);
                showHtmlDialog(PGGApplication.getContext().getString(R.string.login_service), htmlContent);
                break;
        }
    }

    /**
     * 註冊新用戶
     */
    private void registerNewUser() {
        if (getView() != null) {
            CheckBox checkBox = (CheckBox) getView().findViewById(R.id.login_check);
            // If the terms box is unchecked, only a dialog with the login_service text is shown
            // and no fields are read.
            if (checkBox.isChecked()) {
                String passwordConfirm = checkField(PGGApplication.getContext().getString(R.string.login_password_confirm), (EditText) getView().findViewById(R.id.new_password_confirm));
                String password = checkField(PGGApplication.getContext().getString(R.string.login_password), (EditText) getView().findViewById(R.id.new_password));
                String phoneNumber = checkField(PGGApplication.getContext().getString(R.string.login_phone_number), (EditText) getView().findViewById(R.id.new_phone_number));
                String account = covertAccountFrom(phoneNumber);

                // An empty value in any of the three fields stops here without a request and
                // without a dialog from this method.
                if (account.length() > 0 && password.length() > 0 && passwordConfirm.length() > 0) {
                    if (password.equals(passwordConfirm)) {
                        // Unlike a password reset, registration also sends the platform string
                        // "android", the device name and the brand.
                        RequestData requestData = new RequestData.Builder(ApiURL.Type.SetAccount, this)
                                .account(account)
                                .password(password)
                                .operatingSystem("android")
                                .device(getDeviceName())
                                .brand(getBrand())
                                .build();
                        CommunicationManager.getInstance().addRequest(requestData, getActivity());
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.login_same_password), null);
                    }
                }
            } else {
                showDialog(PGGApplication.getContext().getString(R.string.login_service), null);
            }
        }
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
                    if ("0".equals(setAccount.resultCode)) {
                        // Success leaves errorMsg null and shows its own dialog instead. Its
                        // confirm button dismisses the dialog and then goes back through the
                        // activity's back handling.
                        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(getString(R.string.login_pincode_send));
                        dialogFragment.setPositiveButton(getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogFragment.dismiss();
                                getActivity().onBackPressed();
                            }
                        });

                        dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
                    } else if ("-1".equals(setAccount.resultCode)) {
                        errorMsg = PGGApplication.getContext().getString(R.string.register_exist);
                    } else {
                        errorMsg = PGGApplication.getContext().getString(R.string.register_failed);
                    }
                }
                break;
            case GetPageInfo:
                GetPageInfo getPageInfo = covertObj(requestData.getResultContent(), GetPageInfo.class);
                // A page is stored only when the reply parses, carries a page and has resultCode
                // "0". Any failure is dropped silently because errorMsg stays null for this case.
                if (getPageInfo != null && getPageInfo.page != null && "0".equals(getPageInfo.resultCode)) {
                    PageInfo pageInfo = getPageInfo.page;
                    insertPageInfo(TypePage.EULA, pageInfo);
                }
                break;
        }

        if (errorMsg != null) {
            showDialog(errorMsg, null);
        }
    }

    /**
     * Handles the lookup started in onViewCreated. Results for any URI other than URI_PAGE_INFO
     * skip the age check, but their cursor is still closed at the end.
     */
    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_PAGE_INFO.equals(uri)) {
            long syncTime = getPageInfoSyncTime(cursor);
            long currentTime = getCurrentTimestamp();
            // The test is strictly greater than. If syncTime is exactly ONE_MONTH behind
            // currentTime, nothing is fetched; one unit older triggers a GetPageInfo request for
            // the EULA in the current area.
            if ((currentTime - syncTime) > ONE_MONTH) {
                LogUtil.i(TAG, "資料於設定時間內末更新過");
                RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPageInfo, this)
                        .area(getArea())
                        .page(TypePage.EULA)
                        .build();
                // Queued without an activity argument, unlike the register request. The reply
                // still reaches receivedContent through this callback.
                CommunicationManager.getInstance().addRequest(requestData);
            } else {
                LogUtil.i(TAG, "資料於設定時間內已更新過");
            }
        }
        // The cursor is closed after every query result, whatever its URI, once the sync time has
        // been read from it.
        cursor.close();
    }

}
