package com.proxy.pgg.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LoginActivity;
import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.DatePickerFragment;
import com.proxy.pgg.fragment.SettingFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.provider.Account;
import com.proxy.pgg.util.DataManager;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import fbstandin.FacebookStandIn;
import standin.StandInServer;

/**
 * The account jobs as a user runs them from the start: the login selector, phone login, a new
 * account, its PIN (screen or SMS link), the profile form, a forgotten password, PayEasy and
 * Facebook sign-in, logout and the profile settings, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PrintStream out;
    /** The stand-in's log: it stands in for the SMS that carries a PIN and the sign-up link. */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        server = Screens.start();
        DataManager.setToken(null);
    }

    @After
    public void stopServer() throws Exception {
        DataManager.setToken(null); // the session lives in statics that outlast the test
        Screens.stop(server);
        System.setOut(out);
    }

    /** Runs the main looper and the server calls until the condition holds (~30 s at most). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void start() throws Exception {
        controller = StartProgram.launch();
        activity = controller.get();
        StartProgram.settle(activity, LoginFragment.TAG);
    }

    /** Starts with the row a login leaves and the seed account 0900000001 logged in. */
    private void startLoggedIn() throws Exception {
        ContentValues user = new ContentValues();
        user.put("account", "886900000001");
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("type", "gpp");
        user.put("pwd", "golf1234");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_USER, user);
        Account.insertData(RuntimeEnvironment.getApplication(), "886900000001,golf1234");
        activity = StartProgram.launch().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(int id, String tag) throws Exception {
        click(id);
        StartProgram.settle(activity, tag);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private DialogFragment shownDialog() throws InterruptedException {
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
            return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
        });
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
    }

    /** Waits for the message dialog, presses its button and returns its message. */
    private String dialog() throws InterruptedException {
        DialogFragment f = shownDialog();
        f.getDialog().findViewById(R.id.custom_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return f.getArguments().getString("title");
    }

    /** The last PIN sent to the account (group 1) and the query of its sign-up link (group 2). */
    private String sms(String account, int group) {
        Matcher m = Pattern.compile("PIN for " + account + ": (\\d+) \\(sign-up link query: (p=\\d+&i=\\w+)").matcher(log.toString());
        String found = null;
        while (m.find()) {
            found = m.group(group);
        }
        return found;
    }

    private String userColumn(String column) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(DataProvider.URI_USER, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        }
    }

    private String accountEntry() {
        try (Cursor c = activity.getContentResolver().query(Account.CONTENT_URI, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(Account.COLUMN_NAME_VALUE)) : null;
        }
    }

    private void login(String phone, String password) throws Exception {
        open(R.id.login_pgg, RegisteredFragment.TAG);
        type(R.id.registered_phone_number, phone);
        type(R.id.registered_password, password);
        click(R.id.registered_login);
    }

    /** Fills the new-account form and sends it. */
    private void register(String phone, String password, String confirm) throws Exception {
        type(R.id.new_phone_number, phone);
        type(R.id.new_password, password);
        type(R.id.new_password_confirm, confirm);
        click(R.id.new_register);
    }

    private void signUp(String phone, String password) throws Exception {
        open(R.id.login_new_user, NewUserFragment.TAG);
        click(R.id.login_check);
        register(phone, password, password);
        dialog();
        StartProgram.settle(activity, LoginFragment.TAG);
    }

    /** Picks a picture from the gallery through the photo dialog that the given view opens. */
    private void pickPhoto(int id) throws Exception {
        click(id);
        shownDialog().getDialog().findViewById(R.id.from_gallery).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(activity.getCacheDir(), "face.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the profile form: name, birthday through the date picker, gender, and sends it. */
    private void completeProfile(String name) throws Exception {
        type(R.id.pgg_edit_name, name);
        click(R.id.pgg_edit_selected_birthday);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DatePickerFragment.TAG)).getDialog();
        picker.updateDate(1980, 0, 2);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.pgg_edit_gender_female);
        click(R.id.pgg_edit_finish);
    }

    @Test
    public void loginSelectorOpensEachSignInScreen() throws Exception {
        start();
        open(R.id.login_pgg, RegisteredFragment.TAG);
        activity.onBackPressed();
        StartProgram.settle(activity, LoginFragment.TAG);
        open(R.id.login_new_user, NewUserFragment.TAG);
        activity.onBackPressed();
        StartProgram.settle(activity, LoginFragment.TAG);
        open(R.id.login_payeasy, PayeasyLoginFragment.TAG);
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl().startsWith("https://www.payeasy.com.tw/"));
        assertFalse(((WebView) activity.findViewById(R.id.webView)).getSettings().getAllowFileAccess()); // the outside page reads no device files
        activity.onBackPressed();
        StartProgram.settle(activity, LoginFragment.TAG);
        assertEquals(activity.getString(R.string.user_login), activity.getActionBar().getTitle());
    }

    @Test
    public void phoneLoginStoresSessionAndOpensHome() throws Exception {
        start();
        login("0900000001", "nope");
        assertEquals(activity.getString(R.string.login_failed), dialog());
        assertNull(userColumn("account"));
        type(R.id.registered_password, "golf1234");
        click(R.id.registered_login);
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        assertEquals("886900000001", userColumn("account"));
        assertEquals("golf1234", userColumn("pwd"));
        assertNotNull(DataManager.getToken());
        assertEquals("886900000001,golf1234", accountEntry());
    }

    @Test
    public void newAccountCachesTermsAndSendsPin() throws Exception {
        start();
        open(R.id.login_new_user, NewUserFragment.TAG);
        waitFor(() -> {
            try (Cursor c = activity.getContentResolver().query(DataProvider.URI_PAGE_INFO, null, null, null, null)) {
                return c.getCount() == 1;
            }
        });
        click(R.id.login_policy);
        assertEquals(activity.getString(R.string.login_service), dialog());

        register("0911222333", "pw5678", "pw5678");
        assertEquals(activity.getString(R.string.login_service), dialog()); // the terms are not accepted yet
        click(R.id.login_check);
        register("0911222333", "pw5678", "pw0000");
        assertEquals(activity.getString(R.string.login_same_password), dialog());
        register("0900000001", "pw5678", "pw5678");
        assertEquals(activity.getString(R.string.register_exist), dialog());
        register("0911222333", "pw5678", "pw5678");
        assertEquals(activity.getString(R.string.login_pincode_send), dialog());
        StartProgram.settle(activity, LoginFragment.TAG);
        assertNotNull(sms("886911222333", 1));
    }

    @Test
    public void unverifiedLoginAsksForPinThenOpensProfileForm() throws Exception {
        start();
        signUp("0911222333", "pw5678");
        login("0911222333", "pw5678");
        StartProgram.settle(activity, VerifyPinCodeFragment.TAG);
        assertEquals("886911222333", ((TextView) activity.findViewById(R.id.et_phone_number)).getText().toString());
        click(R.id.tv_verify_pincode);
        assertEquals(activity.getString(R.string.login_pincode_send), dialog());
        type(R.id.et_pincode, "x" + sms("886911222333", 1));
        click(R.id.tv_complete_register);
        assertEquals(activity.getString(R.string.login_pincode_error), dialog());
        type(R.id.et_pincode, sms("886911222333", 1));
        click(R.id.tv_complete_register);
        StartProgram.settle(activity, PggEditFragment.TAG);
        assertEquals(activity.getString(R.string.register_success), dialog());
        assertEquals("886911222333", userColumn("account"));
    }

    @Test
    public void signUpLinkOpensProfileFormWhoseCompletionLogsIn() throws Exception {
        start();
        signUp("0911222333", "pw5678");
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://api.teeclub.example/register?" + sms("886911222333", 2))));
        StartProgram.settle(activity, PggEditFragment.TAG);
        pickPhoto(R.id.pgg_edit_click);
        completeProfile("陳新人");
        assertEquals(activity.getString(R.string.register_success), dialog());
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        assertEquals("886911222333,pw5678", accountEntry());
        waitFor(() -> "陳新人".equals(userColumn("name")));
        assertTrue(userColumn("photo_url").startsWith(server.baseUrl() + "/files/"));
    }

    @Test
    public void forgottenPasswordSetsNewOneAndBackToLogin() throws Exception {
        start();
        open(R.id.login_pgg, RegisteredFragment.TAG);
        open(R.id.registered_forget_password, VerifyPinCodeFragment.TAG);
        type(R.id.et_phone_number, "0900000002");
        click(R.id.tv_verify_pincode);
        dialog();
        type(R.id.et_pincode, sms("886900000002", 1));
        click(R.id.tv_complete_register);
        StartProgram.settle(activity, ForgetFragment.TAG);
        type(R.id.forget_password, "newpw99");
        type(R.id.forget_password_confirm, "newpw99");
        click(R.id.forget_set_password);
        assertEquals(activity.getString(R.string.password_set_success), dialog());
        StartProgram.settle(activity, LoginFragment.TAG);
        login("0900000002", "newpw99");
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
    }

    /** The PayEasy page is an outside sign-in service: the test answers as it does, by redirect. */
    private void payEasyAnswers(String redirect) throws Exception {
        open(R.id.login_payeasy, PayeasyLoginFragment.TAG);
        WebView web = (WebView) activity.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
    }

    @Test
    public void payEasySignInLogsInAnAccount() throws Exception {
        start();
        payEasyAnswers("pgg://loginInfo/886900000001/golf1234");
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        assertEquals("886900000001", userColumn("account"));
    }

    @Test
    public void payEasySignUpOpensProfileFormWhoseCompletionLogsIn() throws Exception {
        start();
        payEasyAnswers("pgg://registerInfo/886912000111/PE777");
        assertEquals(activity.getString(R.string.register_success), dialog());
        StartProgram.settle(activity, PggEditFragment.TAG);
        completeProfile("林付易");
        dialog();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        assertEquals("886912000111,PE777", accountEntry());
    }

    /**
     * Runs Facebook's sign-in screen: the test, as its browser, fetches the page its WebView is given
     * from the Facebook stand-in and hands the stand-in's redirect back to the SDK.
     */
    private void facebookSignIn() throws Exception {
        click(R.id.login_facebook);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<LoginActivity> facebook = Robolectric.buildActivity(LoginActivity.class, started.intent);
        shadowOf(facebook.get()).setCallingPackage(activity.getPackageName());
        facebook.setup();
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = findWebView((ViewGroup) page.getWindow().getDecorView());
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl()); // its authority comes percent-encoded: read it decoded
        HttpURLConnection dialog = (HttpURLConnection) new URL("https://" + url.getAuthority() + url.getEncodedPath()
                + "?" + url.getEncodedQuery()).openConnection();
        dialog.setInstanceFollowRedirects(false);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, dialog.getHeaderField("Location")));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).receiveResult(started.intent, shadowOf(facebook.get()).getResultCode(),
                shadowOf(facebook.get()).getResultIntent());
    }

    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            WebView web = child instanceof ViewGroup ? findWebView((ViewGroup) child) : null;
            if (child instanceof WebView || web != null) {
                return web != null ? web : (WebView) child;
            }
        }
        return null;
    }

    @Test
    public void facebookSignInShowsTheUserAndEndsAtHome() throws Exception {
        FacebookStandIn facebook = Screens.startFacebook();
        try {
            start();
            facebookSignIn();
            StartProgram.settle(activity, PersonalFragment.TAG);
            Screens.waitUntil(() -> facebook.name.equals(Screens.text(activity.getWindow().getDecorView(), R.id.personal_user_name)));
            click(R.id.login_finish);
            StartProgram.settle(activity, CalendarSelectFragment.TAG);
            assertEquals(facebook.id, userColumn("account"));
            assertEquals(facebook.name, userColumn("name"));
            assertEquals("facebook", userColumn("type"));
        } finally {
            facebook.stop();
        }
    }

    @Test
    public void cancelledFacebookSignInFails() throws Exception {
        start();
        click(R.id.login_facebook);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.login_failed), dialog());
    }

    @Test
    public void logoutWipesTablesAndAccountEntry() throws Exception {
        startLoggedIn();
        click(R.id.menu_member_logout);
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
        ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(DataManager.getToken());
        waitFor(() -> userColumn("account") == null && accountEntry() == null); // the wipe runs in the background
    }

    private String row(int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.setting_content)).getText().toString();
    }

    /** Opens a settings row's text dialog, types the value and confirms it. */
    private void edit(int id, String value) throws Exception {
        click(id);
        DialogFragment d = shownDialog();
        ((EditText) d.getDialog().findViewById(R.id.editText)).setText(value);
        d.getDialog().findViewById(R.id.custom_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangeProfileThroughTheServer() throws Exception {
        startLoggedIn();
        open(R.id.menu_member_edit_profile, SettingFragment.TAG);
        waitFor(() -> row(R.id.setting_name).equals("王小明"));
        edit(R.id.setting_nickname, "小明");
        waitFor(() -> row(R.id.setting_nickname).equals("小明"));

        click(R.id.setting_job);
        ListView jobs = (ListView) shownDialog().getDialog().findViewById(R.id.select_list);
        waitFor(() -> jobs.getAdapter().getCount() == 5);
        shadowOf(jobs).performItemClick(1);
        waitFor(() -> row(R.id.setting_job).equals("金融業"));

        edit(R.id.setting_password, "secret77");
        assertEquals(activity.getString(R.string.login_set_success), dialog());
        waitFor(() -> "secret77".equals(userColumn("pwd")));

        pickPhoto(R.id.setting_user);
        waitFor(() -> userColumn("photo_url") != null && userColumn("photo_url").startsWith(server.baseUrl() + "/files/"));

        click(R.id.setting_policy);
        assertEquals(activity.getString(R.string.setting_policy), dialog());
        edit(R.id.setting_email, "not-an-email");
        assertEquals(activity.getString(R.string.setting_email_fail), dialog());
    }
}
