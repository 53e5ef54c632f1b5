/*
 * Drives a side menu: it shows the most recent user's name and point totals, builds clickable menu
 * rows from a server menu response, and routes each click to a new fragment, an in-app web view, a
 * companion app or a share intent. A cursor loader on the user table feeds the header and triggers
 * a background web login; its completion calls refreshApiMenu, which also triggers any pending
 * intent stored by setIntent. Network replies arrive in receivedContent and are written to the
 * database or preferences, and the menu is rebuilt when one arrives. Navigation goes through the
 * host activity's OnFragmentAction, which must be set in onAttach.
 */
package com.proxy.pgg.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.proxy.pgg.BaseFragment;
import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.ApiMenus;
import com.proxy.pgg.communicaiton.gson.GetPersonalMessage;
import com.proxy.pgg.communicaiton.gson.GetPointRule;
import com.proxy.pgg.communicaiton.gson.GetTeamNews;
import com.proxy.pgg.communicaiton.gson.GetUserProfile;
import com.proxy.pgg.communicaiton.gson.Login;
import com.proxy.pgg.communicaiton.gson.Team;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.DatabaseCallback;
import com.proxy.pgg.database.OperationData;
import com.proxy.pgg.database.Operations;
import com.proxy.pgg.fragment.fareway.FareWayListFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.golfing.GolfingLifeFragment;
import com.proxy.pgg.fragment.point.PointHostFragment;
import com.proxy.pgg.fragment.team.TeamInfoHostFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.OnFragmentAction;
import com.proxy.pgg.provider.Account;
import com.proxy.pgg.util.DataManager;
import com.proxy.pgg.util.FragmentTitleUtil;
import com.proxy.pgg.util.LogUtil;
import com.proxy.pgg.util.PGGPicasso;
import com.proxy.pgg.util.Utility;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays four roles at once: click listener for the fixed menu views, loader callback for the user
 * row, database callback for user and team-news queries, and request callback for the API replies
 * handled in receivedContent.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, DatabaseCallback, RequestCallback {

    public static final String TAG = MenuFragment.class.getSimpleName();

    private TextView tv_menu_member_hot_point;
    private TextView tv_menu_member_bonus_point;

    /**
     * Share targets found by querySupportShareApplications; each stays null when no matching app
     * handles plain-text sends.
     */
    private ResolveInfo faceBookResolveInfo;
    private ResolveInfo lineResolveInfo;
    private ResolveInfo whatsAppResolveInfo;

    /**
     * Host activity cast in onAttach; stays null if the cast fails, which makes onClick ignore
     * every fixed menu click.
     */
    private OnFragmentAction onFragmentAction;

    private String userName;
    /**
     * Page opened in a web view by the fixed match-status menu entry.
     */
    private String matchStatusUrl = "http://api.teeclub.example/matchStatus";

    /**
     * Last point total parsed from preferences; keeps its previous value when the stored text is
     * not a number.
     */
    private int userPoints = 0;
    /**
     * Intent to act on once the menu has been built; consumed and cleared by the handler below.
     */
    private Intent mIntent;

    /**
     * May be called before the view exists; the intent waits until refreshApiMenu posts to the
     * handler.
     */
    public void setIntent(Intent intent) {
        this.mIntent = intent;
    }

    @InjectView(R.id.api_menu_root)
    LinearLayout apiMenuRoot;
    private ApiMenus apiMenus;
    /**
     * Bound to the looper of the thread that creates the fragment, so doIntentAction runs after
     * the current refreshApiMenu call returns. Clearing mIntent afterwards means a given intent is
     * acted on once, even if the menu is refreshed again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            doIntentAction(mIntent);
            mIntent = null;
        }
    };
    /**
     * Holds "account,password" from the last login request so the Login reply can hand it to
     * Account.insertData.
     */
    private String keepData;
    /**
     * Only one hidden login WebView is kept; silentLoginWebView and onDestroyView destroy the
     * previous one.
     */
    private WebView loginWebView;


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {

            // A failed cast is only logged, so the fragment still attaches but every navigation
            // through onFragmentAction needs this reference.
            onFragmentAction = (OnFragmentAction) activity;

        } catch (Exception e) {

            LogUtil.w(TAG, activity.toString() + " must implement OnFragmentAction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);


        View view = inflater.inflate(
                R.layout.fragment_menu,
                container,
                false
        );
        // ButterKnife fills apiMenuRoot here; onDestroyView resets it, which is what stops
        // refreshApiMenu from drawing after the view is gone.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.menu_member_edit_profile).setOnClickListener(this);
        view.findViewById(R.id.menu_member_logout).setOnClickListener(this);

        view.findViewById(R.id.menu_pgg_life).setOnClickListener(this);
        view.findViewById(R.id.menu_my_friends).setOnClickListener(this);
        view.findViewById(R.id.menu_messages).setOnClickListener(this);
        view.findViewById(R.id.menu_golfing_life).setOnClickListener(this);
        view.findViewById(R.id.menu_golf_games_emba).setOnClickListener(this);
        view.findViewById(R.id.menu_golf_games_pgg).setOnClickListener(this);
        view.findViewById(R.id.menu_bee_shop).setOnClickListener(this);
        view.findViewById(R.id.menu_line_friends).setOnClickListener(this);


        tv_menu_member_hot_point = (TextView) view.findViewById(R.id.menu_member_hot_point);
        tv_menu_member_bonus_point = (TextView) view.findViewById(R.id.menu_member_bonus_point);


        // Loader 0 streams the most recent user row into onLoadFinished, which fills the header
        // and rebuilds the menu each time the row changes.
        if (getLoaderManager() != null) {
            getLoaderManager().initLoader(0, null, this);
        }
        // Must run before any share click, because onClick tests lineResolveInfo to decide between
        // sharing and an error toast.
        querySupportShareApplications();
        getApiMenu();
    }


    /**
     * With a stored token it asks straight for the menu; without one it first logs in with the
     * latest saved account, and the Login reply then requests the menu with the new token.
     */
    public void getApiMenu() {
        LogUtil.d(TAG, "getApiMenu() called");
        if (DataManager.getToken() != null) {

            RequestData requestMenuData = new RequestData.Builder(ApiURL.Type.ApiMenus, this)
                    .authToken(DataManager.getToken())
                    .build();

            CommunicationManager.getInstance().addRequest(requestMenuData);
        } else {
            //login
            Cursor userCursor = getActivity().getContentResolver().query(
                    DataProvider.URI_USER,
                    null,
                    null,
                    null,
                    "login_time DESC LIMIT 1 "
            );

            // The sort clause "login_time DESC LIMIT 1" makes the first row the most recently
            // logged-in user; with no saved user nothing is sent.
            if (userCursor != null && userCursor.moveToFirst()) {
                String account = userCursor.getString(userCursor.getColumnIndex("account"));
                String password = userCursor.getString(userCursor.getColumnIndex("pwd"));

                RequestData requestData = new RequestData.Builder(ApiURL.Type.Login, MenuFragment.this)
                        .phone(account)
                        .passwordNew(password)
                        .deviceID(getDeviceImei())
                        .build();
                // Saved before sending so that receivedContent can persist the same credentials
                // when the Login reply succeeds.
                keepData = account + "," + password;

                // Unlike the menu request, this one is queued with the activity as an extra
                // argument.
                CommunicationManager.getInstance().addRequest(requestData, getActivity());

            }
            if (userCursor != null) {
                userCursor.close();
            }
        }

    }


    /**
     * Passes this fragment as the DatabaseCallback, so the user rows come back through
     * queryResult, which then fetches the profile and, if due, the point rules.
     */
    public void refreshUserProfile() {
        queryCurrentUser(this);
    }

    /**
     * Rebuilds the server-driven part of the menu from apiMenus and, whenever the view is bound,
     * posts to the handler so a pending intent is handled after the rows exist.
     */
    private void refreshApiMenu() {
        LogUtil.d(TAG, "refreshApiMenu() called");

        if (apiMenuRoot == null) {
            return;
        }

        // Clearing first keeps repeated refreshes, from both the loader and menu replies, from
        // stacking duplicate rows.
        apiMenuRoot.removeAllViews();

        if (apiMenus != null) {

            if (apiMenus.getMenu() != null && apiMenus.getMenu().size() > 0) {

                // The header name and photo are filled from the profile only when the menu list is
                // non-empty.
                ImageView pggPic = (ImageView) getView().findViewById(R.id.menu_pgg_pic);
                TextView nameView = (TextView) getView().findViewById(R.id.menu_user_name);
                String photoUrl = apiMenus.getProfile().getPhoto();
                String userName = apiMenus.getProfile().getName();

                nameView.setText(userName);

                // With an empty photo URL the image view keeps whatever it already showed.
                if (!TextUtils.isEmpty(photoUrl)) {
                    PGGPicasso.getInstance(getActivity()).load(photoUrl).placeholder(R.drawable.ico_user_white).fit().centerInside().into(pggPic);
                }


                LayoutInflater inflater = LayoutInflater.from(getContext());

                for (final ApiMenus.Menu menu : apiMenus.getMenu()) {

                    LogUtil.d(TAG, "first level : " + menu.getTitle());

                    // Each first-level entry becomes one row, followed by its second-level rows,
                    // so the visual order matches the server list order.
                    View flView = inflater.inflate(R.layout.menu_first_level_item, null);

                    TextView flTextView = (TextView) flView.findViewById(R.id.tvTitle);

                    flTextView.setText(menu.getTitle());

                    flView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // Rows with an empty target are drawn but do nothing when tapped.
                            if (!TextUtils.isEmpty(menu.getTarget())) {
                                processFirstLevelMenuClick(menu);
                            }


                        }
                    });

                    apiMenuRoot.addView(flView);

                    //second

                    if (menu.getItems() != null && menu.getItems().size() > 0) {
                        for (final ApiMenus.Item item : menu.getItems()) {

                            LogUtil.d(TAG, "second level : " + item.getTitle());

                            View slView = inflater.inflate(R.layout.menu_second_level_item, null);

                            TextView slTextView = (TextView) slView.findViewById(R.id.tvTitle);

                            String titleString = item.getTitle();

                            // Two titles are matched literally and get the stored totals appended;
                            // for example a stored point text "35" gives the title plus "(35點)",
                            // and a bonus of 12.5 gives "(12.5分)".
                            if (titleString.equals("擊球點數")) {
                                titleString = titleString + "(" + getPointProperty() + "點)";
                            } else if (titleString.equals("紅利積分")) {
                                titleString = titleString + "(" + getBonusPointProperty() + "分)";
                            }

                            slTextView.setText(titleString);

                            slView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    if (!TextUtils.isEmpty(item.getTarget())) {
                                        processSecondLevelMenuClick(item);
                                    }


                                }
                            });
                            apiMenuRoot.addView(slView);
                        }
                    }


                }


            }

        }

        // Sent even when apiMenus is null or empty, so a pending intent is still handled after a
        // refresh without a menu.
        handler.sendEmptyMessage(0);


    }

    /**
     * Handles the two intent actions this screen knows; any other action, or a null intent, is
     * ignored.
     */
    private void doIntentAction(Intent intent) {


        if (intent != null && intent.getAction() != null) {

            // Opens the calendar screen, but only when FragmentTitleUtil yields a title for it.
            if (intent.getAction().equals("com.proxy.pgg.vcCalendar")) {

                Fragment fragment = new CalendarSelectFragment();
                String tag = CalendarSelectFragment.TAG;
                String title = FragmentTitleUtil.getFragmentTitle(fragment);

                if (fragment != null && title != null) {

                    popAllFragmentBackStack();

                    onFragmentAction.replaceFragment(fragment, title, tag);

                }
            } else if (intent.getAction().equals("com.proxy.pgg.web")) {
                // The back stack is cleared so the web page replaces the current screen rather
                // than stacking on it; the URL and title both come from the intent extras.
                popAllFragmentBackStack();


                Bundle getBundle = new Bundle();
                getBundle.putString("url", intent.getStringExtra("url"));
                WebViewFragment fragment = WebViewFragment.newInstance(getBundle);

                onFragmentAction.replaceFragment(fragment, intent.getStringExtra("title"), WebViewFragment.TAG);

            }

        }


    }

    /**
     * Dispatch by target prefix: "nav…" names a screen, "http…" a web address, and the exact word
     * "logout" asks to log out; any other target is ignored.
     */
    private void processFirstLevelMenuClick(ApiMenus.Menu menu) {
        LogUtil.d(TAG, "processFirstLevelMenuClick : " + menu.toString());

        if (menu.getTarget().startsWith("nav")) {
            processNavEvent(menu.getTarget());
        } else if (menu.getTarget().startsWith("http")) {
            processHttpEvent(menu.getTarget(), menu.getTitle());
        } else if (menu.getTarget().equals("logout")) {
            processNavEvent(menu.getTarget());
        }
    }

    /**
     * Same routing as the first level, with the logout check folded into the first branch.
     */
    private void processSecondLevelMenuClick(ApiMenus.Item item) {
        LogUtil.d(TAG, "processSecondLevelMenuClick : " + item.toString());

        if (item.getTarget().startsWith("nav") || item.getTarget().equals("logout")) {
            processNavEvent(item.getTarget());
        } else if (item.getTarget().startsWith("http")) {
            processHttpEvent(item.getTarget(), item.getTitle());
        }
    }

    /**
     * Launches the companion package with an optional action and URL; when it is not installed, a
     * dialog tagged with the download request code is shown instead.
     */
    private void launchPGGC(String action, String title, String target) {

        // The check makes the launch intent non-null before setAction and putExtra are called on
        // it.
        if (Utility.appInstalledOrNot(getActivity(), "com.proxy.pggc")) {
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.proxy.pggc");

            if (action != null) {
                launchIntent.setAction(action);
            }


            if (target != null) {
                launchIntent.putExtra("url", target);
            }

            launchIntent.putExtra("title", title);


            startActivity(launchIntent);


        } else {
            SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                    .setMessage(R.string.no_app_install)
                    .setNegativeButtonText(R.string.action_cancel)
                    .setPositiveButtonText(R.string.no_app_install_yes)
                    .setRequestCode(MainActivity.DOWNLOAD_DIALOG_REQUEST_CODE)
                    .show();
        }


    }

    /**
     * Maps a "nav…" name to a screen. "logout" and "navUploadScoreCard" act directly and leave
     * fragment null, and an unknown name also leaves it null, so in those cases no screen is
     * replaced.
     */
    private void processNavEvent(String navEvent) {
        LogUtil.d(TAG, "processNavEvent : " + navEvent);

        Fragment fragment = null;
        String title = null;
        String tag = null;

        switch (navEvent) {
            case "navSettings":

                fragment = new SettingFragment();
                tag = SettingFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;

            case "logout":

                LogUtil.w(TAG, "Logout!!");

                doLogout();

                break;
            case "navUSDList":

                fragment = new CalendarSelectFragment();
                tag = CalendarSelectFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;
            case "navGolfingLife":

                fragment = new GolfingLifeFragment();
                tag = GolfingLifeFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;


            case "navPGGGame":

                fragment = new PGGGameCourtMatchFragment();
                tag = PGGGameCourtMatchFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;
            case "navPointCenter":
                fragment = new PointHostFragment();
                tag = PointHostFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);
                break;
            case "navTeamInfo":
                fragment = new TeamInfoHostFragment();
                tag = TeamInfoHostFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);
                break;

            case "navAppNews":

                fragment = new AppNewsFragment();
                tag = AppNewsFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;

            case "navCourt":

                fragment = new CourtFragment();
                tag = CourtFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;

            case "navUploadScoreCard":

                chooseImageFromGallery();

                break;
            case "navPGGGameMonthly":

                fragment = new PGGGameHostFragment();
                tag = PGGGameHostFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;
            case "navFareway":

                fragment = new FareWayListFragment();
                tag = FareWayListFragment.TAG;
                title = FragmentTitleUtil.getFragmentTitle(fragment);

                break;
        }


        // Clearing the back stack before replacing keeps menu navigation one level deep, so Back
        // does not walk through earlier menu choices.
        if (fragment != null && title != null) {

            popAllFragmentBackStack();

            onFragmentAction.replaceFragment(fragment, title, tag);

        }
    }

    /**
     * Fills in the user id, then either hands a link under this user's app path to the companion
     * app or opens any other URL in an in-app web view.
     */
    private void processHttpEvent(String url, String title) {
        LogUtil.d(TAG, "processHttpEvent : " + url);

        // The id comes from preferences and defaults to empty; for example "x/{uid}/y" with user
        // id "42" becomes "x/42/y".
        if (url.contains("{uid}")) {
            url = url.replace("{uid}", getUserIdProperty());
        }

        LogUtil.d(TAG, "processed url : " + url);

        LogUtil.d(TAG, "processed url2 : " + String.format("/puman/app/%s", DataManager.getUid()));

        // All four checks below are built from DataManager's uid, so a URL with another uid falls
        // through to the web view. A URL that contains the prefix but matches none of the four
        // forms does nothing.
        if (url.contains(String.format("/puman/app/%s", DataManager.getUid()))) {

            if (url.contains(String.format("/puman/app/%s/vcMyQRCode", DataManager.getUid()))) {
                launchPGGC("com.proxy.pggc.vcMyQRCode", title, null);
            } else if (url.contains(String.format("/puman/app/%s/vcScan", DataManager.getUid()))) {
                launchPGGC("com.proxy.pggc.vcScan", title, null);
            } else if (url.contains(String.format("/puman/app/%s/url?target=", DataManager.getUid()))) {

                // The target is everything after the prefix, URL-decoded; for example
                // "…/puman/app/42/url?target=a%2Fb" yields "a/b".
                int index = url.indexOf(String.format("/puman/app/%s/url?target=", DataManager.getUid()));
                int length = String.format("/puman/app/%s/url?target=", DataManager.getUid()).length();


                String targetUrl = null;
                if (index != -1) {

                    try {
                        // If decoding throws, targetUrl stays null and the companion app is
                        // launched without a URL extra.
                        targetUrl = URLDecoder.decode(url.substring(index + length), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // The companion app opens its web screen with the decoded target, which may be
                // null.
                launchPGGC("com.proxy.pggc.web", title, targetUrl);

            } else if (url.endsWith(String.format("/puman/app/%s", DataManager.getUid()))) {
                launchPGGC("com.proxy.pggc.vcMyQRCode", title, null);

            }
        } else {
            // Any other link, including one without a uid placeholder, opens in this app's web
            // view under the same back-stack rule as screen navigation.
            Bundle urlBundle = new Bundle();
            urlBundle.putString("url", url);

            Fragment fragment = WebViewFragment.newInstance(urlBundle);

            popAllFragmentBackStack();

            onFragmentAction.replaceFragment(fragment, title, "WebViewFragment");
        }


    }

    /**
     * Handles the fixed menu views; the web-view entries set no tag, while the screen entries use
     * the fragment's own TAG.
     */
    @Override
    public void onClick(View view) {

        // Without a host that implements OnFragmentAction, every fixed click, including logout and
        // share, is ignored.
        if (onFragmentAction != null) {

            Fragment fragment = null;
            String title = null;
            String tag = null;

            switch (view.getId()) {
                case R.id.menu_member_edit_profile:

                    fragment = new SettingFragment();
                    tag = SettingFragment.TAG;
                    title = FragmentTitleUtil.getFragmentTitle(fragment);

                    break;
                case R.id.menu_member_logout:

                    LogUtil.w(TAG, "Logout!!");

                    doLogout();

                    break;
                case R.id.menu_pgg_life:

                    fragment = new CalendarSelectFragment();
                    tag = CalendarSelectFragment.TAG;
                    title = FragmentTitleUtil.getFragmentTitle(fragment);

                    break;
                // Web entries take their title from string resources rather than
                // FragmentTitleUtil, so they always pass the title check below.
                case R.id.menu_my_friends:
                    Bundle myFriendBundle = new Bundle();
                    myFriendBundle.putString("url", "http://api.teeclub.example/1.5/chatRoom/friendIndex/1");
                    fragment = WebViewFragment.newInstance(myFriendBundle);
                    title = getString(R.string.menu_my_friends);
                    break;
                case R.id.menu_messages:
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("url", "http://api.teeclub.example/1.5/messages/msgList/1");
                    fragment = WebViewFragment.newInstance(messageBundle);
                    title = getString(R.string.menu_messages);
                    break;
                case R.id.menu_golfing_life:

                    fragment = new GolfingLifeFragment();
                    tag = GolfingLifeFragment.TAG;
                    title = FragmentTitleUtil.getFragmentTitle(fragment);

                    break;
                case R.id.menu_golf_games_emba:
                    Bundle embaBundle = new Bundle();
                    embaBundle.putString("url", matchStatusUrl);
                    fragment = WebViewFragment.newInstance(embaBundle);
                    title = getString(R.string.menu_golf_games_emba);
                    break;
                case R.id.menu_golf_games_pgg:
                    fragment = new PGGGameCourtMatchFragment();
                    tag = PGGGameCourtMatchFragment.TAG;
                    title = FragmentTitleUtil.getFragmentTitle(fragment);
                    break;
                case R.id.menu_bee_shop:
                    Bundle beeShopBundle = new Bundle();
                    beeShopBundle.putString("url", "http://www.honeymart.example/bee/shop/shop/index");
                    fragment = WebViewFragment.newInstance(beeShopBundle);
                    title = getString(R.string.menu_bee_shop);
                    break;
                case R.id.menu_line_friends:
                    // The share entry depends on querySupportShareApplications having found a
                    // matching app; otherwise a toast explains the failure.
                    if (lineResolveInfo != null) {
                        doShareToLine();
                    } else {
                        Toast.makeText(getActivity(), R.string.menu_share_line_friend_error, Toast.LENGTH_LONG).show();
                    }
                    break;
            }

            // Logout and share leave fragment null, so they skip the back-stack clearing and
            // replacement.
            if (fragment != null && title != null) {

                popAllFragmentBackStack();

                onFragmentAction.replaceFragment(fragment, title, tag);

            }


        }


    }

    /**
     * Only id 0 is supported; any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {

        LogUtil.i(LOGTAG, "onCreateLoader, id : " + id);

        CursorLoader cursorLoader = null;

        switch (id) {
            case 0:

                cursorLoader = new CursorLoader(
                        getActivity(),
                        DataProvider.URI_USER,
                        null,
                        null,
                        null,
                        "login_time DESC  LIMIT 1 "
                );
                // Limits reloads to at most one per second when the user table changes often.
                cursorLoader.setUpdateThrottle(1000);

                break;

        }

        return cursorLoader;

    }

    /**
     * Fills the header from the latest user row, starts the web login, and then rebuilds the menu
     * so the point titles use the current totals.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        LogUtil.i(LOGTAG, "onLoadFinished, id : " + cursorLoader.getId());

        switch (cursorLoader.getId()) {
            case 0:

                // Skips updates with no row or after the view is gone, because the text views
                // below belong to that view.
                if (cursor != null && cursor.moveToFirst() && getView() != null) {

                    String userId = cursor.getString(cursor.getColumnIndex("account"));
                    String userName = cursor.getString(cursor.getColumnIndex("name"));

                    // Password handoff, the static current user and the web login happen only when
                    // hosted by MainActivity; the header still updates otherwise.
                    if (getActivity() instanceof MainActivity) {

                        String password = cursor.getString(cursor.getColumnIndex("pwd"));
                        ((MainActivity) getActivity()).setPassword(password);
                        MainActivity.currentUser = userId;

                        LogUtil.i(TAG, "userId : " + userId);

                        // A new hidden login page is posted on every load, replacing the previous
                        // WebView.
                        silentLoginWebView(userId, password);

                    }

                    this.userName = userName;

                    // Point text such as "35" becomes 35; a non-number is logged and the earlier
                    // total is kept.
                    try {
                        userPoints = Integer.valueOf(getPointProperty());
                        LogUtil.i(TAG, "使用者目前的點數為 : " + userPoints);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String nameStringToFormat = getString(R.string.menu_member_hot_point);
                    // Both branches give the decimal text of userPoints, so 0 shows as "0" and 35
                    // as "35".
                    String userPointString = String.valueOf((userPoints == 0)?"0":userPoints);

                    LogUtil.i(TAG, "更新使用者目前的點數為 : " + userPointString);

                    String namePointString = String.format(nameStringToFormat, userPointString);
                    tv_menu_member_hot_point.setText(namePointString);
                    // The bonus total is a float, so 12.5 shows as "12.5" and a missing value as
                    // "0.0".
                    tv_menu_member_bonus_point.setText(getString(R.string.menu_member_bonus_point, String.valueOf(getBonusPointProperty())));

                    // Rebuilding here puts the fresh point totals into the two matched menu
                    // titles.
                    refreshApiMenu();

                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    // database callback
    @Override
    public void queryResult(Uri uri, OperationData operationData) {

        // The cursor is closed at the end of this method whichever branch runs, so the helpers
        // below read it before that.
        Cursor cursor = operationData.getCursor();

        if (DataProvider.URI_USER.equals(uri)) {


            // The helpers share this cursor; each moves to the first row itself, so the order of
            // the calls does not matter.
            String account = getUserAccount(cursor);
            String password = getUserPassword(cursor);

            if (account != null) {

                getUserProfile(account, password);

                // The timestamp is only logged here; the personal-message request is not sent from
                // this method.
                String timeStamp = getSyncPersonalMessageTime(cursor);

                LogUtil.i(TAG, "syncPersonalMessageTime : " + timeStamp);


                // A missing row or column gives 0, so the elapsed time becomes the whole current
                // timestamp.
                long syncTime = getLocalPointRuleSyncTime(cursor);
                long current = getCurrentTimestamp();

                if ((current - syncTime) > ONE_MONTH) {

                    LogUtil.i(TAG, "資料於設定時間內末更新過");

                    //用戶距離上次點數規則取得超過 2592000 秒(30天) 重新取得
                    getPointRule(account);
                } else {
                    LogUtil.i(TAG, "資料於設定時間內已更新過");
                }


            }

            if (!TextUtils.isEmpty(account)) {
            }
            String systemNewNotifyCount = getSystemNewNotifyCount(cursor);
            if (systemNewNotifyCount != null) {
                try {
                    setSystemNewsBadge(Integer.parseInt(systemNewNotifyCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (DataProvider.URI_TEAM_NEWS.equals(uri)) {

            // With no stored news the timestamp defaults to "0", asking the server for news from
            // the start.
            String lastTeamNewTimestamp = getLastTeamNewTimestamp(cursor);

            RequestData requestData = new RequestData.Builder(ApiURL.Type.GetTeamNews, MenuFragment.this)
                    .timestamp(lastTeamNewTimestamp)
                    .account(operationData.getAccount())
                    .build();

            CommunicationManager.getInstance().addRequest(requestData);

        }

        // Closing here releases the cursor the database callback handed over.
        cursor.close();
    }


    /**
     * Requests the profile for the account; the reply is written to the user and team tables in
     * receivedContent.
     */
    private void getUserProfile(String account, String password) {

        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetUserProfile, this)
                .account(account)
                .build();

        // The password travels as the request tag and is not used by the GetUserProfile branch
        // shown here.
        requestData.setTag(password);

        CommunicationManager.getInstance().addRequest(requestData);

    }

    /**
     * Returns 0 when the cursor has no rows, which makes the rule refresh due.
     */
    private long getLocalPointRuleSyncTime(Cursor userCursor) {
        long lastSyncTime = 0;
        if (userCursor != null && userCursor.moveToFirst()) {
            lastSyncTime = userCursor.getLong(userCursor.getColumnIndex("sync_point_rule"));

        }
        return lastSyncTime;
    }

    private void getPointRule(String account) {

        RequestData requestData = new RequestData.Builder(ApiURL.Type.GetPointRule, this)
                .account(account)
                .build();

        CommunicationManager.getInstance().addRequest(requestData);
    }

    /**
     * Returns the string "0" when no team news is stored yet, so the first request covers all
     * news.
     */
    private String getLastTeamNewTimestamp(Cursor teamNewCursor) {
        String teamNewsSyncTime = "0";
        if (teamNewCursor != null && teamNewCursor.moveToFirst()) {
            teamNewsSyncTime = teamNewCursor.getString(teamNewCursor.getColumnIndex("timestamp"));

        }
        return teamNewsSyncTime;
    }

    // request callback
    @Override
    public void receivedContent(ApiURL.Type type, RequestData requestData) {
        if (!isAdded()) { // a reply to a drawer that a rebuilt screen has replaced
            return;
        }

        // Replies with a result code of "0" count as success; failures are logged, shown as a
        // dialog, or dropped, depending on the type.
        switch (type) {
            case GetPointRule:

                // A reply that does not convert, or has any other code, leaves the stored rules
                // untouched.
                GetPointRule getPointRule = covertObj(requestData.getResultContent(), GetPointRule.class);
                if (getPointRule != null && "0".equals(getPointRule.resultCode)) {

                    insertPointRule(requestData.getAccount(), getPointRule.htmlContent);

                }

                break;

            case GetUserProfile:

                GetUserProfile getUserProfile = covertObj(requestData.getResultContent(), GetUserProfile.class);
                if (getUserProfile != null && "0".equals(getUserProfile.resultCode)) {
                    insertUserProfile(getUserProfile, requestData.getAccount());
                    insertUserTeam(getUserProfile, requestData.getAccount());
                } else {
                    showDialog(PGGApplication.getContext().getString(R.string.error), null);
                }

                break;

            case GetPersonalMessage:

                GetPersonalMessage getPersonalMessage = covertObj(requestData.getResultContent(), GetPersonalMessage.class);
                if (getPersonalMessage != null && "0".equals(getPersonalMessage.resultCode)) {

                    String account = requestData.getAccount();

                    if (getPersonalMessage.personalMessages != null) {
                        insertPersonalMessage(account, getPersonalMessage.personalMessages);
                        updateLastPersonalMessageTimestamp(account, getPersonalMessage.timestamp);
                    }

                } else if (getPersonalMessage != null && "1".equals(getPersonalMessage.resultCode)) {
                    LogUtil.w(TAG, "getPersonalMessage RESULT_NO_DATA, Server msg : " + getPersonalMessage.msg);
                } else {

                    LogUtil.e(TAG, "getPersonalMessage error");

                }

                break;

            case GetTeamNews:

                GetTeamNews getTeamNews = covertObj(requestData.getResultContent(), GetTeamNews.class);
                if (getTeamNews != null && getTeamNews.teamNews != null && "0".equals(getTeamNews.resultCode)) {
                    String account = requestData.getAccount();

                    if (getTeamNews.teamNews != null) {
                        insertTeamNews(account, getTeamNews.teamNews);

                    }
                }

                break;


            case ApiMenus:
                if (requestData.getResultContent() == null) { // the call failed
                    break;
                }

                // A lenient reader lets Gson accept slightly malformed JSON; only a top-level
                // object is mapped, so an array or primitive reply is ignored.
                Gson gson = new Gson();
                JsonReader reader = new JsonReader(new StringReader(requestData.getResultContent()));
                reader.setLenient(true);
                JsonElement element = gson.fromJson(reader, JsonElement.class);
                if (element != null && element.isJsonObject()) {

                    JsonObject jsonObject = element.getAsJsonObject();
                    ApiMenus apiMenus = gson.fromJson(jsonObject, ApiMenus.class);
                    if (apiMenus != null) {

                        this.apiMenus = apiMenus;


                        // The text stored in preferences is whatever ApiMenus.toString returns.
                        String apiMenuString = apiMenus.toString();

                        storeApiMenu(apiMenuString);

                        refreshApiMenu();
                    }
                }

                break;

            // On success it stores the uid and token for later calls, saves the kept credentials,
            // asks for the menu with the new token, and registers push with the same pair.
            case Login:

                Login login = covertObj(requestData.getResultContent(), Login.class);
                if (login != null && "0".equals(login.resultCode)) {

                    DataManager.setUid(login.uid);
                    DataManager.setToken(login.token);
                    // keepData was set by the most recent login request, so overlapping logins can
                    // store the credentials of the later request.
                    Account.insertData(getActivity(), keepData);

                    RequestData requestMenuData = new RequestData.Builder(ApiURL.Type.ApiMenus, this)
                            .authToken(login.token)
                            .build();

                    CommunicationManager.getInstance().addRequest(requestMenuData);

                    Utility.registerPusher(getActivity(), login.token, login.uid);

                }

                break;


        }

    }

    /**
     * Writes the rule HTML with the current time as sync_point_rule, the value
     * getLocalPointRuleSyncTime reads to decide when the next refresh is due.
     */
    private void insertPointRule(String account, String pointHtml) {
        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        ContentValues newsValue;
        newsValue = new ContentValues();
        newsValue.put("account", account);
        newsValue.put("sync_point_rule", getCurrentTimestamp());
        newsValue.put("point_rule_HTML", pointHtml);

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
     * Builds one row per team, keyed "account_teamId"; for example account "0912" with team 7
     * gives "0912_7". With no teams, an empty bulk insert is still run.
     */
    private void insertUserTeam(GetUserProfile getUserProfile, String account) {

        ArrayList<ContentValues> valuesArrayList = new ArrayList<>();
        ContentValues newsValue;

        if (getUserProfile != null) {
            if (getUserProfile.teams != null) {
                for (Team team : getUserProfile.teams) {
                    newsValue = new ContentValues();

                    newsValue.put("_id", account + "_" + team.teamId);
                    newsValue.put("account", account);

                    newsValue.put("team_id", team.teamId);
                    newsValue.put("team_name", team.teamName);

                    valuesArrayList.add(newsValue);
                }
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
     * Finds plain-text share handlers by package-name substring; if several activities match one
     * app, the last one listed wins.
     */
    private void querySupportShareApplications() {

        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");

        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);

        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.contains("com.facebook.katana")) {
                faceBookResolveInfo = resolveInfo;
            }
            if (resolveInfo.activityInfo.packageName.contains("jp.naver.line")) {
                lineResolveInfo = resolveInfo;
            }
            if (resolveInfo.activityInfo.packageName.contains("com.whatsapp")) {
                whatsAppResolveInfo = resolveInfo;
            }
        }
    }

    private void doShareToLine() {
        if (lineResolveInfo != null) {
            Intent lineIntent = new Intent("android.intent.action.SEND");
            lineIntent.setType("text/plain");
            // Naming the component sends the message straight to the found app and skips the
            // system chooser.
            lineIntent.setComponent(new ComponentName(lineResolveInfo.activityInfo.packageName, lineResolveInfo.activityInfo.name));
            // userName is set by onLoadFinished, so a share before the first load formats the
            // message with null.
            lineIntent.putExtra("android.intent.extra.TEXT", getString(R.string.menu_invite_friend_message, userName));
            LogUtil.i(TAG, "Message to send : " + getString(R.string.menu_invite_friend_message, userName));
            getActivity().startActivity(lineIntent);
        }
    }

    private void setSystemNewsBadge(int count) {
        LogUtil.i(LOGTAG, "setSystemNewsBadge, count :" + count);
    }


    /**
     * Kept as text and parsed by the caller; defaults to "0".
     */
    private String getPointProperty() {

        return getSharedPreferences().getString("point", "0");
    }

    /**
     * Defaults to 0 when the preference is missing.
     */
    private float getBonusPointProperty() {

        float bonusPoint = getSharedPreferences().getFloat("bonus_point", 0);
        return bonusPoint;
    }

    /**
     * Defaults to empty text, which is what replaces "{uid}" when no id is stored.
     */
    private String getUserIdProperty() {

        return getSharedPreferences().getString("user_id", "");
    }

    //  -------------------- Dialog --------------------

    private void doLogout() {

        // Only shows a confirmation dialog; the answer is identified by the logout request code,
        // and this method itself changes no login state.
        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setTitle(R.string.notice)
                .setMessage(R.string.logout_prompt)
                .setNegativeButtonText(R.string.action_cancel)
                .setPositiveButtonText(R.string.action_ok)
                .setRequestCode(MainActivity.LOGOUT_DIALOG_REQUEST_CODE)
                .show();


    }

    /**
     * Picking a scorecard image needs MainActivity as host; with any other host the menu entry
     * does nothing.
     */
    private void chooseImageFromGallery() {

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).chooseImageFromGallery(true);
        }
    }

    private String getMenuItems() {
        String menuItems = getSharedPreferences().getString("menu_items", "");
        return menuItems;
    }

    /**
     * commit writes synchronously, so the stored menu is on disk before the rebuild that follows
     * in receivedContent.
     */
    private void storeApiMenu(String apiMenu) {
        LogUtil.d(TAG, "storeApiMenu() called with: apiMenu = [" + apiMenu + "]");
        SharedPreferences prefs = getSharedPreferences();

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("api_menu", apiMenu);

        editor.commit();

    }

    /**
     * Resetting the bindings nulls apiMenuRoot, so late replies reaching refreshApiMenu return
     * early instead of drawing into a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        if (loginWebView != null) {
            loginWebView.destroy();
            loginWebView = null;
        }
    }

    /**
     * Posts a form login in an off-screen WebView so that later web pages can reuse its session.
     */
    private void silentLoginWebView(String phone, String password) {

        LogUtil.d(TAG, "silentLoginWebView() called with: phone = [" + phone + "]");

        // The old view is destroyed before being replaced so that at most one hidden WebView
        // exists.
        if (loginWebView != null) {
            loginWebView.destroy();
        }
        // The application context keeps this WebView from holding on to the activity after it is
        // recreated.
        WebView webView = new WebView(getActivity().getApplicationContext());
        loginWebView = webView;

        // Uri.encode escapes each value for the form body; for example phone "a b" becomes
        // "a%20b", giving "phone=a%20b&password=…&mobile=1".
        StringBuilder params = new StringBuilder();
        params.append("phone").append("=");
        params.append(Uri.encode(phone));
        params.append("&");
        params.append("password").append("=");
        params.append(Uri.encode(password));
        params.append("&");
        params.append("mobile").append("=");
        params.append("1");


        String urlParams = params.toString();

        webView.postUrl("https://member.teeclub.example/login", urlParams.getBytes());
        // A plain WebViewClient keeps redirects from the login post inside this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());

    }

    /**
     * Logs in again as the most recently used account, the same path getApiMenu takes without a
     * token; the reply goes through the Login branch of receivedContent.
     */
    public void useCurrentAccount() {
        Cursor userCursor = getActivity().getContentResolver().query(
                DataProvider.URI_USER,
                null,
                null,
                null,
                "login_time DESC LIMIT 1 "
        );

        // With no saved user nothing is sent and keepData keeps its earlier value.
        if (userCursor != null && userCursor.moveToFirst()) {
            String account = userCursor.getString(userCursor.getColumnIndex("account"));
            String password = userCursor.getString(userCursor.getColumnIndex("pwd"));

            RequestData requestData = new RequestData.Builder(ApiURL.Type.Login, MenuFragment.this)
                    .phone(account)
                    .passwordNew(password)
                    .deviceID(getDeviceImei())
                    .build();
            keepData = account +","+password;
            CommunicationManager.getInstance().addRequest(requestData, getActivity());

        }
        if (userCursor != null) {
            userCursor.close();
        }


    }
}
