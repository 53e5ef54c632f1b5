package com.proxy.pgg.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.proxy.pgg.R;
import com.proxy.pgg.fragment.MenuFragment;
import com.proxy.pgg.fragment.PGGGameCourtMatchFragment;
import com.proxy.pgg.fragment.SettingFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.getscorecard.GameFragment;
import com.proxy.pgg.fragment.golfing.GolfingLifeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentTitleUtilTest {

    @Test
    public void drawerScreensGetTheirTitlesAndOthersTheirArea() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.menu_pgg_life), FragmentTitleUtil.getFragmentTitle(new CalendarSelectFragment()));
        assertEquals(context.getString(R.string.menu_member_edit_profile), FragmentTitleUtil.getFragmentTitle(new SettingFragment()));
        assertEquals(context.getString(R.string.menu_golfing_life), FragmentTitleUtil.getFragmentTitle(new GolfingLifeFragment()));
        assertEquals(context.getString(R.string.menu_golf_games_pgg), FragmentTitleUtil.getFragmentTitle(new PGGGameCourtMatchFragment()));
        // a wizard step shares the wizard's title; the drawer itself has none
        assertEquals(context.getString(R.string.menu_get_score_card), FragmentTitleUtil.getFragmentTitle(new GameFragment()));
        assertNull(FragmentTitleUtil.getFragmentTitle(new MenuFragment()));
    }
}
