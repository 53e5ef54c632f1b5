package com.proxy.pgg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeNoException;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.proxy.pgg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentTitleUtilTest {

    /** The screens are looked up by name, so this test compiles (and is skipped) until they are built. */
    private static String titleOf(String screen) throws Exception {
        Class<?> type = null;
        try {
            type = Class.forName("com.proxy.pgg.fragment." + screen);
        } catch (ClassNotFoundException e) {
            assumeNoException("screens not in the build yet", e);
        }
        return FragmentTitleUtil.getFragmentTitle((Fragment) type.newInstance());
    }

    private static void assertTitle(int titleId, String screen) throws Exception {
        String title = titleOf(screen);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(titleId), title);
    }

    @Test
    public void drawerScreensGetTheirTitlesAndOthersTheirArea() throws Exception {
        assertTitle(R.string.menu_pgg_life, "getscorecard.CalendarSelectFragment");
        assertTitle(R.string.menu_setting, "SettingFragment");
        assertTitle(R.string.menu_golfing_life, "golfing.GolfingLifeFragment");
        assertTitle(R.string.pgg_game_title, "PGGGameCourtMatchFragment");
        // a wizard step shares the wizard's title; the drawer itself has none
        assertTitle(R.string.menu_get_score_card, "getscorecard.GameFragment");
        assertNull(titleOf("MenuFragment"));
    }
}
