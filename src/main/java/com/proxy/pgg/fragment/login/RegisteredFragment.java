/*
 * Signs an existing user in with phone number and password, and sends a forgotten password or a
 * code-"2" login to the PIN verification screen. A login tap reads both fields, queues a Login
 * request with this fragment as callback, and keeps "account,password" in keepData.
 * receivedContent then reads the reply. On resultCode "0" the session is recorded and the host is
 * told login finished, on "2" the credentials are passed on for verification, and any other reply
 * shows an error.
 */
package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.Login;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.provider.Account;
import com.proxy.pgg.util.DataManager;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.Utility;

import java.util.ArrayList;

public class RegisteredFragment extends BaseFragment implements View.OnClickListener, RequestCallback {

  public static final String TAG = RegisteredFragment.class.getSimpleName();

  /**
   * Set in onAttach from the host. It stays null if the host does not implement OnFragmentAction,
   * because the failed cast is only logged.
   */
  private OnFragmentAction onFragmentAction;

  public RegisteredFragment() {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      onFragmentAction = (OnFragmentAction) activity;
    } catch (Exception ex) {
      LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.fragment_login_registered, container, false);
  }

  /**
   * Holds "account,password" from the last login attempt. The reply handler splits it at the first
   * comma, so a password with commas stays whole: "0912,a,b" gives account "0912" and password
   * "a,b".
   */
  private String keepData;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.registered_forget_password).setOnClickListener(this);
    view.findViewById(R.id.registered_login).setOnClickListener(this);

    ((TextView) view.findViewById(R.id.registered_forget_password))
        .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

    // The phone field is pre-filled from getPhoneNumber each time the view is built.
    EditText phoneNumber = (EditText) view.findViewById(R.id.registered_phone_number);
    phoneNumber.setText(getPhoneNumber());
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.registered_forget_password:
        // The back stack is cleared before the verification screen is shown. Null user data and
        // true mark the forgotten-password path, while the code-"2" login reply passes user data
        // and false.
        clearBackstack();
        VerifyPinCodeFragment verifyPinCodeFragment = VerifyPinCodeFragment.newInstance(
            PGGApplication.getContext().getString(R.string.register_success),
            null,
            true);
        onFragmentAction.replaceFragment(verifyPinCodeFragment, PGGApplication.getContext()
                .getString(R.string.login_forget_password),
            VerifyPinCodeFragment.TAG, true);
        break;
      case R.id.registered_login:
        pggLogin();
        break;
      default:
        break;
    }
  }


  /**
   * Does nothing when the view is gone. The request is queued only when both the converted account
   * and the password are non-empty.
   */
  private void pggLogin() {
    if (getView() != null) {
      String password = checkField(PGGApplication.getContext().getString(R.string.login_password),
          (EditText) getView().findViewById(R.id.registered_password));
      String phoneNumber = checkField(PGGApplication.getContext()
              .getString(R.string.login_phone_number),
          (EditText) getView().findViewById(R.id.registered_phone_number));

      String account = covertAccountFrom(phoneNumber);
      if (account.length() > 0 && password.length() > 0) {
        RequestData requestData = new RequestData
            .Builder(ApiURL.Type.Login, this)
            .phone(account)
            .passwordNew(password)
            .deviceID(getDeviceImei())
            .build();

        // Stored before queueing so the reply handler can read both values back.
        keepData = account + "," + password;
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
      }
    }
  }

  @Override
  public void receivedContent(ApiURL.Type type, RequestData errorRequestData) {
    // Collects the single message shown after the switch. It stays null on the paths that need no
    // dialog.
    String errorMsg = null;
    switch (type) {
      case Login: {
        Login login =
            covertObj(errorRequestData.getResultContent(), Login.class);
        if (login == null) {
          errorMsg = PGGApplication.getContext().getString(R.string.login_network_error);
        } else {
          // This success path matches the one in PggEditFragment, except that account and password
          // are parsed back from keepData rather than read from a UserData.
          if ("0".equals(login.resultCode)) {
            if (getActivity() != null) {
              //設定推播
              Utility.registerPusher(getActivity(), login.token, login.uid);

              // The password is everything after the first comma and the account is everything
              // before it.
              String password = keepData.substring(keepData.indexOf(',') + 1);
              String account = keepData.substring(0, keepData.indexOf(','));

              ContentValues values = new ContentValues();
              values.put("account", account);
              values.put("login_time", getCurrentTimestamp());
              values.put("type", "gpp");
              values.put("pwd", password);

              ArrayList<ContentValues> contentValues = new ArrayList<>();
              contentValues.add(values);
              OperationData operationData = new OperationData.Builder()
                  .uri(DataProvider.URI_USER)
                  .type(Operations.Type.Insert)
                  .contentValuesList(contentValues)
                  .build();
              Operations operation = new Operations();
              operation.execute(operationData);

              clearBackstack();
              onFragmentAction.loginEnd();

              storeUserId(login.userId);
              DataManager.setToken(login.token);
              DataManager.setUid(login.uid);
              Account.insertData(getActivity(), keepData);
            }
          } else if ("2".equals(login.resultCode)) {
            // 登入錯誤
            UserData userData = new UserData();
            // The request carries them as phone and passwordNew; keepData holds "account,password".
            userData.account = keepData.substring(0, keepData.indexOf(','));
            userData.password = keepData.substring(keepData.indexOf(',') + 1);

            // resultCode "2" hands the same credentials to the verification screen with false and
            // sets no error message.
            VerifyPinCodeFragment verifyPinCodeFragment = VerifyPinCodeFragment.newInstance(
                PGGApplication.getContext().getString(R.string.register_success),
                userData,
                false);
            onFragmentAction.replaceFragment(verifyPinCodeFragment, "",
                VerifyPinCodeFragment.TAG);

          } else {
            errorMsg = PGGApplication.getContext().getString(R.string.login_failed);
          }
        }
      }
      break;
      default:
        break;
    }

    // Only a reply that parses to null or an unexpected resultCode sets errorMsg, so success and
    // code "2" show no dialog.
    if (errorMsg != null) {
      showDialog(errorMsg, null);
    }
  }

}
