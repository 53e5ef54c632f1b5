package com.proxy.pgg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.proxy.pgg.Screens.text;
import static com.proxy.pgg.Screens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetScoreCardId;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.main.FareWayImageActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.PlayerInfoActivity;
import com.proxy.pgg.main.PlayerScoreDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Rankings and players, from the drawer of a logged-in start against the stand-in server.
 * The static helpers make rounds through the app's own server calls and are shared with the
 * golfing-life and fairway tests.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    /** Seed accounts of stubs/server/standin/data.json; ME is the one logged in. */
    public static final String ME = "886900000001", MATE = "886900000002";
    private static final List<String> replies = new ArrayList<>();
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

    private static RequestData.Builder call(ApiURL.Type type) {
        return new RequestData.Builder(type, (t, data) -> replies.add(data.getResultContent()));
    }

    /** Sends a call as the screens do and returns its reply's JSON. */
    private static String send(RequestData.Builder request) throws InterruptedException {
        replies.clear();
        CommunicationManager.getInstance().addRequest(request.build());
        waitUntil(() -> !replies.isEmpty());
        return replies.get(0);
    }

    /** Uploads a round played at the given time (epoch s) on a court, strokes from hole 1 on, two putts each. */
    public static String card(String ac, String court, long playDate, int... strokes) throws InterruptedException {
        String id = new Gson().fromJson(send(call(ApiURL.Type.GetScoreCardId).account(ac)), GetScoreCardId.class).scoreCardId;
        send(call(ApiURL.Type.SetBlankScoreCard).data(new Gson().toJson(Map.of("ac", ac, "scoreCardId", id,
                "courtId", court, "playType", "0", "playDateTime", String.valueOf(playDate)))));
        List<Sc> holes = new ArrayList<>();
        for (int i = 0; i < strokes.length; i++) {
            Sc sc = new Sc();
            sc.H = i + 1;
            sc.T = strokes[i];
            sc.G = 2;
            holes.add(sc);
        }
        send(call(ApiURL.Type.SetUserScoreCard).data(new Gson().toJson(Map.of("ac", ac, "scoreCardId", id, "sc", holes))));
        return id;
    }

    /** Uploads a round played now and publishes it to the rankings. */
    private static void published(String ac, String court, int... strokes) throws InterruptedException {
        send(call(ApiURL.Type.PublishScore).scoreCardId(card(ac, court, System.currentTimeMillis() / 1000, strokes)));
    }

    /** Starts the app with ME logged in (the user row RegisteredFragment writes), at the home screen. */
    public static MainActivity startLoggedIn() throws InterruptedException {
        return startLoggedIn(ME);
    }

    private static MainActivity startLoggedIn(String account) throws InterruptedException {
        Screens.logIn(account, new ContentValues());
        MainActivity activity = StartProgram.launch().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        return activity;
    }

    /** Builds the activity that the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity shows a CustomDialogFragment with the title. */
    public static void assertDialog(FragmentActivity activity, String title) throws InterruptedException {
        waitUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CustomDialogFragment
                && ((CustomDialogFragment) f).getDialog() != null && ((CustomDialogFragment) f).getDialog().isShowing()
                && title.equals(text(((CustomDialogFragment) f).getDialog().getWindow().getDecorView(), R.id.custom_title))));
    }

    /** Opens the per-course ranking from the drawer and picks the court at the spinner position. */
    private ListView courtRanking(int court) throws InterruptedException {
        activity = startLoggedIn();
        activity.findViewById(R.id.menu_golf_games_pgg).performClick();
        StartProgram.settle(activity, PGGGameCourtMatchFragment.TAG);
        Spinner spinner = activity.findViewById(R.id.spinner);
        waitUntil(() -> spinner.getAdapter() != null);
        spinner.setSelection(court, false);
        ListView list = activity.findViewById(R.id.lvScores);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void courtRankingListsTheCourtsPublishedRoundsBestNetFirst() throws Exception {
        published(ME, "102", 6, 6); // 5 over par, so the next round's handicap is 2.5
        published(ME, "101", 4, 4);
        published(MATE, "101", 5, 5);

        ListView list = courtRanking(1);

        assertEquals("北海球場", activity.getActionBar().getTitle());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("王小明", text(first, R.id.tvName));
        assertEquals("5.50", text(first, R.id.tvNet));
        assertEquals("李大華", text(list.getAdapter().getView(1, null, list), R.id.tvName));
    }

    @Test
    public void aCourtWithoutRoundsSaysSoAndClearsThePreviousCourtsRows() throws Exception {
        published(ME, "101", 4, 4);
        ListView list = courtRanking(1);

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(2, false);

        assertDialog(activity, activity.getString(R.string.no_data));
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The content page the pager shows at the position, once its list has loaded. */
    private View page(int position) throws InterruptedException {
        PGGGameHostFragment host = (PGGGameHostFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(PGGGameHostFragment.TAG);
        waitUntil(() -> host.getChildFragmentManager().getFragments().size() == 4);
        View page = host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("rangeId") == position).findFirst().get().getView();
        waitUntil(() -> ((ListView) page.findViewById(R.id.lvScores)).getAdapter() != null
                || page.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void monthlyRankingOpensAtTheUsersHandicapRangeWithTheUsersRowMarked() throws Exception {
        published(MATE, "101", 5, 5);
        published(ME, "101", 7, 7, 6, 8, 7, 7, 6, 7, 8); // 27 over par: range "21-28"

        activity = startLoggedIn();
        Screens.openFromDrawer(activity, "PGG 月排行", PGGGameHostFragment.TAG);

        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals(activity.getString(R.string.pgg_game_title_with_month, String.valueOf(month)),
                activity.getActionBar().getTitle());
        ViewPager pager = activity.findViewById(R.id.pager);
        waitUntil(() -> pager.getCurrentItem() == 2);
        ListView list = page(2).findViewById(R.id.lvScores);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王小明", text(row, R.id.tvName));
        assertEquals(Color.parseColor("#99CC00"), ((ColorDrawable) row.getBackground()).getColor());
        ListView range0 = page(0).findViewById(R.id.lvScores);
        assertEquals("李大華", text(range0.getAdapter().getView(0, null, range0), R.id.tvName));
    }

    /** Picks the item of the month menu (0 this month, 1 the one before, ...) from the overflow action. */
    private void pickMonth(int item) {
        shadowOf(activity).clickMenuItem(R.id.action_overflow);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                ((AlertDialog) dialog).getListView().performItemClick(null, item, item);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no month menu");
    }

    @Test
    public void theMonthMenuShowsAnotherMonthsRanking() throws Exception {
        published(MATE, "101", 5, 5);
        activity = startLoggedIn();
        Screens.openFromDrawer(activity, "PGG 月排行", PGGGameHostFragment.TAG);
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.lvScores).getVisibility());

        pickMonth(1);

        assertDialog(activity, activity.getString(R.string.pgg_game_no_score_message));
        assertEquals(View.GONE, page(0).findViewById(R.id.lvScores).getVisibility());
        pickMonth(0);
        ListView list = page(0).findViewById(R.id.lvScores);
        assertEquals("李大華", text(list.getAdapter().getView(0, null, list), R.id.tvName));
    }

    @Test
    public void aRole5UserSeesEveryRoundPagedByTenAsTheListScrolls() throws Exception {
        for (int i = 0; i < 11; i++) {
            published(ME, "101", 4, 4);
        }
        activity = startLoggedIn(MATE); // role "5": every round, not each player's best only
        Screens.openFromDrawer(activity, "PGG 月排行", PGGGameHostFragment.TAG);
        ListView list = page(0).findViewById(R.id.lvScores);
        assertEquals(10, list.getAdapter().getCount());

        list.setSelection(9);

        waitUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void playerCardShowsBestAndWorstRoundsAndInvitesAPlayerWithoutTheApp() throws Exception {
        String friend = "886911111111"; // signed up, never verified: has not got the app
        send(call(ApiURL.Type.SetAccount).account(friend).password("pw"));
        published(friend, "101", 6, 6);
        ListView list = courtRanking(1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.ivGroupMember).performClick();
        PlayerInfoActivity info = next(activity, PlayerInfoActivity.class);
        TextView rounds = info.findViewById(R.id.tvUserPuts);
        waitUntil(() -> rounds.getVisibility() == View.VISIBLE);

        assertEquals(info.getString(R.string.user_data_title, friend), info.getActionBar().getTitle());
        assertEquals(info.getString(R.string.user_data_puts, 12, 12), rounds.getText().toString());
        Screens.click(info.findViewById(R.id.tvInviteUser));
        CustomDialogFragment invite = (CustomDialogFragment) info.getSupportFragmentManager()
                .findFragmentByTag(CustomDialogFragment.TAG);
        invite.getDialog().findViewById(R.id.custom_confirm).performClick();
        assertDialog(info, "已寄出邀請簡訊給 " + friend);
    }

    @Test
    public void aPlayerWithTheAppIsNotOfferedAnInvite() throws Exception {
        published(MATE, "101", 5, 5);
        ListView list = courtRanking(1);

        list.getAdapter().getView(0, null, list).findViewById(R.id.ivGroupMember).performClick();
        PlayerInfoActivity info = next(activity, PlayerInfoActivity.class);
        waitUntil(() -> info.findViewById(R.id.tvUserPuts).getVisibility() == View.VISIBLE);

        assertEquals(View.INVISIBLE, info.findViewById(R.id.tvInviteUser).getVisibility());
    }

    @Test
    public void scoreDetailShowsTheHolesAndOpensAHolePictureOnlyOncePaid() throws Exception {
        published(MATE, "101", 5, 6, 3);
        ListView ranking = courtRanking(1);

        ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.llScores).performClick();
        PlayerScoreDetailActivity detail = next(activity, PlayerScoreDetailActivity.class);
        ListView holes = detail.findViewById(R.id.lvScores);
        waitUntil(() -> holes.getAdapter() != null);

        assertEquals(detail.getString(R.string.player_score_detail_title, "李大華"), detail.getActionBar().getTitle());
        assertEquals(3, holes.getAdapter().getCount());
        assertEquals("14", text(detail.getWindow().getDecorView(), R.id.tvTotal));
        View hole = holes.getAdapter().getView(1, null, holes);
        hole.findViewById(R.id.ivFareWay).performClick();
        assertDialog(detail, detail.getString(R.string.not_paid));
        assertNull(shadowOf(detail).peekNextStartedActivity());

        server.setPaid(ME, "TWS001");
        hole.findViewById(R.id.ivFareWay).performClick();
        FareWayImageActivity image = next(detail, FareWayImageActivity.class);
        assertEquals("東區 第 2 洞", text(image.getWindow().getDecorView(), R.id.tvHoleName));
        waitUntil(() -> ((ImageView) image.findViewById(R.id.ivPhoto)).getDrawable() != null);
    }
}
