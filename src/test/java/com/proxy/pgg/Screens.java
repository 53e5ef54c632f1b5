package com.proxy.pgg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.util.DataManager;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps for tests that drive the started program's screens: a logged-in user, the drawer, clicks, waits. */
public final class Screens {

    private Screens() {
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
