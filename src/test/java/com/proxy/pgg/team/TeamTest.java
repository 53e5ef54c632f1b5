package com.proxy.pgg.team;

import static com.proxy.pgg.Screens.click;
import static com.proxy.pgg.Screens.openFromDrawer;
import static com.proxy.pgg.Screens.text;
import static com.proxy.pgg.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ViewAnimator;

import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.fragment.WebViewFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.team.TeamGameResultFragment;
import com.proxy.pgg.fragment.team.TeamHandicapListFragment;
import com.proxy.pgg.fragment.team.TeamInfoHostFragment;
import com.proxy.pgg.fragment.team.TeamNewsFragment;
import com.proxy.pgg.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/**
 * The team pages from the drawer: 0900000001 is in one team (週末球隊), 0900000002 in two
 * (週末球隊, 平日球隊), each with a news item at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    @After
    public void stop() throws Exception {
        Screens.stop(server);
    }

    private void open(String account) throws Exception {
        Screens.logIn(account, new ContentValues());
        controller = StartProgram.launch();
        activity = controller.get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        openFromDrawer(activity, "球隊消息", TeamInfoHostFragment.TAG);
    }

    /** The view of the host's page of that class. */
    private View page(Class<? extends Fragment> type) {
        for (Fragment page : activity.getSupportFragmentManager().findFragmentByTag(TeamInfoHostFragment.TAG)
                .getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        return null;
    }

    /** Waits for the list to show the rows, then clicks the row at the position. */
    private static AbsListView list(View page, int id, int rows) throws InterruptedException {
        AbsListView list = (AbsListView) page.findViewById(id);
        waitUntil(() -> list.isShown() && list.getChildCount() == rows);
        return list;
    }

    private String openedUrl() throws InterruptedException {
        StartProgram.settle(activity, WebViewFragment.TAG);
        Fragment web = activity.getSupportFragmentManager().findFragmentByTag(WebViewFragment.TAG);
        return shadowOf((WebView) web.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Picks a team in the page's team-switch dialog from the action bar. The teams come by their own
     * request, beside the page's list: until they have, the dialog has no list, and the user taps again.
     */
    private void switchTeam(String team) throws InterruptedException {
        waitUntil(() -> {
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            if (shown != null && shown.isShowing() && shown.getListView() != null) return true;
            if (shown != null) shown.dismiss();
            shadowOf(activity).clickMenuItem(R.id.action_team_switch);
            return false;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("週末球隊", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(team.equals("週末球隊") ? 0 : 1);
    }

    @Test
    public void teamNewsOpensFromDrawerAndOpensTheNewsLink() throws Exception {
        open("886900000001");
        assertEquals("球隊消息", activity.getActionBar().getTitle());
        AbsListView news = list(page(TeamNewsFragment.class), R.id.team_news_list, 1);
        assertEquals("歡迎加入週末球隊", text(news.getChildAt(0), R.id.news_title));
        news.performItemClick(news.getChildAt(0), 0, 0);
        assertEquals(server.baseUrl() + "/page/news-0", openedUrl());
    }

    @Test
    public void teamHandicapListShowsTheTeamsPlayers() throws Exception {
        open("886900000001");
        click(activity.findViewById(R.id.btnTeamHandicap));
        View page = page(TeamHandicapListFragment.class);
        AbsListView players = list(page, R.id.lvHandicap, 2);
        assertEquals("已選擇球隊：週末球隊", text(page, R.id.tvCurrentSelectedTeamName));
        assertEquals("王小明", text(players.getChildAt(0), R.id.tvName));
        assertEquals("0.0", text(players.getChildAt(0), R.id.tvHandicap));
    }

    @Test
    public void teamGameResultOpensTheEventPage() throws Exception {
        open("886900000001");
        click(activity.findViewById(R.id.btnTeamGameResult));
        AbsListView events = list(page(TeamGameResultFragment.class), R.id.lvGameResult, 1);
        assertEquals(View.VISIBLE, page(TeamGameResultFragment.class).findViewById(R.id.tvCurrentSelectedTeamName).getVisibility());
        events.performItemClick(events.getChildAt(0), 0, 0);
        assertEquals(server.baseUrl() + "/page/event-E1", openedUrl());
    }

    @Test
    public void teamGameResultStaysListedWhenTheAppComesBack() throws Exception {
        open("886900000001");
        click(activity.findViewById(R.id.btnTeamGameResult));
        View page = page(TeamGameResultFragment.class);
        AbsListView events = list(page, R.id.lvGameResult, 1);
        Object shown = events.getAdapter();
        controller.pause().resume(); // the page asks for the teams, then the events, again
        waitUntil(() -> events.getAdapter() != shown);
        assertEquals(1, ((ViewAnimator) page.findViewById(R.id.viewSwitcher)).getDisplayedChild());
    }

    @Test
    public void teamSwitchNarrowsNewsAndPicksTheHandicapList() throws Exception {
        open("886900000002");
        list(page(TeamNewsFragment.class), R.id.team_news_list, 2);
        switchTeam("平日球隊");
        AbsListView news = list(page(TeamNewsFragment.class), R.id.team_news_list, 1);
        assertEquals("平日球隊招募新血", text(news.getChildAt(0), R.id.news_title));

        click(activity.findViewById(R.id.btnTeamHandicap)); // two teams: nothing listed until one is picked
        View page = page(TeamHandicapListFragment.class);
        waitUntil(() -> text(page, R.id.tvCurrentSelectedTeamName).equals("已選擇球隊：週末球隊"));
        assertEquals(0, ((ViewAnimator) page.findViewById(R.id.viewSwitcher)).getDisplayedChild());
        switchTeam("平日球隊");
        AbsListView players = list(page, R.id.lvHandicap, 1);
        assertEquals("李大華", text(players.getChildAt(0), R.id.tvName));
        assertEquals("已選擇球隊：平日球隊", text(page, R.id.tvCurrentSelectedTeamName));
    }
}
