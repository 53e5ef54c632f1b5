package com.proxy.pgg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.deeplink.DeepLinkWebViewActivity;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.golfing.GolfingLifeFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.util.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;
import standin.StandInServer;

/** The drawer (fixed and server entries), the web pages, system news and the certificate page. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    public static final String AC = "886900000001";
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = startLoggedIn();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server);
    }

    /**
     * Starts the stand-in server and makes a fresh start of a logged-in user (the row a successful
     * login writes; no session in memory) who has seen the first-use prompt.
     */
    public static StandInServer startLoggedIn() throws Exception {
        StandInServer server = Screens.start();
        DataManager.setToken(null);
        DataManager.setUid(null);
        ContentValues user = new ContentValues();
        user.put("account", AC);
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("type", "gpp");
        user.put("pwd", "golf1234");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_USER, user);
        prefs().edit().putInt("first_time_open", 1).commit();
        return server;
    }

    /**
     * Lets the app's server calls and database tasks end before the server stops, so that none
     * runs on into the next test (a provider made between tests has no context).
     */
    public static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0);
    }

    /** Starts the app and waits for the home screen and the server's drawer entries. */
    private void home() throws Exception {
        controller = StartProgram.launch();
        activity = controller.get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        waitFor(() -> entry(activity, "設定") != null);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The server's drawer entry with this title, null while there is none. */
    public static View entry(MainActivity activity, String title) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.api_menu_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            TextView text = (TextView) root.getChildAt(i).findViewById(R.id.tvTitle);
            if (text.getText().toString().equals(title)) return root.getChildAt(i);
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment content() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String loadedUrl() {
        return shadowOf((WebView) content().getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    public static AlertDialog dialog(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
        return dialog == null ? null : (AlertDialog) dialog.getDialog();
    }

    /** A drawer reply that brings nothing (the call failed) or that comes after the screen was rebuilt is let go. */
    @Test
    public void menuRepliesWithoutContentOrAfterARebuildAreLetGo() throws Exception {
        home();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
        menu.receivedContent(ApiURL.Type.ApiMenus, new RequestData.Builder(ApiURL.Type.ApiMenus, menu).build());
        assertNotNull(entry(activity, "設定"));

        controller.recreate();
        RequestData login = new RequestData.Builder(ApiURL.Type.Login, menu).build();
        login.setResultContent("{\"resultCode\":\"0\",\"token\":\"old\",\"uid\":\"1\"}");
        menu.receivedContent(ApiURL.Type.Login, login); // the replaced drawer's login reply
        assertNotEquals("old", DataManager.getToken());
    }

    @Test
    public void fixedEntriesOpenTheirScreens() throws Exception {
        home();
        click(activity.findViewById(R.id.menu_member_edit_profile));
        assertTrue(content() instanceof SettingFragment);
        click(activity.findViewById(R.id.menu_golfing_life));
        assertTrue(content() instanceof GolfingLifeFragment);
        click(activity.findViewById(R.id.menu_golf_games_pgg));
        assertTrue(content() instanceof PGGGameCourtMatchFragment);
        click(activity.findViewById(R.id.menu_pgg_life));
        assertTrue(content() instanceof CalendarSelectFragment);
        click(activity.findViewById(R.id.menu_bee_shop));
        assertEquals("http://www.honeymart.example/bee/shop/shop/index", loadedUrl());
        assertEquals(activity.getString(R.string.menu_bee_shop), activity.getActionBar().getTitle());
        click(activity.findViewById(R.id.menu_member_logout));
        assertEquals(activity.getString(R.string.logout_prompt), shadowOf(dialog(activity)).getMessage().toString());
    }

    @Test
    public void serverMenuAfterSilentReLoginShowsProfileAndPoints() throws Exception {
        home();
        assertNotNull(DataManager.getToken());
        assertEquals("王小明", text(R.id.menu_user_name));
        // the header and the server's entries show the points GetCurrentInfo gave (none yet)
        assertEquals("擊球點數：0 點", text(R.id.menu_member_hot_point));
        assertEquals("紅利積分：0.0 分", text(R.id.menu_member_bonus_point));
        assertNotNull(entry(activity, "紅利積分(0.0分)"));
    }

    @Test
    public void serverMenuTargetsOpenScreensPagesAndDialogs() throws Exception {
        home();
        click(entry(activity, "高球生涯"));
        assertTrue(content() instanceof GolfingLifeFragment);
        click(entry(activity, "擊球點數(0點)")); // {uid} is filled with the user id
        assertEquals(server.baseUrl() + "/page/points?uid=1", loadedUrl());
        assertEquals("擊球點數", activity.getActionBar().getTitle());
        click(entry(activity, "會員條碼")); // the companion app is not installed: offer it
        assertEquals(activity.getString(R.string.no_app_install), shadowOf(dialog(activity)).getMessage().toString());
        click(dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.proxy.pggc", shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo companion = new ResolveInfo(); // once installed, the entry opens the companion app at its QR code
        companion.activityInfo = new ActivityInfo();
        companion.activityInfo.packageName = "com.proxy.pggc";
        companion.activityInfo.name = "com.proxy.pggc.MainActivity";
        PackageInfo pggc = new PackageInfo();
        pggc.packageName = "com.proxy.pggc";
        shadowOf(activity.getPackageManager()).installPackage(pggc);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.proxy.pggc"), companion);
        click(entry(activity, "會員條碼"));
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.proxy.pggc.vcMyQRCode", launched.getAction());
        assertEquals("會員條碼", launched.getStringExtra("title"));
    }

    @Test
    public void companionAppActionsOpenCalendarAndWebPage() throws Exception {
        home();
        controller.newIntent(new Intent("com.proxy.pgg.web").putExtra("url", server.baseUrl() + "/page/shop").putExtra("title", "商城"));
        waitFor(() -> content() instanceof WebViewFragment);
        assertEquals(server.baseUrl() + "/page/shop", loadedUrl());
        assertEquals("商城", activity.getActionBar().getTitle());
        controller.newIntent(new Intent("com.proxy.pgg.vcCalendar"));
        waitFor(() -> content() instanceof CalendarSelectFragment);
    }

    @Test
    public void serverAdOpensInItsOwnPageAndStoredAdOverHome() throws Exception {
        server.setAd("本月果嶺券八折");
        home();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "/page/ad", ad.getStringExtra("url"));
        ActivityController<DeepLinkWebViewActivity> adPage = Robolectric.buildActivity(DeepLinkWebViewActivity.class, ad).setup();
        adPage.recreate(); // e.g. turned: the page reopens at its URL
        assertEquals(server.baseUrl() + "/page/ad", shadowOf((WebView) adPage.get().findViewById(R.id.webView)).getLastLoadedUrl());

        // before Lollipop the splash stores the URL instead; the home screen then shows it once
        prefs().edit().putString("AD_URL", server.baseUrl() + "/page/ad").commit();
        activity = controller.recreate().get(); // a restored activity skips the splash
        assertTrue(content() instanceof AdWebViewFragment);
        assertEquals(server.baseUrl() + "/page/ad", loadedUrl());
        assertEquals("", prefs().getString("AD_URL", null));
        click(activity.findViewById(R.id.btnClose));
        assertTrue(content() instanceof CalendarSelectFragment);
    }

    @Test
    public void systemNewsListOpensAnItem() throws Exception {
        home();
        click(entry(activity, "系統公告"));
        assertEquals(activity.getString(R.string.menu_app_news), activity.getActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.app_news_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("歡迎使用", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        assertEquals(server.baseUrl() + "/page/system-news-0", loadedUrl());
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(R.id.action_training);
        assertEquals(activity.getString(R.string.training_url), loadedUrl());
    }

    @Test
    public void certificatePageShowsTheServersPage() throws Exception {
        home();
        click(entry(activity, "球場認證"));
        assertEquals(activity.getString(R.string.menu_court), activity.getActionBar().getTitle());
        WebView page = (WebView) activity.findViewById(R.id.court_web_view);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("本伺服器所列球場資料僅供測試"));
    }
}
