/*
 * Lets a user fill in name, nickname, birthday, gender and photo, sends them as a user-data update
 * and, after a successful update, logs the same account in and records the session. The account,
 * password and key come from the UserData given to newInstance, which the finish handler reads
 * directly. A tap on finish checks the fields and queues an UpdateUserData request.
 * receivedContent answers each reply type, and confirming the update's success dialog queues the
 * Login request whose reply completes the flow. The birthday and photo path are held in fields set
 * by the date picker callback and by setPicImage.
 */
package com.proxy.pgg.fragment.login;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.proxy.pgg.communicaiton.gson.Login;
import com.proxy.pgg.communicaiton.gson.SetUserProfile;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.DatePickerFragment;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.provider.Account;
import com.proxy.pgg.util.DataManager;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.Utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as click listener for the finish and photo frames, as callback for every request it
 * queues, and as listener for the date picker it opens.
 */
public class PggEditFragment extends BaseFragment implements View.OnClickListener,
    RequestCallback, DatePickerFragment.DatePickerDialogListener {

  public static final String TAG = PggEditFragment.class.getSimpleName();

  /**
   * Host activity, cast in onAttach. It stays null when the activity does not implement
   * OnFragmentAction.
   */
  private OnFragmentAction onFragmentAction;

  @InjectView(R.id.pgg_edit_name)
  EditText pggEditName;
  @InjectView(R.id.pgg_edit_nickname)
  EditText pggEditNickname;
  @InjectView(R.id.pgg_edit_pic)
  ImageView pggEditPic;
  @InjectView(R.id.pgg_edit_click)
  FrameLayout pggEditClick;
  @InjectView(R.id.pgg_edit_finish)
  FrameLayout pggEditFinish;
  @InjectView(R.id.pgg_edit_gender_male)
  RadioButton pggEditGenderMale;
  @InjectView(R.id.pgg_edit_gender_female)
  RadioButton pggEditGenderFemale;

  @InjectView(R.id.pgg_edit_selected_birthday)
  TextView pggEditSelectedBirthday;


  /**
   * File path of the chosen photo, set only by setPicImage while the view exists. While it is
   * null, no photo is attached to the update.
   */
  private String mImgPath = null;

  /**
   * Profile read from the arguments. It supplies account, password and key for both the update and
   * the later login, and it receives photoUrl and name after a SetUserProfile reply.
   */
  private UserData mUserData;

  /**
   * When data is null the bundle is still set but has no UserData entry, so onCreate reads null
   * from it.
   */
  public static PggEditFragment newInstance(UserData data) {
    PggEditFragment fragment = new PggEditFragment();
    Bundle args = new Bundle();
    if (data != null) {
      args.putSerializable("UserData", data);
    }
    fragment.setArguments(args);
    return fragment;
  }

  public PggEditFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mUserData is taken from the serialized copy in the arguments, which the framework keeps when
    // it recreates the fragment.
    if (getArguments() != null) {
      mUserData = (UserData) getArguments().getSerializable("UserData");
      LogUtil.d(LOGTAG, "===UserData===");
      LogUtil.json(mUserData.toString());
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast throws ClassCastException for a host that does not implement OnFragmentAction. It
      // is caught and logged here, which leaves onFragmentAction null.
      onFragmentAction = (OnFragmentAction) activity;
    } catch (Exception ex) {
      LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
    }
  }

  /**
   * Account and password joined as "account,password" just before the Login request is queued,
   * then passed to Account.insertData after a successful login.
   */
  private String keepData;
  /**
   * Birthday as whole seconds since the epoch in decimal text, set only by onDatePicked. It is
   * null until a date is picked, and the finish step stops while it is empty.
   */
  private String selectedBirthdayTimeStamp;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_pgg_edit, container, false);
    // Fills the @InjectView fields and the birthday click binding. ButterKnife.reset in
    // onDestroyView undoes this.
    ButterKnife.inject(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The finish and photo frames are routed to onClick here rather than through @OnClick, so they
    // share the switch below.
    view.findViewById(R.id.pgg_edit_finish).setOnClickListener(this);
    view.findViewById(R.id.pgg_edit_click).setOnClickListener(this);

    getArguments();

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.pgg_edit_click:
        changePic(onFragmentAction);
        break;

      case R.id.pgg_edit_finish:
        // 檢查填上資料
        if (getView() != null) {
          String name = String.valueOf(pggEditName.getText());
          // Account, new password and key are copied from mUserData, phone repeats the account,
          // and email is always sent empty. The builder becomes a request only after every check
          // below passes.
          RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.UpdateUserData, this)
              .account(mUserData.account)
              .passwordNew(mUserData.password)
              .key(mUserData.key)
              .email("")
              .phone(mUserData.account)
              ;
          // Name is required: an empty field shows a prompt and returns before any request is
          // built. Nickname below is optional and is left out when empty.
          if (!TextUtils.isEmpty(name)) {
            builder = builder.name(name);
          } else {
            showDialog("請輸入姓名", null);
            return;
          }

          String nickName = String.valueOf(pggEditNickname.getText());
          if (!TextUtils.isEmpty(nickName)) {
            builder.nickname(nickName);
          }

          // Birthday is required. Its timestamp is set only by onDatePicked, so a user who never
          // picked a date is stopped here.
          if (!TextUtils.isEmpty(selectedBirthdayTimeStamp)) {
            builder.birthday(selectedBirthdayTimeStamp);
          } else {
            showDialog("請設定生日", null);
            return;
          }

          // Gender is sent as "1" for male and "0" for female. With neither radio button checked,
          // a prompt is shown and nothing is sent. Male is tested first, so it wins if both report
          // checked.
          boolean isMale = pggEditGenderMale.isChecked();
          if (isMale) {
            builder.gender("1");
          } else {
            boolean isFemale = pggEditGenderFemale.isChecked();
            if (isFemale) {
              builder.gender("0");
            } else {
              showDialog("請選擇性別", null);
              return;
            }
          }

          RequestData requestData = builder.build();

          // A photo is attached only when the image view shows a drawable and a path was recorded.
          // A drawable without a path from setPicImage sends no file.
          if (pggEditPic.getDrawable() != null) {
            if (mImgPath != null) {
              requestData.setPhoto(new File(mImgPath));
            }
          }

          // The reply comes back later through receivedContent as UpdateUserData, because this
          // fragment was given to the builder as the callback.
          CommunicationManager.getInstance().addRequest(requestData, getActivity());

        }
        break;
      default:
        break;
    }

  }

  /**
   * Dispatches on the request type of a reply. Replies that arrive while the fragment is not added
   * are dropped by the isAdded check, so no dialog or host call is made then.
   */
  @Override
  public void receivedContent(ApiURL.Type type, RequestData errorRequestData) {

    if (isAdded()) {
      Gson gson = new Gson();

      switch (type) {
        case SetUserProfile: {
          SetUserProfile setUserProfile = covertObj(errorRequestData.getResultContent(),
              SetUserProfile.class);
          // A reply that parses to null, or whose resultCode is anything but "0", counts as a
          // failed update.
          if (setUserProfile == null
              || !"0".equals(setUserProfile.resultCode)) {
            showDialog(PGGApplication.getContext().getString(R.string.login_update_failed), null);
          } else {
            // On success the server's photo URL and the name still shown in the field are copied
            // into mUserData before updateUser stores it. The name is skipped if the view is
            // already gone.
            mUserData.photoUrl = setUserProfile.photoUrl;

            if (getView() != null) {
              EditText nameView = (EditText) getView().findViewById(R.id.pgg_edit_name);
              mUserData.name = String.valueOf(nameView.getText());
            }
            updateUser(mUserData);

            if (onFragmentAction != null) {
              onFragmentAction.loginEnd();
            }

          }
        }
        break;
        case UpdateUserData: {
          JsonElement element = gson.fromJson(errorRequestData.getResultContent(), JsonElement.class);
          // The reply must be a JSON object whose "result" member is itself an object. Anything
          // else, including a null element, is treated as a failed registration.
          if (element == null || !element.isJsonObject()
              || !element.getAsJsonObject().has("result")
              || !element.getAsJsonObject().get("result").isJsonObject()) {
            showDialog(getString(R.string.register_failed), null);
            break;
          }
          JsonObject jsonObject = element.getAsJsonObject();

          JsonObject resultObj = jsonObject.get("result").getAsJsonObject();
          // resultCode "0" means success, "-1" means the account already exists, and any other
          // value means failure. A result without resultCode shows nothing.
          if (resultObj.has("resultCode")) {
            String resultCode = resultObj.get("resultCode").getAsString();
            if (resultCode.equals("0")) {
              final CustomDialogFragment dialogFragment =
                  CustomDialogFragment.newInstance(getString(R.string.register_success));
              dialogFragment
                  .setPositiveButton(getString(R.string.custom_dialog_confirm),
                      new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          // Login is sent only after the user confirms the success dialog. It
                          // reuses the account as phone and sends the same password.
                          dialogFragment.dismiss();

                          // 登入
                          RequestData requestData = new RequestData
                              .Builder(ApiURL.Type.Login, PggEditFragment.this)
                              .phone(mUserData.account)
                              .passwordNew(mUserData.password)
                              .deviceID(getDeviceImei())
                              .build();
                          // keepData is set before the request is queued, so the Login branch can
                          // store it when the reply arrives.
                          keepData = mUserData.account + "," + mUserData.password;
                          CommunicationManager.getInstance()
                              .addRequest(requestData, getActivity());
                        }
                      });
              dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
            } else if (resultCode.equals("-1")) {
              showDialog(getString(R.string.register_exist), null);
            } else {
              showDialog(getString(R.string.register_failed), null);
            }
          }

        }
        break;
        // A reply that parses to null is reported as a network error. A parsed reply with any
        // resultCode other than "0" is reported as a login failure.
        case Login: {
          Login login = covertObj(errorRequestData.getResultContent(), Login.class);
          String errorMsg = null;
          if (login == null) {
            errorMsg = PGGApplication.getContext().getString(R.string.login_network_error);
            showDialog(errorMsg, null);
            break;
          }
          if ("0".equals(login.resultCode)) {
            if (getActivity() != null) {
              //設定推播
              Utility.registerPusher(getActivity(), login.token, login.uid);

              // A single row holding account, login time, type "gpp" and password is inserted
              // through the user URI by an Operations task.
              ContentValues values = new ContentValues();
              values.put("account", mUserData.account);
              values.put("login_time", getCurrentTimestamp());
              values.put("type", "gpp");
              values.put("pwd", mUserData.password);

              ArrayList<ContentValues> contentValues = new ArrayList<>();
              contentValues.add(values);
              OperationData operationData = new OperationData.Builder()
                  .uri(DataProvider.URI_USER)
                  .type(Operations.Type.Insert)
                  .contentValuesList(contentValues)
                  .build();
              Operations operation = new Operations();
              operation.execute(operationData);

              // The back stack is cleared and the host is told login finished. After that, the
              // user id, token, uid and the "account,password" pair are stored.
              clearBackstack();
              onFragmentAction.loginEnd();

              storeUserId(login.userId);
              DataManager.setToken(login.token);
              DataManager.setUid(login.uid);
              Account.insertData(getActivity(), keepData);
            }
          } else {
            errorMsg = PGGApplication.getContext().getString(R.string.login_failed);
            showDialog(errorMsg, null);
          }

        }


        default:
          break;
      }

    }
  }

  /**
   * Shows the chosen bitmap and records its path, but only while the view exists. A call after the
   * view is gone changes neither, so no photo path is kept.
   */
  public void setPicImage(Bitmap bitmap, String mImgPath) {

    if (getView() != null) {
      this.mImgPath = mImgPath;

      ImageView imageView = (ImageView) getView().findViewById(R.id.pgg_edit_pic);
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the injected fields, matching the inject in onCreateView.
    ButterKnife.reset(this);
  }


  /**
   * Invoked through the injector's debouncing listener on the birthday label.
   */
  @OnClick(R.id.pgg_edit_selected_birthday)
  public void onBirthdaySelectClick() {
    LogUtil.d(TAG, "onBirthdaySelectClick");
    showDatePicker();
  }

  private void showDatePicker() {
    DatePickerFragment newFragment = new DatePickerFragment();
    Bundle bundle = new Bundle();
    // The picker is shown only when a fragment manager exists. The listener is set first so the
    // chosen date reaches onDatePicked.
    bundle.putBoolean("isFromDate", false);
    newFragment.setArguments(bundle);
    if (getFragmentManager() != null) {
      newFragment.setListener(this);
      newFragment.show(getFragmentManager(), DatePickerFragment.TAG);
    }
  }

  /**
   * Shows the date as yyyy/MM/dd and keeps it as seconds since the epoch. Integer division drops
   * the milliseconds, so 1500000000999 ms becomes "1500000000".
   */
  @Override
  public void onDatePicked(DialogFragment dialog, Calendar c, boolean isFromDate) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    final String formatedBirthday = format.format(c.getTime());

    pggEditSelectedBirthday.setText(formatedBirthday);

    final String timeStamp = String.valueOf(c.getTimeInMillis() / 1000);
    this.selectedBirthdayTimeStamp = timeStamp;

    LogUtil.d("Selected timestamp : " + selectedBirthdayTimeStamp);
  }
}
