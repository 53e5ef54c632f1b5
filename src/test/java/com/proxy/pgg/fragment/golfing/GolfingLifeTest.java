package com.proxy.pgg.fragment.golfing;

import static com.proxy.pgg.Screens.waitUntil;
import static com.proxy.pgg.fragment.RankingTest.ME;
import static com.proxy.pgg.fragment.RankingTest.card;
import static com.proxy.pgg.fragment.RankingTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.main.MainActivity;

import org.achartengine.GraphicalView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import standin.StandInServer;

/** Golfing life (record table and search, charts), from the drawer of a logged-in start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GolfingLifeTest {
    /** Rounds on court 101 (pars 4 4 3): 2023-11-14 over par, no GIR; 2024-03-09 one GIR. */
    private static final long OLDER = 1700000000L, NEWER = 1710000000L;
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    @After
    public void stop() throws Exception {
        Screens.stop(server);
    }

    private void openGolfingLife() throws InterruptedException {
        activity.findViewById(R.id.menu_golfing_life).performClick();
        StartProgram.settle(activity, GolfingLifeFragment.TAG);
    }

    /** The table's rows as the user reads them: each row's cells left to right, joined by spaces. */
    private List<String> table() {
        TreeMap<Integer, TreeMap<Integer, String>> cells = new TreeMap<>();
        collect(activity.findViewById(R.id.table), cells);
        List<String> rows = new ArrayList<>();
        cells.values().forEach(row -> rows.add(String.join(" ", row.values()).trim().replaceAll(" +", " ")));
        return rows;
    }

    private static void collect(View view, TreeMap<Integer, TreeMap<Integer, String>> cells) {
        if (view instanceof TextView) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            cells.computeIfAbsent(at[1], y -> new TreeMap<>()).put(at[0], ((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), cells);
        }
    }

    private int displayedChild() {
        return ((ViewFlipper) activity.findViewById(R.id.golfing_view_flipper)).getDisplayedChild();
    }

    @Test
    public void recordTableShowsTheUploadedRoundsNewestFirst() throws Exception {
        card(ME, "101", OLDER, 5, 5, 5);
        card(ME, "102", NEWER, 4, 4, 4);
        activity = startLoggedIn();

        openGolfingLife();
        waitUntil(() -> displayedChild() == 1 && table().size() == 3);

        List<String> rows = table();
        assertTrue(rows.get(0), rows.get(0).startsWith("日期 球場 1 2 3 4"));
        assertEquals("2024\n03-09 台中球場 4 4 4 12 2.5", rows.get(1));
        assertEquals("2023\n11-14 北海球場 5 5 5 15 4", rows.get(2));
    }

    @Test
    public void aLaterVisitFetchesOnlyTheRoundsUploadedSince() throws Exception {
        card(ME, "101", OLDER, 5, 5, 5);
        activity = startLoggedIn();
        openGolfingLife();
        waitUntil(() -> table().size() == 2);
        activity.findViewById(R.id.menu_pgg_life).performClick();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);

        Thread.sleep(1100); // the server stamps uploads in whole seconds
        card(ME, "101", NEWER, 4, 5, 4);
        openGolfingLife();

        waitUntil(() -> table().size() == 3); // a full fetch would insert both rounds again: 2 rows, then 4
    }

    @Test
    public void searchingACourtShowsItsRoundsUnderItsParAndSiRows() throws Exception {
        card(ME, "101", OLDER, 5, 5, 5);
        card(ME, "102", NEWER, 4, 4, 4);
        activity = startLoggedIn();
        openGolfingLife();
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();

        search.setQuery("北", false); // the first letter fetches the court's pars and SIs
        waitUntil(() -> RuntimeEnvironment.getApplication().getContentResolver()
                .query(DataProvider.URI_COURT_HOLE, null, "court_id = ?", new String[]{"101"}, null).getCount() == 27);
        search.setQuery("北海", false);

        waitUntil(() -> table().size() == 4);
        List<String> rows = table();
        assertTrue(rows.get(0), rows.get(0).startsWith("日期 Hole 1 2 3"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Par 4 4 3 5 4 4 3 4 5 4 5 3"));
        assertTrue(rows.get(2), rows.get(2).startsWith("SI 7 3 17 1"));
        assertTrue(rows.get(3), rows.get(3).contains("北海球場 5 5 5"));
    }

    @Test
    public void withoutRoundsTheRecordOffersTheScoreCardCalendar() throws Exception {
        activity = startLoggedIn();
        openGolfingLife();
        assertEquals(0, displayedChild());

        activity.findViewById(R.id.golfing_cloud).performClick();

        StartProgram.settle(activity, CalendarSelectFragment.TAG);
    }

    private View chart() {
        ViewGroup chart = activity.findViewById(R.id.chart);
        return chart == null ? null : chart.getChildAt(0);
    }

    /**
     * Draws the chart of a tab and tells where its blue line goes from its left end to its right
     * end: 1 up, -1 down, 0 level (within two pixels).
     */
    private int blueLine(int tab) throws InterruptedException {
        ActionBar actionBar = activity.getActionBar();
        actionBar.selectTab(actionBar.getTabAt(tab));
        shadowOf(Looper.getMainLooper()).idle(); // the tab's fragment replaces the last one
        waitUntil(() -> chart() instanceof GraphicalView && chart().getHeight() > 0);
        View view = chart();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int left = -1, right = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == Color.BLUE) {
                    left = left < 0 ? y : left;
                    right = y;
                    break;
                }
            }
        }
        assertTrue("no line on tab " + tab, left >= 0);
        return Math.abs(left - right) <= 2 ? 0 : Integer.signum(left - right);
    }

    @Test
    public void chartsDrawTotalGirAndPuttOfEachRoundOldestOnTheLeft() throws Exception {
        card(ME, "101", OLDER, 5, 5, 5); // total 15, GIR 0 %, 2 putts a hole
        card(ME, "101", NEWER, 4, 5, 4); // total 13, GIR 33 %, 2 putts a hole
        activity = startLoggedIn();
        openGolfingLife();
        waitUntil(() -> table().size() == 3);

        assertEquals(-1, blueLine(1));
        assertEquals(1, blueLine(2));
        assertEquals(0, blueLine(3));
    }
}
