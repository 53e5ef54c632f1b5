/*
 * Runs the app's single-activity shell, with one content frame whose fragments are swapped by
 * replaceFragment and addFragment and a left drawer that holds the menu fragment. On create it
 * shows pin-code verification, a splash screen or the restored state. When a user row exists, it
 * makes sure a push registration id exists and sends it to the server with the stored credentials.
 * It also starts a chain that uploads pending hole photos and voice records one row at a time.
 * Database replies arrive in queryResult, server replies in receivedContent and dialog buttons in
 * the two button callbacks, each keyed by URI, request type or request code. A LocationClient
 * connected between onStart and onStop keeps mLastLocation current, and images from the camera or
 * gallery are handed to whichever edit fragments are attached.
 */
package com.proxy.pgg.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.proxy.pgg.BaseActivity;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetCurrentInfo;
import com.proxy.pgg.communicaiton.gson.UploadFile;
import com.proxy.pgg.communicaiton.gson.UploadPicture;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.deeplink.PGGDeepLinkScheme;
import com.proxy.pgg.fragment.AdWebViewFragment;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.MenuFragment;
import com.proxy.pgg.fragment.SettingFragment;
import com.proxy.pgg.fragment.SplashFragment;
import com.proxy.pgg.fragment.UserData;
import com.proxy.pgg.fragment.WebViewFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.login.LoginFragment;
import com.proxy.pgg.fragment.login.PersonalFragment;
import com.proxy.pgg.fragment.login.PggEditFragment;
import com.proxy.pgg.fragment.login.VerifyPinCodeFragment;
import com.proxy.pgg.fragment.myscorecard.InputDetailFragment;
import com.proxy.pgg.fragment.myscorecard.LocalFragment;
import com.proxy.pgg.fragment.myscorecard.SelectFragment;
import com.proxy.pgg.fragment.myscorecard.UpdatedFragment;
import com.proxy.pgg.provider.Account;
import com.proxy.pgg.util.BitmapUtil;
import com.proxy.pgg.util.Constant;
import com.proxy.pgg.util.DataManager;
import com.proxy.pgg.util.FragmentTitleUtil;
import com.proxy.pgg.util.LogUtil;

import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * The annotation lists the deep-link paths routed to this activity. Intents for them carry
 * "is_deep_link_flag" and a "param" extra, which handleDeepLink reads; "{param}" marks the
 * variable path segment.
 */
@PGGDeepLinkScheme({"/shop/", "/jump/", "/room/{param}", "/page/{param}"})
public class MainActivity extends BaseActivity implements OnFragmentAction, DatabaseCallback, RequestCallback,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener, ISimpleDialogListener, ImageChooserListener {
    public static final String TAG = MainActivity.class.getSimpleName();

    // Zero is the request code of the exit prompt shown by onBackPressed when the back stack is
    // empty; its positive button finishes the activity.
    private static final int EXIT_APP_DIALOG_REQUEST_CODE = 0;
    // The public request codes let fragments open dialogs whose button clicks come back to
    // onPositiveButtonClicked or onNegativeButtonClicked here, where each code selects what
    // happens.
    public static final int DELETE_SCORE_CARD_DIALOG_REQUEST_CODE = 903;
    public static final int FIRST_TIME_USE_DIALOG_REQUEST_CODE = 904;
    public static final int LOGOUT_DIALOG_REQUEST_CODE = 905;
    public static final int JOIN_HANDICAP_RANKING_DIALOG_REQUEST_CODE = 906;
    public static final int CHOOSE_IMAGE_CONFIRM_DIALOG_REQUEST_CODE = 907;
    public static final int DOWNLOAD_DIALOG_REQUEST_CODE = 908;

    // Interval in milliseconds between requested location fixes, so 10000 means one fix every 10
    // seconds.
    private static final int LOCATION_UPDATES_INTERVAL = 10000;
    // After this many fixes the location request ends on its own, so one startLocationUpdate call
    // yields at most five updates spread over about 50 seconds.
    private static final int LOCATION_NUM_UPDATES = 5;
    // Holds the extras of the launching or latest main intent; setDefaultFragment reads
    // "flagment_flag" and "url" from it to pick the first screen.
    private Bundle bundle;
    // Request code for the camera intent started by takeCameraImage; onActivityResult reads the
    // thumbnail bitmap under it.
    private static final int REQUEST_CAMERA = 1;
    // Results that come back under REQUEST_GALLERY are ignored in onActivityResult, because
    // gallery picks go through ImageChooserManager and its own request codes.
    private static final int REQUEST_GALLERY = 2;

    // Last known device position, set in onConnected and onLocationChanged; it stays null until
    // the first fix arrives.
    public Location mLastLocation;
    private LocationClient locationClient;

    private UiLifecycleHelper uiHelper;
    // The "i" query parameter of a register deep link, kept until the pin-verification reply so it
    // can be stored in UserData.key.
    private String mKey;

    protected static final String TYPE_GPP = "gpp";

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View mDrawerView;

    // The fragment most recently passed to replaceFragment or addFragment, or the one found in
    // content_frame after a back press; dialog confirmations are routed to it.
    private Fragment currentFragment;

    // Password set by a caller through setPassword and sent with the score-card picture upload
    // after the user confirms it.
    private String mPassword;
    // When true, a chosen gallery image is first confirmed and then uploaded as a score card; when
    // false, it is shown in the attached edit fragments.
    private boolean mIsForScorecard;
    private ImageChooserManager imageChooserManager;
    // Remembers which chooser request was last started, so reinitializeImageChooser can rebuild
    // the manager with the same type after the activity is recreated.
    private int chooserType;
    // Image returned by the chooser, kept between onImageChosen and the confirm dialog; the
    // negative button clears it.
    private ChosenImage mChosenImage;

    // Travels as the tag of an upload request, so the reply in receivedContent knows which hole
    // row to mark as uploaded and which upload flags it held.
    class UploadData {
        String account;
        int hole;
        String scoreCardId;
        String imageUpload;
        String recordUpload;
    }

    /*Google GCM code*/
    public static final int SHOW_GOOGLE_MAP_DIALOG_REQUEST_CODE = 902;
    // Request code for the Play services error dialog; onActivityResult ignores its result.
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcm;
    // Push registration id; it is empty or null until read from preferences or obtained by
    // registerInBackground, and queryResult sends the token only when it is non-empty.
    String regid;
    // Account of the most recently logged-in user row, set in queryResult; the score-card picture
    // upload uses it as the account.
    public static String currentUser;

