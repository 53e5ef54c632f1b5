package com.proxy.pgg.util;

import android.support.v4.app.Fragment;

import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;

/**
 * Action-bar title of a screen shown in MainActivity's content frame: the one set when the drawer
 * opens it, and set again when Back uncovers it.
 */
public class FragmentTitleUtil {

    private static final String FRAGMENT_PACKAGE = "com.proxy.pgg.fragment.";

    /**
     * @return the title, or null for a screen with no title of its own (web pages, splash, ...)
     */
    public static String getFragmentTitle(Fragment fragment) {
        if (fragment == null) {
            return null;
        }
        int titleId = getTitleId(fragment.getClass().getName().replace(FRAGMENT_PACKAGE, ""));
        return titleId == 0 ? null : PGGApplication.getContext().getString(titleId);
    }

    /**
     * Screens are told apart by name (relative to the fragment package); each area's screens share
     * the area's title.
     */
    private static int getTitleId(String name) {
        switch (name) {
            case "getscorecard.CalendarSelectFragment":
                return R.string.menu_pgg_life;
            case "SettingFragment":
                return R.string.menu_member_edit_profile;
            case "PGGGameCourtMatchFragment":
                return R.string.menu_golf_games_pgg;
            case "AppNewsFragment":
                return R.string.menu_app_news;
            case "CourtFragment":
                return R.string.menu_court;
        }
        if (name.startsWith("getscorecard.")) {
            return R.string.menu_get_score_card;
        } else if (name.startsWith("myscorecard.")) {
            return R.string.menu_my_score_card;
        } else if (name.startsWith("golfing.")) {
            return R.string.menu_golfing_life;
        } else if (name.startsWith("exchange.")) {
            return R.string.menu_exchange;
        } else if (name.startsWith("point.")) {
            return R.string.menu_point_exchange_center;
        } else if (name.startsWith("team.")) {
            return R.string.menu_team_news;
        } else if (name.startsWith("login.")) {
            return R.string.user_login;
        }
        return 0;
    }
}
