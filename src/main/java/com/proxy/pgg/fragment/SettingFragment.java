/*
 * Shows and edits the signed-in user's profile settings. When the view is created, a CursorLoader
 * reads the most recently logged-in user row into the shared userData. The fragment also requests
 * job and title lists and two info pages from the server, and queries the local job and title
 * tables. Each edit dialog ends in setUserProfile or setPassword, which queue a server request
 * carrying userData's account and password. receivedContent handles every server reply: a
 * successful profile change triggers a GetUserProfile fetch whose result is written back to the
 * local database, and other replies fill the job, title and page tables.
 */
package com.proxy.pgg.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.adapter.JobAdapter;
import com.proxy.pgg.adapter.TitleAdapter;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.TypePage;
import com.proxy.pgg.communicaiton.gson.GetJobTitle;
import com.proxy.pgg.communicaiton.gson.GetPageInfo;
import com.proxy.pgg.communicaiton.gson.GetUserProfile;
import com.proxy.pgg.communicaiton.gson.Job;
import com.proxy.pgg.communicaiton.gson.PageInfo;
import com.proxy.pgg.communicaiton.gson.SetPassword;
import com.proxy.pgg.communicaiton.gson.SetUserProfile;
import com.proxy.pgg.communicaiton.gson.Team;
import com.proxy.pgg.communicaiton.gson.Title;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements five callback interfaces, so one instance acts as loader owner, click and list-item
 * listener, server callback, database callback and date listener; each callback branches on the
 * id, URI or request type to tell its sources apart.
 */