    public Location getLastLocation() {
        return mLastLocation;
    }

    public void setPassword(String pass) {
        mPassword = pass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*-----------------instance setting theme to AppTheme------------------*/
        setTheme(R.style.AppTheme);
        // The theme must be set before super.onCreate so the window is built with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The helper gets a null status callback and only needs the lifecycle calls forwarded
        // below and in onResume, onPause, onDestroy and onSaveInstanceState.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        mDrawerView = findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The toggle links the action bar home button to the drawer, and each open or close
        // rebuilds the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The client is only created here; onStart connects it, and onConnected then requests
        // location updates.
        locationClient = new LocationClient(getApplicationContext(), this, this);

        // A true flag sends the user straight to pin verification, so this path skips the splash,
        // the drawer menu, the upload chain and push registration.
        if (getUserNeedPinCodeVerify()) {
            LogUtil.i(TAG, "user need pin code verify");
            VerifyPinCodeFragment verifyPinCodeFragment = VerifyPinCodeFragment.newInstance(PGGApplication.getContext().getString(R.string.register_success), null, false);
            replaceFragment(verifyPinCodeFragment, "", VerifyPinCodeFragment.TAG);
        } else {
            // The splash and drawer setup run only when an action bar exists; otherwise neither
            // the splash nor the menu fragment is added here.
            if (getActionBar() != null) {
                getActionBar().hide();
                getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_action_bar));

                // On a fresh start the splash fills the content frame and the menu fragment fills
                // the drawer, and the drawer stays locked until splashEnd unlocks it.
                if (savedInstanceState == null) {
                    SplashFragment splashFragment = new SplashFragment();
                    replaceFragment(splashFragment, "", SplashFragment.TAG);
                    MenuFragment menuFragment = new MenuFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.left_drawer, menuFragment, MenuFragment.TAG);
                    fragmentTransaction.commit();
                    getFragmentManager().executePendingTransactions();

                    setActionBarEnable(false);
                } else {
                    // On recreation the restored fragments already exist, so the splash is skipped
                    // and splashEnd picks the first screen right away.
                    splashEnd();
                }
            }

            // Starts the pending-upload chain; each successful upload reply queries the next row,
            // until none remain.
            queryNextFileToUpload();
            bundle = getIntent().getExtras();

            if (isLogin()) {
                if (checkPlayServices()) {
                    gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    regid = getRegistrationId(getApplicationContext());
                    // With no stored id, or one stored for another app version, a background
                    // registration runs and queries the user afterwards; otherwise the token is
                    // sent at once through queryCurrentUser and queryResult.
                    if (regid.isEmpty()) {
                        registerInBackground();
                    } else {
                        LogUtil.i(TAG, "regid : " + regid);
                        queryCurrentUser(this);
                    }
                }
                Intent intent = getIntent();
                if (intent.getBooleanExtra("is_deep_link_flag", false)) {
                    handleDeepLink(intent);
                }
            }

            performFirstTimeUsagePrompt();

            // Launcher starts also go through onNewIntent, so a "url" extra, intent data or the
            // default menu click is handled the same way as for later intents.
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                onNewIntent(getIntent());
            }
        }
    }

    // Shows the welcome dialog only while the stored first-open flag is 0 or less and a user row
    // exists. The flag becomes 1 only when its button is pressed, since the dialog cannot be
    // cancelled. The drawer is opened behind it so the menu is visible when the dialog closes.
    public void performFirstTimeUsagePrompt() {
        boolean firstTimeOpen = checkIsFirstTimeOpen();

        if (firstTimeOpen && isLogin()) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.first_time_use_prompt_title)
                    .setMessage(R.string.first_time_use_prompt_content)
                    .setPositiveButtonText(R.string.action_got_it)
                    .setCancelable(false)
                    .setCancelableOnTouchOutside(false)
                    .setRequestCode(FIRST_TIME_USE_DIALOG_REQUEST_CODE)
                    .show();
            mDrawerLayout.openDrawer(mDrawerView);
        }
    }

    // Sends the newest news timestamps for the account so the server can answer relative to them;
    // the reply is handled under GetCurrentInfo in receivedContent, which stores the point value.
    private void getCurrentInfo(String account, String timestampUpdate, String teamNewsTimestamp) {
        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetCurrentInfo, this)
                .operatingSystem("android")
                .account(account)
                .systemTimestamp(timestampUpdate)
                .teamTimestamp(teamNewsTimestamp)
                .build();
        CommunicationManager.getInstance().addRequest(requestData);
    }

    /** Looks up one hole row whose photo or voice record still waits to be uploaded (flag "0"). */
    @Override
    public void queryNextFileToUpload() {
        // The "LIMIT 1" appended to the sort order cuts the result to one row, the one with the
        // lowest hole number; its cursor arrives in queryResult and goes to uploadFile.
        OperationData nextFile = new OperationData.Builder()
                .uri(DataProvider.URI_SCORE_HOLE)
                .type(Operations.Type.Query)
                .callback(this)
                .selection("image_upload = ? OR record_upload = ? ")
                .selectionArgs(new String[]{"0", "0"})
                .sortOrder("hole LIMIT 1 ")
                .build();
        new Operations().execute(nextFile);
    }

    // Picks the user row with the newest login_time; the result returns asynchronously to
    // queryResult under URI_USER. registerInBackground also calls this from its worker thread.
    private void queryCurrentUser(DatabaseCallback databaseCallback) {
        LogUtil.e("queryCurrentUser");
        OperationData getCurrentUser = new OperationData.Builder()
                .uri(DataProvider.URI_USER)
                .type(Operations.Type.Query)
                .callback(databaseCallback)
                .sortOrder("login_time DESC LIMIT 1 ")
                .build();
        Operations operations = new Operations();
        operations.execute(getCurrentUser);
    }

    @Override
    public void queryResult(Uri uri, OperationData operationData) {
        // The URI chooses the branch: hole rows feed the upload chain, and user rows feed token
        // saving and the first-open info request.
        Cursor cursor = operationData.getCursor();
        if (DataProvider.URI_SCORE_HOLE.equals(uri)) {
            uploadFile(cursor);
        } else if (DataProvider.URI_USER.equals(uri)) {
            // The token is sent only once a registration id is known; when registration is still
            // running, registerInBackground calls queryCurrentUser again after it gets the id.
            if (!TextUtils.isEmpty(regid)) {
                // saveToken moves the cursor to its first row, and the getString calls below
                // depend on that position.
                saveToken(regid, operationData);
                currentUser = cursor.getString(cursor.getColumnIndex("account"));
                boolean firstTimeOpen = checkIsFirstTimeOpen();
                // Current info is requested only while the welcome flag is unset, so on later
                // opens no GetCurrentInfo request is sent from here.
                if (firstTimeOpen && isLogin()) {
                    String account = cursor.getString(cursor.getColumnIndex("account"));
                    String timestampUpdate = querySystemTimestamp(account);
                    String teamNewsTimestamp = queryTeamTimestamp(account);
                    getCurrentInfo(account, timestampUpdate, teamNewsTimestamp);
                }
            }
        }
    }

    // Returns the newest timestamp of the account's app-news rows as a string, or "0" when there
    // are none. For rows with timestamps "100" and "250" the descending sort puts "250" first and
    // returns it. The cursor is closed on every path.
    private String querySystemTimestamp(String account) {
        String timestampUpdate = "0";
        Cursor cursor = getContentResolver().query(
                DataProvider.URI_APP_NEWS,
                null,
                "account = ? ",
                new String[]{account},
                "timestamp DESC  LIMIT 1 ");
        if (cursor != null && cursor.moveToFirst()) {
            timestampUpdate = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return timestampUpdate;
    }

    // Same lookup as querySystemTimestamp but against the team-news table, with "0" when the
    // account has no team news.
    private String queryTeamTimestamp(String account) {
        String teamNewsTimestamp = "0";
        Cursor cursor = getContentResolver().query(
                DataProvider.URI_TEAM_NEWS,
                null,
                "account = ? ",
                new String[]{account},
                "timestamp DESC  LIMIT 1 ");
        if (cursor != null && cursor.moveToFirst()) {
            teamNewsTimestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return teamNewsTimestamp;
    }

    // Uploads one file of the hole row and does nothing when the cursor is null or empty, which
    // ends the chain. A pending image wins and is sent as type "0". Otherwise a non-empty record
    // is sent as type "1". Only the file name after the last '/' is kept and prefixed with
    // FILE_PATH_HOST, so "/x/y/h3.jpg" becomes FILE_PATH_HOST + "h3.jpg".
    private void uploadFile(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            String account = cursor.getString(cursor.getColumnIndex("account"));
            String scoreCardId = cursor.getString(cursor.getColumnIndex("score_card_id"));
            int hole = cursor.getInt(cursor.getColumnIndex("hole"));
            String image = cursor.getString(cursor.getColumnIndex("image"));
            String record = cursor.getString(cursor.getColumnIndex("record"));

            UploadData uploadData = new UploadData();
            uploadData.hole = hole;
            uploadData.account = account;
            uploadData.scoreCardId = scoreCardId;
            uploadData.imageUpload = cursor.getString(cursor.getColumnIndex("image_upload"));
            uploadData.recordUpload = cursor.getString(cursor.getColumnIndex("record_upload"));

            RequestData.Builder builder = new RequestData.Builder(ApiURL.Type.UploadFile, this)
                    .account(account).scoreCardId(scoreCardId);
            // An image counts as pending only when its path is non-empty and image_upload is "0".
            if (!TextUtils.isEmpty(image) && "0".equals(uploadData.imageUpload)) {
                builder = builder.type("0");
                builder = builder.file(ScoreHoleTable.FILE_PATH_HOST + image.substring(image.lastIndexOf('/') + 1));
            } else if (!TextUtils.isEmpty(record)) {
                // The row can carry image_upload "0" with no image path. Setting the tag copy to
                // "1" makes updateScoreValue mark record_upload instead of image_upload. Without
                // it the row would stay matched by the query and the same record would be sent
                // again.
                if ("0".equals(uploadData.imageUpload)) {
                    uploadData.imageUpload = "1";
                }
                builder = builder.type("1");
                builder = builder.file(ScoreHoleTable.FILE_PATH_HOST + record.substring(record.lastIndexOf('/') + 1));
            }
            RequestData requestData = builder.build();
            // The tag carries the row identity into the reply, because the response itself does
            // not say which hole it belongs to.
            requestData.setTag(uploadData);
            CommunicationManager.getInstance().uploadFile(requestData);
        }
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        LogUtil.v(TAG, "Location Client connected");
        // Stores the last known fix when one exists, then requests live updates, because this
        // cached fix may be absent or old.
        Location location = locationClient.getLastLocation();

        if (location != null) {
            LogUtil.i(TAG, "Location Client connected, getLastLocation != null");
            LogUtil.i(TAG, "getLastLocation == @ " + location.getLatitude() + "," + location.getLongitude());
            mLastLocation = location;
        } else {
            LogUtil.i(TAG, "Location Client connected, getLastLocation == null");
        }
        startLocationUpdate();
    }

    // Calls made while the client is disconnected only start a connection, and onConnected then
    // calls back in to make the request. Calls made while connected or connecting request up to
    // LOCATION_NUM_UPDATES high-accuracy fixes every LOCATION_UPDATES_INTERVAL milliseconds, with
    // this activity as the listener.
    public void startLocationUpdate() {
        if (!locationClient.isConnected() && !locationClient.isConnecting()) {
            locationClient.connect();
        } else {
            LocationRequest mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(LOCATION_UPDATES_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setNumUpdates(LOCATION_NUM_UPDATES);
            locationClient.requestLocationUpdates(mLocationRequest, this);
        }
    }

    @Override
    public void onDisconnected() {
        LogUtil.v(TAG, "Location Client disconnected by the system");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LogUtil.v(TAG, "Location Client connection failed");
    }

    @Override
    public void onLocationChanged(Location location) {
        // Null fixes and fixes at exactly the same latitude and longitude as the stored one are
        // dropped, so mLastLocation is replaced only on a real move.
        if (location == null) {
            Log.v(TAG, "onLocationChanged: location == null");
        } else if (mLastLocation != null && mLastLocation.getLatitude() == location.getLatitude() && mLastLocation.getLongitude() == location.getLongitude()) {
            LogUtil.i(TAG, "LocationChanged, 與上次取得的位置相同");
        } else {
            LogUtil.i(TAG, "LocationChanged == @" + location.getLatitude() + "," + location.getLongitude());
            mLastLocation = location;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        LogUtil.d(TAG, "onPositiveButtonClicked, requestCode : " + requestCode);
        // Each case handles the positive button of one dialog, identified by the request code it
        // was built with.
        switch (requestCode) {

            case EXIT_APP_DIALOG_REQUEST_CODE: {
                finish();
            }
            break;
            // Deletion is delegated to the visible list fragment; when currentFragment is neither
            // LocalFragment nor UpdatedFragment, nothing happens.
            case DELETE_SCORE_CARD_DIALOG_REQUEST_CODE: {
                if (currentFragment != null) {
                    if (currentFragment instanceof LocalFragment) {
                        ((LocalFragment) currentFragment).deleteScoreCard();
                    } else if (currentFragment instanceof UpdatedFragment) {
                        ((UpdatedFragment) currentFragment).deleteScoreCard();
                    }
                }
            }
            break;
            case FIRST_TIME_USE_DIALOG_REQUEST_CODE: {
                // Storing 1 makes checkIsFirstTimeOpen return false from now on, so neither the
                // welcome dialog nor the first-open info request comes back.
                int lunchFlag = 1;
                storeFirstTimeOpenFlag(lunchFlag);
            }
            break;
            // Logging out clears the in-memory token and uid, the stored account and every
            // provider table, then closes the activity, so the next start finds no user row and
            // shows the login screen.
            case LOGOUT_DIALOG_REQUEST_CODE: {
                DataManager.setToken(null);
                DataManager.setUid(null);
                Account.deleteData(this);
                getContentResolver().delete(
                        DataProvider.URI_DELETE_ALL,
                        "",
                        new String[]{});
                finish();
            }
            break;
            case JOIN_HANDICAP_RANKING_DIALOG_REQUEST_CODE: {
                if (currentFragment != null) {
                    if (currentFragment instanceof UpdatedFragment) {
                        ((UpdatedFragment) currentFragment).joinHandicapRanking();
                    }
                }
            }
            break;
            // Uploads the confirmed image with currentUser and mPassword; the reply is handled
            // under UploadPicture in receivedContent.
            case CHOOSE_IMAGE_CONFIRM_DIALOG_REQUEST_CODE: {
                if (mChosenImage != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RequestData requestData = new RequestData.Builder(ApiURL.Type.UploadPicture, MainActivity.this).account(currentUser).password(mPassword).pict(mChosenImage.getFilePathOriginal()).build();
                            CommunicationManager.getInstance().uploadPicture(requestData, MainActivity.this);
                        }
                    });
                }
            }
            break;
            // Opens the store app's listing page and falls back to the web listing when no app can
            // handle the market scheme.
            case DOWNLOAD_DIALOG_REQUEST_CODE: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.proxy.pggc")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.proxy.pggc")));
                }
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        LogUtil.d(TAG, "onNegativeButtonClicked, requestCode : " + requestCode);
        switch (requestCode) {
            case SHOW_GOOGLE_MAP_DIALOG_REQUEST_CODE: {
                // Builds a geo URI with a labelled marker from mLastLocation; at 25.0, 121.5 it
                // becomes "geo:25.0,121.5?q=25.0,121.5(You Are Here!)". It reads mLastLocation,
                // which is set only by the location callbacks.
                String geo = "geo:" + mLastLocation.getLatitude() + "," + mLastLocation.getLongitude()
                        + "?q=" + mLastLocation.getLatitude() + "," + mLastLocation.getLongitude() + "(You Are Here!)";
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geo)));
                break;
            }
            case CHOOSE_IMAGE_CONFIRM_DIALOG_REQUEST_CODE: {
                // Cancelling the confirm dialog drops the chosen image, so a later positive click
                // on that code uploads nothing.
                mChosenImage = null;
                break;
            }

        }
    }

    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        switch (type) {
            case UploadFile:
                // Success is resultCode "0". It marks the row and queries the next one, which
                // keeps the upload chain going. On any other result nothing more is queued here,
                // and the row stays pending for the next queryNextFileToUpload call.
                UploadFile uploadFile = covertObj(requestData.getResultContent(), UploadFile.class);
                if (uploadFile != null &&
                        "0".equals(uploadFile.resultCode)) {
                    UploadData uploadData = (UploadData) requestData.getTag();
                    updateScoreValue(uploadData);
                    queryNextFileToUpload();
                }
                break;
            case SaveToken:
                // The token reply is only logged, with no retry or state change.
                LogUtil.w(TAG, "receivedContent, SaveToken : " + requestData.getResultContent());
                break;
            case GetCurrentInfo:
                GetCurrentInfo getCurrentInfo = covertObj(requestData.getResultContent(), GetCurrentInfo.class);
                if (getCurrentInfo != null && "0".equals(getCurrentInfo.resultCode)) {
                    if (!TextUtils.isEmpty(getCurrentInfo.point)) {
                        storePointProperty(getCurrentInfo.point);
                    }
                }
                break;
            case UploadPicture:
                UploadPicture uploadPicture = covertObj(requestData.getResultContent(), UploadPicture.class);
                // Result "0" means success and "-1" a known upload error. Any other code is shown
                // with its value, and a reply that cannot be parsed gives the generic error.
                if (uploadPicture != null && "0".equals(uploadPicture.resultCode)) {
                    if (!isFinishing())
                        showDialog(getString(R.string.scorecard_upload_success));
                } else if (uploadPicture != null && "-1".equals(uploadPicture.resultCode)) {
                    if (!isFinishing())
                        showDialog(getString(R.string.scorecard_upload_error));
                } else if (uploadPicture != null) {
                    if (!isFinishing())
                        showDialog(getString(R.string.scorecard_upload_error) + ", Error code : " + uploadPicture.resultCode);
                } else {
                    showDialog(getString(R.string.error));
                }
                break;
            case VerifyPinCode:
                Gson gson = new Gson();
                // Expects a JSON object whose "result" member is itself an object holding
                // "result", "phone" and "pwd". A nested "result" of "0" opens the edit screen on
                // the back stack with the phone as account, the pwd as password and the key saved
                // from the deep link.
                JsonElement jsonElement = gson.fromJson(requestData.getResultContent(), JsonElement.class);
                JsonObject jsonObject = jsonElement.getAsJsonObject().get("result").getAsJsonObject();
                if (jsonObject.has("result") && jsonObject.get("result").getAsString().equals("0")) {
                    UserData user = new UserData();
                    user.account = jsonObject.get("phone").getAsString();
                    user.password = jsonObject.get("pwd").getAsString();
                    user.key = mKey;
                    replaceFragment(PggEditFragment.newInstance(user), getString(R.string.user_login), PggEditFragment.TAG, true);
                }
                break;
        }

    }

    // The notification on the user URI lets observers of user data reload and show the new point
    // value.
    private void storePointProperty(String point) {
        SharedPreferences prefs = getSharedPreferences();
        Log.i(TAG, "storePointProperty : " + point);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("point", point);
        editor.commit();
        getContentResolver().notifyChange(DataProvider.URI_USER, null);
    }

    // Reads account and pwd from the first row of the user cursor and sends them with the device
    // name, the registration token and the app_version string resource; the reply is only logged
    // in receivedContent.
    private void saveToken(String regid, OperationData operationData) {
        LogUtil.i(TAG, "Token to upload : " + regid);

        Cursor cursor = operationData.getCursor();

        if (cursor != null && cursor.moveToFirst()) {
            String account = cursor.getString(cursor.getColumnIndex("account"));
            String password = cursor.getString(cursor.getColumnIndex("pwd"));

            LogUtil.e("account : " + account);

            RequestData requestData = new RequestData.Builder(ApiURL.Type.SaveToken, this)
                    .device(Build.DEVICE)
                    .account(account)
                    .password(password)
                    .token(regid)
                    .appVersion(getResources().getString(R.string.app_version))
                    .build();
            CommunicationManager.getInstance().addRequest(requestData);
        }
    }

    // Writes the hole row back with the flag that was just uploaded set to "1" and the other flag
    // carried over, using the _id scoreCardId + "_" + hole. For card "A12" and hole 3 that is
    // "A12_3". When neither flag is "0", only the key columns are written.
    private void updateScoreValue(UploadData uploadData) {
        ArrayList<ContentValues> cvArrayList = new ArrayList<ContentValues>();

        ContentValues newsValue = new ContentValues();
        newsValue.put("_id", uploadData.scoreCardId + "_" + uploadData.hole);
        newsValue.put("account", uploadData.account);
        newsValue.put("score_card_id", uploadData.scoreCardId);
        newsValue.put("hole", uploadData.hole);

        if ("0".equals(uploadData.imageUpload)) {
            newsValue.put("image_upload", "1");
            newsValue.put("record_upload", uploadData.recordUpload);
        } else if ("0".equals(uploadData.recordUpload)) {

            newsValue.put("record_upload", "1");
            newsValue.put("image_upload", uploadData.imageUpload);
        }
        cvArrayList.add(newsValue);

        OperationData operationData = new OperationData.Builder()
                .uri(DataProvider.URI_SCORE_HOLE)
                .type(Operations.Type.Insert)
                .contentValuesList(cvArrayList)
                .build();
        Operations operations = new Operations();
        operations.execute(operationData);
    }

    @Override
    protected void onResume() {
        // Each lifecycle override forwards to the session helper after the superclass call.
        super.onResume();
        uiHelper.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start; onConnected then requests location updates.
        locationClient.connect();
    }

    @Override
    protected void onStop() {
        // After disconnect() is called, the client is considered "dead".
        locationClient.disconnect();
        super.onStop();
    }

    // With entries on the back stack it pops one, otherwise it asks before exiting.
    @Override
    public void onBackPressed() {
        LogUtil.i(TAG, "onBackPressed");
        FragmentManager fm = getSupportFragmentManager();
        int backstackSize = fm.getBackStackEntryCount();
        if (backstackSize > 0) {
            // The immediate pop makes findFragmentById return the new top fragment right away, so
            // currentFragment and the title match what is shown.
            fm.popBackStackImmediate();
            LogUtil.i(TAG, "onBackPressed, backstackSize : " + backstackSize);
            Fragment currFrag = currentFragment = fm.findFragmentById(R.id.content_frame);
            // CalendarSelectFragment gets an explicit onResume so it can refresh after the
            // fragment above it is popped.
            if (currFrag instanceof CalendarSelectFragment) {
                currFrag.onResume();
            }
            /* Reset title. */
            String title = FragmentTitleUtil.getFragmentTitle(currFrag);
            if (!TextUtils.isEmpty(title))
                setTitle(title);
            else
                setTitle("");
        } else {
            // ask user to exit after displaying the dialog
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.notice)
                    .setMessage(R.string.exit_prompt)
                    .setNegativeButtonText(R.string.action_cancel)
                    .setPositiveButtonText(R.string.action_ok)
                    .setRequestCode(EXIT_APP_DIALOG_REQUEST_CODE)
                    .show();
        }
    }

    // Maps the URI path to a deep-link type, and only REGISTER is acted on. When no token is held
    // it sends the "p" pin and the "i" key for verification and keeps the key in mKey for the
    // reply.
    private void handleIntent(Uri uri) {
        String path = uri.getPath();
        Constant.DeepLinkType type = Constant.DeepLinkType.getValueFromPath(path);
        switch (type) {
            case REGISTER:
                if (DataManager.getToken() == null) {
                    String pin = uri.getQueryParameter("p");
                    mKey = uri.getQueryParameter("i");
                    RequestData requestData = new RequestData.Builder(ApiURL.Type.VerifyPinCode, this).pin(pin).idkey(mKey).build();
                    CommunicationManager.getInstance().addRequest(requestData, this);
                }
                break;
        }
    }

    // The new intent is stored with setIntent, so splashEnd and setDefaultFragment read the latest
    // data and extras. Non-main actions go through splashEnd. Main intents open a "url" extra in a
    // web view, else handle the intent data, else click the menu_pgg_life view when it is present.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.i(TAG, "onNewIntent : " + intent.toString());
        if (intent.getAction() != null && !intent.getAction().equals(Intent.ACTION_MAIN)) {
            splashEnd();
        } else {
            bundle = intent.getExtras();
            if (bundle != null && bundle.getString("url") != null && !"".equals(bundle.getString("url"))) {
                LogUtil.i(TAG, "onNewIntent ,bundle : " + bundle.toString());
                WebViewFragment fragment = WebViewFragment.newInstance(bundle);
                addFragment(fragment, null, WebViewFragment.TAG);
            } else if (intent.getData() != null) {
                handleIntent(intent.getData());
            } else {
                /* click menu_pgg_life when opened without url or data. */
                View scoreCardItem = findViewById(R.id.menu_pgg_life);
                if (scoreCardItem != null) {
                    scoreCardItem.performClick();
                }
            }
        }
    }

    // Pops the first back-stack entry inclusively, which removes it and every entry above it and
    // leaves the stack empty.
    private void popAllStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public LocationClient getLocation() {
        return locationClient;
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getActionBar() != null)
            getActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void replaceFragment(Fragment fragment, String title, String tag) {
        replaceFragment(fragment, title, tag, false);
    }

    // Does nothing when the fragment or title is null or the activity is finishing, so a null
    // title blocks the change. commitAllowingStateLoss lets it run after state has been saved, and
    // the pending transactions are flushed before the drawer closes and the title is set.
    @Override
    public void replaceFragment(Fragment fragment, String title, String tag, boolean isAddToBackStack) {
        if (fragment == null || title == null || isFinishing())
            return;
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment, tag);
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
        mDrawerLayout.closeDrawer(mDrawerView);
        setTitle(title);
    }

    @Override
    public void addFragment(Fragment fragment, String title, String tag) {
        if (fragment == null)
            return;
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_frame, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();

        mDrawerLayout.closeDrawer(mDrawerView);
        if (title != null)
            setTitle(title);
        else
            setTitle("");
    }

    // Removes the tagged fragment from the support manager when it is attached and is a no-op
    // otherwise.
    public void removeFragmentByTag(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void splashEnd() {
        removeFragmentByTag(SplashFragment.TAG);

        if (getActionBar() != null) {
            getActionBar().show();
        }
        if (isLogin()) {
            setDefaultFragment();
        } else {
            LoginFragment selectFragment = new LoginFragment();
            replaceFragment(selectFragment, getString(R.string.user_login), LoginFragment.TAG);

            setActionBarEnable(false);
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            handleIntent(uri);
        }
    }

    // Returns the stored "user_pin_code_is_verified" boolean, which defaults to false; onCreate
    // treats true as a need for pin verification.
    protected boolean getUserNeedPinCodeVerify() {
        SharedPreferences prefs = getSharedPreferences();
        boolean needPinCodeVerify = prefs.getBoolean("user_pin_code_is_verified", false);
        LogUtil.i(TAG, "getUserNeedPinCodeVerify, needPinCodeVerify : " + needPinCodeVerify);

        return needPinCodeVerify;
    }

    // Logged in means the user table has at least one row; the cursor is closed either way.
    private boolean isLogin() {
        boolean isLogin = false;
        Cursor cursor = PGGApplication.getContext().getContentResolver().query(
                DataProvider.URI_USER,
                null,
                null,
                null,
                "login_time DESC  LIMIT 1 ");
        if (cursor != null && cursor.moveToFirst()) {
            isLogin = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return isLogin;
    }

    // Unlocks the drawer, hands the current intent to the menu and clicks its menu_pgg_life entry.
    // When the extras name SelectFragment, every back-stack entry is queued for popping before the
    // select screen replaces the content; otherwise a "url" extra opens a web view. A stored ad
    // URL is then stacked on top of whatever was chosen.
    private void setDefaultFragment() {
        /*-----------------find menu fragment and click the pgg life item----------------*/
        MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
        if (getActionBar() != null && menuFragment != null) {
            setActionBarEnable(true);
            menuFragment.setIntent(getIntent());
            menuFragment.getApiMenu();
            menuFragment.refreshUserProfile();
            View view = menuFragment.getView();
            if (view != null && view.findViewById(R.id.menu_pgg_life) != null) {
                view.findViewById(R.id.menu_pgg_life).performClick();
            }
        }

        if (bundle != null) {

            if (bundle.getString("flagment_flag") != null && bundle.getString("flagment_flag").equals(SelectFragment.TAG)) {
                FragmentManager fm = getSupportFragmentManager();
                LogUtil.w(TAG, "POP ALL Fragment BackStack");
                int backstackSize = fm.getBackStackEntryCount();

                // Each popBackStack call only queues one pop, and the loop queues as many as there
                // are entries.
                for (int i = 0; i < backstackSize; i++)
                    fm.popBackStack();

                Fragment fragment = new SelectFragment();
                String tag = SelectFragment.TAG;
                String title = getString(R.string.menu_my_score_card);
                replaceFragment(fragment, title, tag);
            } else if (bundle.getString("url") != null && !"".equals(bundle.getString("url"))) {
                WebViewFragment fragment = WebViewFragment.newInstance(bundle);
                addFragment(fragment, null, WebViewFragment.TAG);
            }
        }

        String adUrl = getADUrl();
        if (!TextUtils.isEmpty(adUrl)) {
            // A separate local bundle is used so the activity's intent extras in the bundle field
            // stay unchanged.
            Bundle bundle = new Bundle();
            bundle.putString("url", adUrl);
            AdWebViewFragment adWebViewFragment = AdWebViewFragment.newInstance(bundle);
            addFragment(adWebViewFragment, null, AdWebViewFragment.TAG);
        }
    }

    @Override
    public void loginEnd() {
        LogUtil.i(TAG, "loginEnd");
        removeFragmentByTag(LoginFragment.TAG);
        setDefaultFragment();
        if (isLogin()) {
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                regid = getRegistrationId(getApplicationContext());
                if (TextUtils.isEmpty(regid)) {
                    registerInBackground();
                } else {
                    LogUtil.i(TAG, "regid : " + regid);
                    queryCurrentUser(this);
                }
            }
        }
    }

    @Override
    public void loadGalleryImage() {
        chooseImageFromGallery(false);
    }

    @Override
    public void takeCameraImage() {
        // Without an output URI the camera returns only a small bitmap under the "data" extra,
        // which onActivityResult reads.
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePicture, REQUEST_CAMERA);
    }

    @Override
    public void setActionBarEnable(boolean isEnable) {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            if (isEnable) {
                getActionBar().setHomeButtonEnabled(true);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                getActionBar().setHomeButtonEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes home-button presses before normal menu handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The thumbnail is saved to the media store to get a file path, which
                // PggEditFragment needs. Each of the three fragments that is attached gets the
                // bitmap.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap selectedImage = (Bitmap) extras.get("data");
                        Uri tempUri = getImageUri(this, selectedImage);

                        LogUtil.w(TAG, "REQUEST_CAMERA, selectedImage.getWidth() : " + selectedImage.getWidth() +
                                " | selectedImage.getHeight() : " + selectedImage.getHeight());

                        PggEditFragment pggEditFragment = (PggEditFragment) getSupportFragmentManager().findFragmentByTag(PggEditFragment.TAG);
                        SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.TAG);
                        InputDetailFragment inputDetailFragment = (InputDetailFragment) getSupportFragmentManager().findFragmentByTag(InputDetailFragment.TAG);
                        if (pggEditFragment != null) {
                            pggEditFragment.setPicImage(selectedImage, getRealPathFromURI(tempUri));
                        }
                        if (settingFragment != null)
                            settingFragment.setPicImage(selectedImage);
                        if (inputDetailFragment != null)
                            inputDetailFragment.setPicImage(selectedImage);
                    }
                }

                break;
            case REQUEST_GALLERY:
                break;
            case ChooserType.REQUEST_PICK_PICTURE:
            case ChooserType.REQUEST_CAPTURE_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The manager is lost when the activity is recreated during the pick, so it is
                    // rebuilt from chooserType and filePath before the result is submitted.
                    if (imageChooserManager == null) {
                        reinitializeImageChooser();
                    }
                    imageChooserManager.submit(requestCode, data);
                } else {
                    showDialog(getString(R.string.scorecard_pic_unselect));
                }
                break;
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                break;
            default:
                // All other request codes are treated as Facebook login results and forwarded to
                // the active session and the helper. An open session leads to the personal screen;
                // a closed one shows the login-failed dialog. Without an active session only the
                // helper sees the result.
                if (Session.getActiveSession() == null) {
                    uiHelper.onActivityResult(requestCode, resultCode, data);
                    break;
                }
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                uiHelper.onActivityResult(requestCode, resultCode, data);
                Session mSession = Session.getActiveSession();
                if (mSession != null && mSession.isOpened()) {
                    PersonalFragment personalFragment = new PersonalFragment();
                    replaceFragment(personalFragment, getString(R.string.user_login), PersonalFragment.TAG);
                } else {
                    showDialog(getString(R.string.login_failed));
                }
                break;

        }
    }

    // Saves the bitmap as a new media-store image and returns its content URI, or null when the
    // insert fails.
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    // Loads a sampled bitmap in one of three ways: from a file URI's path, through the media store
    // for the gallery3d picasa providers, or from the DATA path of any other content URI. A null
    // result shows a retry toast. When asked, it deletes the file at the resolved path, which
    // stays empty for the picasa case.
    private Bitmap getBitmapFromUri(Uri fileUri, boolean isRemoveTmpFile) {
        Bitmap photo = null;
        String fileRealPath = "";

        LogUtil.i("uri type : " + fileUri.getScheme());
        if ("file".equals(fileUri.getScheme())) {
            fileRealPath = fileUri.getPath();
            LogUtil.i("file uri, fileRealPath : " + fileRealPath);
            photo = BitmapUtil.getSamplingImage(fileRealPath);
        } else if (fileUri.toString().startsWith("content://com.google.android.gallery3d.provider/picasa/") ||
                fileUri.toString().startsWith("content://com.sec.android.gallery3d.provider/picasa/")) {
            LogUtil.i("content uri, fileUri : " + fileUri);
            photo = getBitmapFromUri(fileUri);
        } else {
            fileRealPath = getRealPathFromURI(fileUri);
            LogUtil.i("content uri, fileRealPath : " + fileRealPath);
            photo = BitmapUtil.getSamplingImage(fileRealPath);
        }

        if (photo != null) {
            int width = photo.getWidth();
            int height = photo.getHeight();
            LogUtil.i("縮圖後大小, 寬 : " + width + " | 高 : " + height + " | 畫素 : " + (width * height));
        } else {
            showToast("請再試一次...");
        }

        if (isRemoveTmpFile) {
            LogUtil.i("刪除暫存用檔案 : " + fileRealPath);
            File tmpFIleFile = new File(fileRealPath);
            if (tmpFIleFile.exists()) {
                tmpFIleFile.delete();
            }
        }
        return photo;
    }

    // Looks up the DATA column of the first row for the URI and returns null for a null URI, no
    // cursor or no rows.
    public static String getRealPathFromURI(Uri contentUri) {
        String res = null;
        if (contentUri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = PGGApplication.getContext().getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    res = cursor.getString(column_index);
                }
                cursor.close();
            }
        }

        return res;
    }

    // Decodes the full image from the content resolver and then downsamples it; on a read failure
    // it returns null.
    private Bitmap getBitmapFromUri(Uri uri) {

        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            bitmap = BitmapUtil.getSamplingImage(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // Shows a one-button message dialog whose button only dismisses it.
    private void showDialog(String message) {
        final CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(message);
        dialogFragment.setPositiveButton(getString(R.string.custom_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), CustomDialogFragment.TAG);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        // Both failing branches return false. A recoverable error shows the fix-up dialog, and an
        // unsupported device closes the activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtil.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            LogUtil.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            LogUtil.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        // Registration blocks, so it runs in an AsyncTask. On success it sends the token through
        // queryCurrentUser and saves the id for this app version; on an IOException it only logs,
        // and the next start tries again.
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register("YOUR_GCM_SENDER_ID");
                    msg = "Device registered, registration ID=" + regid;

                    queryCurrentUser(MainActivity.this);
                    // Persist the regID - no need to register again.
                    storeRegistrationId(getApplicationContext(), regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                LogUtil.i(TAG, msg);
                return null;
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // Stores the id with the current version code so getRegistrationId can discard it after an
        // app update; commit writes synchronously.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    private boolean checkIsFirstTimeOpen() {
        // The flag defaults to 0, so the open counts as first until storeFirstTimeOpenFlag writes
        // a positive value.
        return getFirstTimeLaunchFlag() <= 0;
    }

    private void storeFirstTimeOpenFlag(int launchFlag) {
        SharedPreferences prefs = getSharedPreferences();
        LogUtil.i(TAG, "storeFirstTimeOpenFlag : " + launchFlag);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first_time_open", launchFlag);
        editor.commit();
    }

    // Uses the same preferences file as getGCMPreferences, so registration data, the first-open
    // flag, the point and the ad URL all share one file.
    protected SharedPreferences getSharedPreferences() {
        return getSharedPreferences(MainActivity.class.getSimpleName(), MODE_PRIVATE);
    }

    private int getFirstTimeLaunchFlag() {
        SharedPreferences prefs = getSharedPreferences();
        int launchFlag = prefs.getInt("first_time_open", 0);
        return launchFlag;
    }

    // Records what the pick is for, starts the gallery chooser and keeps the returned path for
    // reinitialization; any exception from the chooser shows the selection-error dialog.
    public void chooseImageFromGallery(boolean isForScoreCard) {
        mIsForScorecard = isForScoreCard;
        LogUtil.i(TAG, "chooseImageFromGallery");

        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, "PGG_Game", false);


        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
            LogUtil.i(TAG, "filePath : " + filePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            showDialog(getString(R.string.scorecard_pic_select_error));
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(getString(R.string.scorecard_pic_select_error));
        }
    }


    // Rebuilds the chooser with the last request type and path so a result arriving after
    // recreation can still be processed.
    private void reinitializeImageChooser() {
        imageChooserManager = new ImageChooserManager(this, chooserType, "PGG_Game", false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    // Path returned by ImageChooserManager.choose, needed to reinitialize the manager after the
    // activity is recreated.
    private String filePath;

    @Override
    public void onImageChosen(final ChosenImage image) {
        LogUtil.i(TAG, "currentUser : " + currentUser);
        LogUtil.i(TAG, "chosenImage.getFilePathOriginal() : " + image.getFilePathOriginal());
        // Kept so the confirm dialog's positive button can upload it later.
        mChosenImage = image;
        if (mIsForScorecard)
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setTitle(R.string.notice)
                    .setMessage(R.string.choose_image_confirm_prompt)
                    .setNegativeButtonText(R.string.action_cancel)
                    .setPositiveButtonText(R.string.action_ok)
                    .setRequestCode(CHOOSE_IMAGE_CONFIRM_DIALOG_REQUEST_CODE)
                    .show();
        else {
            // The sampled bitmap is built before posting, and the fragment updates run on the UI
            // thread through runOnUiThread.
            final Bitmap selectedImage = BitmapUtil.getSamplingImage(image.getFilePathOriginal());

            LogUtil.w(TAG, "REQUEST_GALLERY, selectedImage.getWidth() : " + selectedImage.getWidth() +
                    " | selectedImage.getHeight() : " + selectedImage.getHeight());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PggEditFragment pggEditFragment = (PggEditFragment) getSupportFragmentManager().findFragmentByTag(PggEditFragment.TAG);
                    SettingFragment settingFragment = (SettingFragment) getSupportFragmentManager().findFragmentByTag(SettingFragment.TAG);
                    InputDetailFragment inputDetailFragment = (InputDetailFragment) getSupportFragmentManager().findFragmentByTag(InputDetailFragment.TAG);

                    if (pggEditFragment != null) {
                        pggEditFragment.setPicImage(selectedImage, image.getFilePathOriginal());
                    }
                    if (settingFragment != null)
                        settingFragment.setPicImage(selectedImage);
                    if (inputDetailFragment != null)
                        inputDetailFragment.setPicImage(selectedImage);

                }
            });
        }
    }

    @Override
    public void onError(String s) {
        showDialog(getString(R.string.scorecard_pic_select_error));
    }

    /**
     * Get Current AD url.
     *
     * @return current ad url.
     */
    private String getADUrl() {
        // An empty default means no ad screen is stacked in setDefaultFragment.
        SharedPreferences prefs = getSharedPreferences();
        String adUrl = prefs.getString("AD_URL", "");
        return adUrl;
    }

    // Needs intent data and extras; without data it returns early. The "/shop/" route parameter is
    // decoded and logged, "/jump/" and "/room/" are only logged, and any path containing "/page/"
    // passes the "param" extra on.
    private void handleDeepLink(Intent intent) {
        if (intent == null || intent.getData() == null) return;
        Uri uri = intent.getData();
        LogUtil.i("DEEPLINK", "handleDeepLink : " + uri);

        String paramString = intent.getExtras().getString("param");
        LogUtil.i("DEEPLINK", "paramString : " + paramString);

        String path = uri.getPath();
        LogUtil.i("DEEPLINK", "path : " + path);

        if (path.equals("/shop/")) {
            LogUtil.i("DEEPLINK", "type shop");
            String route = uri.getQueryParameter("route");
            LogUtil.i("DEEPLINK", "route : " + route);
            String decodedRoute = decodeUrlEncodedString(route);
            LogUtil.i("DEEPLINK", "decodedRoute : " + decodedRoute);
        } else if (path.equals("/jump/")) {
            LogUtil.i("DEEPLINK", "type jump");
        } else if (path.equals("/room/")) {
            LogUtil.i("DEEPLINK", "type room");
        } else if (path.contains("/page/")) {
            LogUtil.i("DEEPLINK", "type page");
            processPageNavigation(paramString);
        }
    }

    // Returns "" for a null or empty input and the UTF-8 URL-decoded text otherwise;
    // "shop%2Fitem%3Fid%3D7" becomes "shop/item?id=7", and '+' turns into a space.
    private String decodeUrlEncodedString(String encodedString) {
        String decodedUrl = "";
        if (!TextUtils.isEmpty(encodedString)) {
            try {
                decodedUrl = URLDecoder.decode(encodedString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i("DEEPLINK", "decodedUrl : " + decodedUrl);

        return decodedUrl;
    }

    // Receives the page parameter of a "/page/" deep link and, as written, only logs it.
    private void processPageNavigation(String page) {
        LogUtil.i("DEEPLINK", "processPageNavigation : " + page);
    }
}
