package com.proxy.pgg;

import standin.StandInServer;
import fbstandin.FacebookStandIn;

import com.android.okhttp.HttpsHandler;
import com.facebook.Settings;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import java.util.concurrent.ThreadPoolExecutor;

import com.proxy.pgg.communicaiton.CommunicationManager;

import android.os.AsyncTask;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.util.DataManager;

import butterknife.internal.DebouncingOnClickListener;

import dalvik.system.CloseGuard;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps for tests that drive the started program's screens: a logged-in user, the drawer, clicks, waits. */
public final class Screens {

    private Screens() {
    }

    /**
     * Clears what the app's libraries keep in statics beyond a test's looper: ButterKnife's
     * double-tap guard (re-enabled by a message the looper reset drops) and SuperToast's queue.
     */
    public static void resetLibraryStatics() throws ReflectiveOperationException {
        resetTapGuard();
        SuperToast.cancelAllSuperToasts();
    }

    /**
     * Re-enables ButterKnife's double-tap guard, as the next frame does between a user's taps; its
     * re-enabling message waits for a layout pass that Robolectric may not run.
     */
    public static void resetTapGuard() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Starts the stand-in server, points the app at it and clears what the libraries kept from an
     * earlier test.
     */
    public static StandInServer start() throws Exception {
        CloseGuard.setEnabled(false); // the app leaves cursors to the collector
        StandInServer server = StandInServer.start(0);
        resetLibraryStatics();
        System.setProperty("pgg.api.host", server.baseUrl());
        return server;
    }

    /** Lets the app's requests and background tasks end, then stops the stand-in. */
    public static void stop(StandInServer server) throws Exception {
        Field pool = CommunicationManager.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, i = 0; quiet < 3 && i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean idle = requests.getActiveCount() + requests.getQueue().size() + tasks.getActiveCount() + tasks.getQueue().size() == 0;
            quiet = idle ? quiet + 1 : 0;
        }
        server.stop();
        System.clearProperty("pgg.api.host");
    }

    /**
     * Starts the Facebook stand-in and points the Facebook SDK (its domain) and HTTPS trust at it.
     * HTTPS URLs open through Android's own handler, as on a phone: the SDK's GET requests ask for
     * chunked streaming, which the JDK's handler only takes with a body.
     */
    public static FacebookStandIn startFacebook() throws Exception {
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new HttpsHandler() : null);
        } catch (Error alreadySet) { // once per JVM
        }
        FacebookStandIn facebook = FacebookStandIn.start();
        Settings.setFacebookDomain(facebook.domain());
        HttpsURLConnection.setDefaultSSLSocketFactory(facebook.trust().getSocketFactory());
        return facebook;
    }

    /** Stores the user row RegisteredFragment writes on a successful login, with any further columns. */
    public static void logIn(String account, ContentValues more) {
        DataManager.setToken(null); // no login token left from an earlier test's server
        ContentValues user = new ContentValues(more);
        user.put("account", account);
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("type", "gpp");
        user.put("pwd", "golf1234");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_USER, user);
    }

    /** Runs the main looper and background work until done holds (~30 s at most). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks and runs the main looper, which also lets ButterKnife's debounced views take the next click. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the drawer entry the server's menu lists under the title and waits for the screen. */
    public static void openFromDrawer(MainActivity activity, String title, String tag) throws Exception {
        View menu = activity.findViewById(R.id.api_menu_root);
        waitUntil(() -> withText(menu, title) != null);
        withText(menu, title).performClick();
        StartProgram.settle(activity, tag);
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