public class SettingFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener, RequestCallback,
        DatePickerFragment.DatePickerDialogListener, AdapterView.OnItemClickListener,
        DatabaseCallback {
    public static final String TAG = SettingFragment.class.getSimpleName();

    /**
     * Taken from the host activity in onAttach and passed to changePic; stays null when the
     * activity does not implement OnFragmentAction.
     */
    private OnFragmentAction onFragmentAction;

    /**
     * Filled from the newest user row in onLoadFinished and read by every request builder, so
     * edits before the loader has delivered a row are sent with null account and password.
     */
    private UserData userData;

    /**
     * Backs the job selection dialog; it starts without a cursor, and queryResult swaps in the
     * local job rows once the query returns.
     */
    private JobAdapter jobAdapter;

    /**
     * Backs the title selection dialog in the same way as jobAdapter, filled from the local title
     * table.
     */
    private TitleAdapter titleAdapter;

    /**
     * Holds the new password between setPassword and the SetPassword reply, because the reply
     * handler gets only the RequestData; a second change before the first reply overwrites it.
     */
    private String tmpNewPassword;

    public static boolean isValidEmail(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnFragmentAction only logs a warning here, leaving
        // onFragmentAction null instead of failing the attach.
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
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // userData and both adapters are created before any loader or query starts, so the
        // callbacks below always find non-null objects to fill.
        userData = new UserData();
        jobAdapter = new JobAdapter(getActivity(), null);
        titleAdapter = new TitleAdapter(getActivity(), null);

        if (getLoaderManager() != null) {
            // Loader id 0 is the only loader; onCreateLoader ignores the id and always builds the
            // user-row query.
            getLoaderManager().initLoader(0, null, this);
        }

        // Each settings row is its own clickable ViewGroup; onClick switches on these ids, and
        // setting_about gets no listener.
        view.findViewById(R.id.setting_user).setOnClickListener(this);
        view.findViewById(R.id.setting_name).setOnClickListener(this);
        view.findViewById(R.id.setting_nickname).setOnClickListener(this);
        view.findViewById(R.id.setting_gender).setOnClickListener(this);
        view.findViewById(R.id.setting_email).setOnClickListener(this);
        view.findViewById(R.id.setting_password).setOnClickListener(this);
        view.findViewById(R.id.setting_address).setOnClickListener(this);
        view.findViewById(R.id.setting_birthday).setOnClickListener(this);
        view.findViewById(R.id.setting_job).setOnClickListener(this);
        view.findViewById(R.id.setting_job_title).setOnClickListener(this);
        view.findViewById(R.id.setting_policy).setOnClickListener(this);

        // Starts four network requests and two local queries without waiting; results arrive in
        // any order through receivedContent and queryResult.
        getJobTitle();
        queryJob();
        queryTitle();
        getContactInfo();
        getPrivacy();

        // Long press on the icon shows the last known location and resets the first-time-open flag
        view.findViewById(R.id.ivPGGIcon).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Location location = null;
                if (getActivity() instanceof MainActivity) {
                    location = ((MainActivity) getActivity()).getLastLocation();
                }

                // Latitude and longitude stay 0 when the host is not a MainActivity or has no last
                // location, so the dialog then reads "Latitude:0.0 Longitude:0.0".
                double latitude = 0d;
                double longitude = 0d;

                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }

                // The request code lets the host activity tell this dialog's button clicks apart;
                // the negative button is labelled to open the location in Google Maps.
                SimpleDialogFragment.createBuilder(
                        getActivity(), getFragmentManager())
                        .setTitle(R.string.notice)
                        .setMessage("Latitude:" + latitude + "\nLongitude:" + longitude)
                        .setPositiveButtonText(R.string.action_ok)
                        .setNegativeButtonText("在Google Map觀看")
                        .setRequestCode(MainActivity.SHOW_GOOGLE_MAP_DIALOG_REQUEST_CODE)
                        .show();
                // Writing 0 resets the "first_time_open" preference, which is how the long press
                // clears that flag.
                storeFirstTimeOpenFlag(0);
                return true;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Releases the cursors handed in by queryResult, since the adapters outlive the view only
        // as fields of this fragment.
        if (jobAdapter != null) {
            jobAdapter.changeCursor(null);
        }
        if (titleAdapter != null) {
            titleAdapter.changeCursor(null);
        }
        super.onDestroyView();
    }

    /**
     * Stores an int under "first_time_open"; commit writes synchronously, so the value is saved
     * before the method returns.
     */
    private void storeFirstTimeOpenFlag(int flag) {
        SharedPreferences prefs = getSharedPreferences();
        Log.i(TAG, "storeFirstTimeOpenFlag : " + flag);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first_time_open", flag);
        editor.commit();
    }

    /**
     * The tag travels with the request and comes back in receivedContent, where it is cast to
     * TypePage to tell the Contact reply from the Privacy reply, since both use GetPageInfo.
     */
    private void getContactInfo() {
        RequestData requestData = new RequestData.Builder(
                ApiURL.Type.GetPageInfo, this)
                .area(getArea())
                .page(TypePage.Contact)
                .build();
        requestData.setTag(TypePage.Contact);
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Same request as getContactInfo but for the Privacy page; its stored content is what the
     * policy row later shows through getPageInfoHtmlContent.
     */
    private void getPrivacy() {
        RequestData requestData = new RequestData.Builder(
                ApiURL.Type.GetPageInfo, this)
                .area(getArea())
                .page(TypePage.Privacy)
                .build();
        requestData.setTag(TypePage.Privacy);
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Needs no tag because only one GetJobTitle request is made; its reply fills both the job and
     * the title tables in insertGetJobTitle.
     */
    private void getJobTitle() {
        RequestData requestData = new RequestData.Builder(
                ApiURL.Type.GetJobTitle, this)
                .build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Runs as a background database Operation with this fragment as callback; the resulting cursor
     * arrives in queryResult keyed by URI_JOB.
     */
    private void queryJob() {
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_JOB)
                .type(Operations.Type.Query)
                .callback(this)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }


    /**
     * Same as queryJob but for URI_TITLE, so queryResult routes its cursor to titleAdapter.
     */
    private void queryTitle() {
        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_TITLE)
                .type(Operations.Type.Query)
                .callback(this)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_JOB.equals(uri)) {
            jobAdapter.changeCursor(cursor);
        } else if (DataProvider.URI_TITLE.equals(uri)) {
            titleAdapter.changeCursor(cursor);
        }
    }


    /**
     * Sets every row's title first and then its content; a null view, for example after the view
     * is gone, makes the whole call a no-op.
     */
    private void setUserForm(View view, UserData userData) {
        if (view != null) {
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_name),
                    PGGApplication.getContext().getString(R.string.setting_name));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_nickname),
                    PGGApplication.getContext().getString(R.string.setting_nickname));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_gender),
                    PGGApplication.getContext().getString(R.string.setting_gender));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_email),
                    PGGApplication.getContext().getString(R.string.setting_email));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_password),
                    PGGApplication.getContext().getString(R.string.setting_password));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_address),
                    PGGApplication.getContext().getString(R.string.setting_address));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_birthday),
                    PGGApplication.getContext().getString(R.string.setting_birthday));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_job),
                    PGGApplication.getContext().getString(R.string.setting_job));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_job_title),
                    PGGApplication.getContext().getString(R.string.setting_job_title));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_policy),
                    PGGApplication.getContext().getString(R.string.setting_policy));
            setUserRowTitle((ViewGroup) view.findViewById(R.id.setting_about),
                    PGGApplication.getContext().getString(R.string.setting_about));

            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_name),
                    userData.name);
            // An empty or null nickname shows the placeholder text meaning "not set yet" instead
            // of a blank row.
            if (!TextUtils.isEmpty(userData.nickname)) {
                setUserRowContent((ViewGroup) view.findViewById(R.id.setting_nickname),
                        userData.nickname);
            } else {
                setUserRowContent((ViewGroup) view.findViewById(R.id.setting_nickname),
                        "尚未設定");
            }

            // Gender "1" is shown as male and "0" as female; any other value leaves the row's
            // previous text untouched.
            if ("1".equals(userData.gender)) {
                setUserRowContent((ViewGroup) view.findViewById(R.id.setting_gender),
                        "男");
            } else if ("0".equals(userData.gender)) {
                setUserRowContent((ViewGroup) view.findViewById(R.id.setting_gender),
                        "女");
            }

            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_email),
                    userData.email);
            // The stored password is never shown; the row always displays a fixed mask of ten
            // asterisks.
            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_password),
                    "**********");
            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_address),
                    userData.address);
            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_birthday),
                    userData.birthday);
            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_job_title),
                    userData.jobTitle);
            setUserRowContent((ViewGroup) view.findViewById(R.id.setting_job),
                    userData.job);
        }
    }

    /**
     * Looks up the shared setting_title child inside the given row, so the same helper serves
     * every row; rows without that child are skipped silently.
     */
    private void setUserRowTitle(ViewGroup viewGroup, String title) {
        if (viewGroup != null && viewGroup.findViewById(R.id.setting_title) != null) {
            TextView textView = (TextView) viewGroup.findViewById(R.id.setting_title);
            textView.setText(title);
        }
    }

    /**
     * Same lookup as setUserRowTitle but for the setting_content child that holds the value.
     */
    private void setUserRowContent(ViewGroup viewGroup, String content) {
        if (viewGroup != null && viewGroup.findViewById(R.id.setting_content) != null) {
            TextView textView = (TextView) viewGroup.findViewById(R.id.setting_content);
            textView.setText(content);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(
                getActivity(),
                DataProvider.URI_USER, null, null, null,
                "login_time DESC "
                        + " LIMIT 1 "
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // An empty cursor leaves userData and the form unchanged, so the rows keep their layout
        // defaults.
        if (cursor != null && cursor.moveToFirst()) {
            userData.account = cursor.getString(cursor.getColumnIndex("account"));
            userData.password = cursor.getString(cursor.getColumnIndex("pwd"));
            userData.name = cursor.getString(cursor.getColumnIndex("name"));
            userData.email = cursor.getString(cursor.getColumnIndex("email"));
            userData.address = cursor.getString(cursor.getColumnIndex("address"));
            // birthday is stored in seconds
            long timestamp = cursor.getLong(cursor.getColumnIndex("birthday"));
            // The stored seconds are multiplied by 1000 because Date expects milliseconds; for
            // example 86400 becomes 86400000, one day after the epoch, formatted as yyyy/MM/dd in
            // the device's default time zone.
            Date date = new java.util.Date(timestamp * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            userData.birthday = sdf.format(date);
            userData.job = cursor.getString(cursor.getColumnIndex("job"));
            userData.jobTitle = cursor.getString(cursor.getColumnIndex("title"));
            userData.photoUrl = cursor.getString(cursor.getColumnIndex("photo_url"));
            userData.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            userData.gender = cursor.getString(cursor.getColumnIndex("gender"));

            // The view can be gone when the loader delivers, so the photo and form are refreshed
            // only while getView is non-null.
            if (getView() != null) {
                ImageView userPic = (ImageView) getView().findViewById(R.id.setting_user_pic);
                if (userPic != null && !TextUtils.isEmpty(userData.photoUrl)) {
                    PGGPicasso.getInstance(getActivity()).load(userData.photoUrl).fit().centerInside()
                            .into(userPic);
                }

                setUserForm(getView(), userData);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onClick(View view) {
        // title and key are set only by the plain text rows; gender, birthday, job, title, picture
        // and policy handle themselves in the switch and leave title null, so no edit dialog
        // follows.
        String title = null;
        String key = null;

        switch (view.getId()) {
            case R.id.setting_user:
                changePic(onFragmentAction);
                break;
            case R.id.setting_name:
                title = PGGApplication.getContext().getString(R.string.setting_name);
                key = "name";
                break;
            case R.id.setting_nickname:
                title = PGGApplication.getContext().getString(R.string.setting_nickname);
                key = "nickname";
                break;
            case R.id.setting_gender:
                showGenderChooseDialog();
                break;
            case R.id.setting_birthday:
                showDatePicker();
                break;
            case R.id.setting_email:
                title = PGGApplication.getContext().getString(R.string.setting_email);
                key = "email";
                break;
            case R.id.setting_password:
                title = PGGApplication.getContext().getString(R.string.setting_password);
                // "pwd" is the column name for the password; it sends the edit dialog down the
                // setPassword path instead of setUserProfile.
                key = "pwd";
                break;
            case R.id.setting_address:
                title = PGGApplication.getContext().getString(R.string.setting_address);
                key = "address";
                break;
            case R.id.setting_job:
                showSelectDialog(PGGApplication.getContext().getString(R.string.setting_please_job),
                        jobAdapter, this);
                break;
            case R.id.setting_job_title:
                showSelectDialog(
                        PGGApplication.getContext().getString(R.string.setting_please_title),
                        titleAdapter, this);
                break;
            case R.id.setting_policy:
                String htmlPrivacy = getPageInfoHtmlContent(TypePage.Privacy);
                showHtmlDialog(PGGApplication.getContext().getString(R.string.setting_policy),
                        htmlPrivacy);
                break;
            default:
                break;
        }

        // Reads the row's current display text as the dialog's starting value, for example the
        // current email for setting_email.
        if (title != null && getView() != null) {
            TextView contentView = (TextView) getView().findViewById(view.getId())
                    .findViewById(R.id.setting_content);
            String defaultValue = (String) contentView.getText();
            // For the password row the current text is only the asterisk mask, so the editor
            // starts empty instead.
            if ("pwd".equals(key)) {
                defaultValue = "";
            }

            showEditDialog(title, defaultValue, key);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(i);
        if (cursor != null) {
            if (titleAdapter == adapterView.getAdapter()) {
                // Sends the picked row's "name" column, not its id, under the "title" key,
                // matching the branch that setUserProfile checks.
                String name = cursor.getString(cursor.getColumnIndex("name"));
                setUserProfile("title", name);
            } else if (jobAdapter == adapterView.getAdapter()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                setUserProfile("job", name);
            }
        }
    }

    private void showDatePicker() {
        DatePickerFragment newFragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        // isFromDate false is handed back unchanged in onDatePicked, which ignores it.
        bundle.putBoolean("isFromDate", false);
        newFragment.setArguments(bundle);

        if (getFragmentManager() != null) {
            // The listener is set just before showing, and only when a FragmentManager exists, so
            // onDatePicked is reached only for a picker that was shown.
            newFragment.setListener(this);
            newFragment.show(getFragmentManager(), DatePickerFragment.TAG);
        }
    }

    /**
     * The dialog stays open when validation fails and closes only after a request has been queued,
     * so the user can correct the input in place.
     */
    private void showEditDialog(String title, String defaultValue, final String key) {
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(title);

        View centerView = getActivity().getLayoutInflater()
                .inflate(R.layout.setting_edit_dialog, null);

        if (getActivity() != null && getView() != null) {
            EditText editText = (EditText) centerView.findViewById(R.id.editText);
            editText.setText(defaultValue);
            // Masks typed characters for the password editor; every other key uses the layout's
            // own input type.
            if ("pwd".equals(key)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            dialogFragment.setCenterView(centerView);
        }

        final View finalCenterView = centerView;
        dialogFragment.setPositiveButton(PGGApplication.getContext()
                .getString(R.string.custom_dialog_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalCenterView != null) {
                            EditText editTextView = (EditText) finalCenterView.findViewById(R.id.editText);
                            String editText = editTextView.getText().toString();

                            // Email must match isValidEmail and a password must be non-empty;
                            // every other key is sent as typed, including an empty string.
                            if ("email".equals(key)) {
                                if (isValidEmail(editText)) {
                                    setUserProfile(key, editText);
                                    dialogFragment.dismiss();
                                } else {
                                    showDialog(PGGApplication.getContext()
                                            .getString(R.string.setting_email_fail), null);
                                }
                            } else if ("pwd".equals(key)) {
                                if (editText.length() > 0) {
                                    setPassword(editText);
                                    dialogFragment.dismiss();
                                } else {
                                    showDialog(PGGApplication.getContext()
                                            .getString(R.string.setting_password_fail), null);
                                }

                            } else {
                                setUserProfile(key, editText);
                                dialogFragment.dismiss();
                            }


                        }
                    }
                }
        );

        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
        }
    }

    /**
     * Sends "1" for male and "0" for female, the same codes setUserForm reads back.
     */
    private void showGenderChooseDialog() {
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(PGGApplication.getContext()
                .getString(R.string.setting_gender));

        View centerView = getActivity().getLayoutInflater()
                .inflate(R.layout.setting_gender_select_dialog, null);

        RadioButton rbMale = (RadioButton) centerView.findViewById(R.id.pgg_edit_gender_male);
        RadioButton rbFemale = (RadioButton) centerView.findViewById(R.id.pgg_edit_gender_female);

        // Any gender other than "1", including null before the loader delivers, preselects female.
        if("1".equals(userData.gender)){
            rbMale.setChecked(true);
        } else {
            rbFemale.setChecked(true);
        }

        dialogFragment.setCenterView(centerView);

        final View finalCenterView = centerView;
        dialogFragment.setPositiveButton(PGGApplication.getContext()
                        .getString(R.string.custom_dialog_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalCenterView != null) {
                            RadioButton rbMale = (RadioButton) finalCenterView.findViewById(R.id.pgg_edit_gender_male);
                            RadioButton rbFemale = (RadioButton) finalCenterView.findViewById(R.id.pgg_edit_gender_female);

                            // With neither radio button checked nothing is sent, but the dialog
                            // still closes.
                            if(rbMale.isChecked()) {
                                setUserProfile("gender", "1");
                            } else if(rbFemale.isChecked()) {
                                setUserProfile("gender", "0");
                            }

                            dialogFragment.dismiss();
                        }
                    }
                }
        );

        if (getFragmentManager() != null) {
            dialogFragment.show(getFragmentManager(), CustomDialogFragment.TAG);
        }
    }

    /**
     * Keeps the new password in tmpNewPassword so it can be written to the local user row once the
     * server accepts it.
     */
    private void setPassword(String password) {
        tmpNewPassword = password;
        RequestData requestData = new RequestData.Builder(
                ApiURL.Type.SetPassword, this)
                .account(userData.account)
                .newPassword(password)
                .build();

        // Passes the activity along with the request, as setUserProfile does, unlike the
        // background fetches that call the one-argument addRequest.
        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    /**
     * Every change is authenticated with the stored account and password and carries just the one
     * field named by key; an unknown key builds a request with no field set, and "pwd" is not
     * handled here.
     */
    private void setUserProfile(String key, String newValue) {
        RequestData.Builder builder = new RequestData.Builder(
                ApiURL.Type.SetUserProfile, this)
                .account(userData.account)
                .password(userData.password);

        if ("photo_url".equals(key)) {
            builder = builder.photo(newValue);
        } else if ("name".equals(key)) {
            builder = builder.name(newValue);
        } else if ("email".equals(key)) {
            builder = builder.email(newValue);
        } else if ("address".equals(key)) {
            builder = builder.address(newValue);
        } else if ("birthday".equals(key)) {
            builder = builder.birthday(newValue);
        } else if ("job".equals(key)) {
            builder = builder.job(newValue);
        } else if ("title".equals(key)) {
            builder = builder.title(newValue);
        } else if ("nickname".equals(key)) {
            builder = builder.nickname(newValue);
        } else if ("gender".equals(key)) {
            builder = builder.gender(newValue);
        }

        RequestData requestData = builder.build();

        CommunicationManager.getInstance().addRequest(requestData, getActivity());
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case SetUserProfile:
                SetUserProfile setUserProfile = covertObj(requestData.getResultContent(),
                        SetUserProfile.class);

                if (setUserProfile != null) {
                    // On success the whole profile is fetched again for the same account, so local
                    // data is refreshed from the server instead of being patched with newValue.
                    if ("0".equals(setUserProfile.resultCode)) {
                        getUserProfile(requestData.getAccount());
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.setting_failed),
                                null);
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.setting_failed), null);
                }
                break;
            case GetUserProfile:
                GetUserProfile getUserProfile = covertObj(requestData.getResultContent(),
                        GetUserProfile.class);

                if (getUserProfile != null && "0".equals(getUserProfile.resultCode)) {
                    // userData.photoUrl still holds the value from the last loader pass; the
                    // Picasso caches are cleared first so that the same URL is loaded again rather
                    // than served from cache.
                    if (!TextUtils.isEmpty(userData.photoUrl) && getView() != null) {
                        PGGPicasso.clearCache();
                        PGGPicasso.clearHttpCache();
                        ImageView userPic = (ImageView) getView().findViewById(R.id.setting_user_pic);
                        PGGPicasso.getInstance(getActivity()).load(userData.photoUrl).fit()
                                .centerInside()
                                .into(userPic);
                    }
                    // The profile row and the team rows are written in two separate database
                    // operations, both keyed by the account that sent the request.
                    insertUserProfile(getUserProfile, requestData.getAccount());
                    insertUserTeam(getUserProfile, requestData.getAccount());
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }

                break;
            case GetJobTitle:
                GetJobTitle getJobTitle = covertObj(requestData.getResultContent(), GetJobTitle.class);

                if (getJobTitle != null) {
                    // A failed job/title reply is dropped without a message, leaving the local
                    // lists as they were.
                    if ("0".equals(getJobTitle.resultCode)) {
                        insertGetJobTitle(getJobTitle);
                    }
                }
                break;
            case GetPageInfo:
                GetPageInfo getPageInfo = covertObj(requestData.getResultContent(),
                        GetPageInfo.class);
                if (getPageInfo != null && getPageInfo.page != null) {
                    if ("0".equals(getPageInfo.resultCode)) {
                        // The tag set in getContactInfo or getPrivacy says which page this reply
                        // belongs to; a reply without a page or with a non-"0" code is ignored.
                        TypePage typePage = (TypePage) requestData.getTag();
                        PageInfo pageInfo = getPageInfo.page;
                        insertPageInfo(typePage, pageInfo);
                    }
                }
                break;
            case SetPassword:
                SetPassword setPassword = covertObj(requestData.getResultContent(),
                        SetPassword.class);
                if (setPassword != null) {
                    // Only a "0" result updates the local password; a non-zero code and an
                    // unparsable reply each show their own message and leave the stored password
                    // as it was.
                    if ("0".equals(setPassword.resultCode)) {
                        showDialog(PGGApplication.getContext().getString(R.string.login_set_success),
                                null);

                        updateUserPassword(requestData.getAccount(), tmpNewPassword);
                    } else {
                        showDialog(PGGApplication.getContext().getString(R.string.login_set_failed),
                                null);
                    }
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.login_network_error),
                            null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uses the one-argument addRequest, the same form as the other background fetches.
     */
    private void getUserProfile(String account) {
        RequestData requestData = new RequestData.Builder(
                ApiURL.Type.GetUserProfile, this)
                .account(account)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Sends an Insert with only account and pwd, so the local user row for that account gets the
     * new password that later profile requests use.
     */
    private void updateUserPassword(String account, String password) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        ContentValues newsValue = new ContentValues();
        newsValue.put("account", account);
        newsValue.put("pwd", password);
        valuesArrayList.add(newsValue);

        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_USER)
                .type(Operations.Type.Insert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * The _id joins account and team id, so account "u1" with team 7 gets "u1_7", one row per
     * account and team pair; with null teams an empty bulk insert is still run.
     */
    private void insertUserTeam(GetUserProfile getUserProfile, String account) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        if (getUserProfile != null && getUserProfile.teams != null) {
            for (Team team : getUserProfile.teams) {
                ContentValues newsValue = new ContentValues();
                // Combining account and team id keeps rows for different accounts in the same team
                // from sharing an _id.
                newsValue.put("_id", account + "_" + team.teamId);
                newsValue.put("account", account);
                newsValue.put("team_id", team.teamId);
                newsValue.put("team_name", team.teamName);
                valuesArrayList.add(newsValue);
            }
        }

        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_USER_TEAM)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(valuesArrayList)
                .build();

        Operations operations = new Operations();
        operations.execute(operationData);
    }

    /**
     * The server's ids become _id in the local tables, and the job and title lists are written by
     * two independent bulk inserts whose order does not matter.
     */
    private void insertGetJobTitle(GetJobTitle getJobTitle) {
        ArrayList<ContentValues> titleList = new ArrayList<>();
        ArrayList<ContentValues> jobList = new ArrayList<>();

        if (getJobTitle.jobs != null) {
            for (Job job : getJobTitle.jobs) {
                ContentValues newsValue = new ContentValues();
                newsValue.put("_id", job.id);
                newsValue.put("name", job.name);
                jobList.add(newsValue);
            }
        }

        if (getJobTitle.titles != null) {
            for (Title title : getJobTitle.titles) {
                ContentValues newsValue = new ContentValues();
                newsValue.put("_id", title.id);
                newsValue.put("name", title.name);
                titleList.add(newsValue);
            }
        }

        OperationData jobData = new OperationData.Builder()
                .uri(DataProvider.URI_JOB)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(jobList)
                .build();

        Operations jobOperation = new Operations();
        jobOperation.execute(jobData);

        OperationData titleData = new OperationData.Builder()
                .uri(DataProvider.URI_TITLE)
                .type(Operations.Type.BulkInsert)
                .contentValuesList(titleList)
                .build();

        Operations titleOperation = new Operations();
        titleOperation.execute(titleData);
    }


    @Override
    public void onDatePicked(DialogFragment dialog, Calendar c, boolean isFromDate) {
        String timestamp = String.valueOf(c.getTimeInMillis() / 1000);
        setUserProfile("birthday", timestamp);
    }

    /**
     * Shows the new bitmap at once, before the server answers, and then sends it base64-encoded as
     * the profile photo; if encoding returns null, the request goes out without a photo field.
     */
    public void setPicImage(Bitmap bitmap) {
        if (getView() != null) {
            ImageView userPic = (ImageView) getView().findViewById(R.id.setting_user_pic);
            userPic.setImageBitmap(bitmap);

            RequestData.Builder builder = new RequestData.Builder(
                    ApiURL.Type.SetUserProfile, this)
                    .account(userData.account)
                    .password(userData.password);

            String photo = getBase64Encode(bitmap);
            if (photo != null) {
                builder = builder.photo(photo);
            }

            RequestData requestData = builder.build();
            // The reply arrives as SetUserProfile in receivedContent, so a successful upload also
            // triggers the profile refetch and the photo reload.
            CommunicationManager.getInstance().addRequest(requestData);
        }
    }
}
