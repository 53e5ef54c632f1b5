package com.proxy.pgg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import dalvik.system.CloseGuard;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.login.LoginFragment;
import com.proxy.pgg.fragment.login.RegisteredFragment;
import com.proxy.pgg.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;
import fbstandin.FacebookStandIn;

/**
 * Starts the program as Android does: the stand-in server, then the launcher activity under
 * Robolectric. Prints the texts of each screen it reaches and saves a screenshot of it under
 * target/start/. Runs only with -Dpgg.start=true:
 * mvn -B -o test -Dtest=StartProgram -Dpgg.start=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rTW-w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("pgg.start")) return;
        CloseGuard.setEnabled(false); // the app leaves cursors to the collector; keep the output to the screens
        StandInServer server = StandInServer.start(0);
        System.setProperty("pgg.api.host", server.baseUrl());
        FacebookStandIn facebook = Screens.startFacebook(); // the login selector's Facebook sign-in
        try {
            System.out.println("== Fresh install");
            ActivityController<MainActivity> first = launch();
            MainActivity activity = first.get();
            show(activity, "1-splash");
            settle(activity, LoginFragment.TAG);
            show(activity, "2-login-select");

            System.out.println("== Log in as 0900000001 through the login screen");
            activity.findViewById(R.id.login_pgg).performClick();
            settle(activity, RegisteredFragment.TAG);
            ((EditText) activity.findViewById(R.id.registered_phone_number)).setText("0900000001");
            ((EditText) activity.findViewById(R.id.registered_password)).setText("golf1234");
            show(activity, "3-login");
            activity.findViewById(R.id.registered_login).performClick();
            settle(activity, CalendarSelectFragment.TAG);
            first.pause().stop().destroy();

            System.out.println("== Start again, user logged in");
            activity = launch().get();
            show(activity, "4-splash-first-use-prompt");
            settle(activity, CalendarSelectFragment.TAG);
            show(activity, "5-home");

            System.out.println("== Close the first-use prompt, open the drawer from the action bar");
            DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
            ((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(activity).clickMenuItem(android.R.id.home);
            show(activity, "6-drawer");
        } finally {
            facebook.stop();
            server.stop();
            System.clearProperty("pgg.api.host");
        }
    }

    /** Builds the launcher activity from the launcher intent the manifest declares. */
    public static ActivityController<MainActivity> launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null || !MainActivity.class.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("launcher is not MainActivity: " + intent);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main looper and background work until the fragment with the tag shows (~30 s at most). */
    public static void settle(MainActivity activity, String tag) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment.isResumed() && fragment.getView() != null
                    && fragment.getView().isShown()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(tag + " did not show");
    }

    /**
     * Lets running animations end (0.5 s of frames), then prints the texts on screen and saves a
     * screenshot: the activity's window, then each window over it (dialogs) centred over a dim.
     */
    private static void show(MainActivity activity, String name) throws Exception {
        System.out.println("-- " + name + " (title: " + activity.getActionBar().getTitle() + ")");
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        printTexts(decor);
        for (String root : windows.getViewRootNames()) {
            View window = windows.getRootView(root);
            if (window != decor && window.isAttachedToWindow()) {
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
                printTexts(window);
            }
        }
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
