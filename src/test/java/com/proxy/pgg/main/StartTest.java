package com.proxy.pgg.main;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.support.v4.widget.DrawerLayout;

import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The start job: the launcher intent, the splash against the stand-in, then the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server);
    }

    private static int drawerLockMode(MainActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        return drawer.getDrawerLockMode(activity.findViewById(R.id.left_drawer));
    }

    @Test
    public void freshInstallReachesLoginSelector() throws Exception {
        MainActivity activity = StartProgram.launch().get();
        StartProgram.settle(activity, LoginFragment.TAG);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawerLockMode(activity));
    }

    @Test
    public void loggedInUserReachesHomeCalendarWithDrawerUnlocked() throws Exception {
        ContentValues user = new ContentValues(); // the row RegisteredFragment writes on a successful Login
        user.put("account", "886900000001");
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("type", "gpp");
        user.put("pwd", "golf1234");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_USER, user);

        MainActivity activity = StartProgram.launch().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawerLockMode(activity));
    }
}
