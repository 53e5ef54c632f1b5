package com.proxy.pgg.fragment.myscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.gson.GetEventInfo;
import com.proxy.pgg.communicaiton.gson.GetInputMode;
import com.proxy.pgg.communicaiton.gson.GetScoreCardId;
import com.proxy.pgg.main.EndMatchActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.RealTimeMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

/** The live group and team standings and the end-of-match results. */
@RunWith(RobolectricTestRunner.class)
public class LiveMatchTest extends ScoreCardTestBase {

    /** From the list: the card's front; with someone else entering its scores it opens the live match. */
    private RealTimeMatchActivity openLiveMatch() throws Exception {
        MainActivity activity = openList();
        openCard(activity, LocalFragment.TAG);
        waitFor(() -> !loading()); // GetInputMode
        assertEquals(activity.getString(R.string.my_score_read_puts), text(activity, R.id.my_score_front_input));
        activity.findViewById(R.id.my_score_front_input).performClick();
        return next(activity, RealTimeMatchActivity.class);
    }

    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ListView players(EndMatchActivity end) {
        return page(end, TeamEndMatchFragment.class).findViewById(R.id.lvTeamEndMatch);
    }

    /** A text of the list's row at the given position, as its adapter shows it. */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void theGroupsLiveScoresShowAndTheScoringCanBeTakenOver() throws Exception {
        groupCard();
        strokes(card, 4, 5);
        strokes(mateCard, 5, 6);
        send(call(ApiURL.Type.SetInputMode).scoreCardId(mateCard).inputMode("2"), Object.class); // the teammate enters now
        RealTimeMatchActivity live = openLiveMatch();
        waitFor(() -> text(page(live, RealtimeMatchGroupFragment.class), R.id.tvGroupMemberTotalPut2).equals("9"));
        assertEquals("11", text(page(live, RealtimeMatchGroupFragment.class), R.id.tvGroupMemberTotalPut1));

        shadowOf(live).clickMenuItem(R.id.action_hangover);
        confirm(live);
        waitFor(live::isFinishing);
        assertTrue(send(call(ApiURL.Type.GetInputMode).scoreCardId(card), GetInputMode.class).users.stream()
                .anyMatch(user -> user.ac.equals(AC) && user.status == 2));
    }

    /** A team event round: both players' cards, as the event's score-card page makes them. */
    private void eventCards() throws InterruptedException {
        card = send(call(ApiURL.Type.GetEventInfo).account(AC).eventId("E1"), GetEventInfo.class).scoreCardId;
        mateCard = send(call(ApiURL.Type.GetEventInfo).account(MATE).eventId("E1"), GetEventInfo.class).scoreCardId;
    }

    @Test
    public void theTeamPageShowsTheEventsPlayers() throws Exception {
        eventCards();
        strokes(card, 5, 5, 4);
        RealTimeMatchActivity live = openLiveMatch();
        live.findViewById(R.id.btnTeam).performClick();
        ListView players = page(live, RealtimeMatchTeamFragment.class).findViewById(R.id.lvRealTimeMatch);
        waitFor(() -> players.getAdapter() != null && players.getAdapter().getCount() == 2);

        assertEquals("李大華", row(players, 0, R.id.tvName)); // fewest strokes over par first
        assertEquals(live.getString(R.string.real_time_match_put, "14"), row(players, 1, R.id.tvAccumulateNo));
    }

    @Test
    public void theEndOfMatchListsTheEventByNetOrByTotal() throws Exception {
        String earlier = send(call(ApiURL.Type.GetScoreCardId).account(MATE), GetScoreCardId.class).scoreCardId;
        send(call(ApiURL.Type.SetBlankScoreCard).data(new Gson().toJson(Map.of("ac", MATE, "scoreCardId", earlier,
                "courtId", "101", "playType", "0", "playDateTime", "1690000000"))), Object.class);
        upload(MATE, earlier, 0, null, 9, 9, 9); // the teammate's handicap grows
        eventCards();
        upload(MATE, mateCard, 0, null, 5, 5, 4);
        upload(card, 0, null, 4, 4, 3);
        MainActivity activity = openList();
        openCard(activity, UpdatedFragment.TAG);
        shadowOf(activity).clickMenuItem(R.id.action_endmatch);
        EndMatchActivity end = next(activity, EndMatchActivity.class);
        end.findViewById(R.id.btnTeam).performClick();
        waitFor(() -> players(end).getAdapter() != null && players(end).getAdapter().getCount() == 2);
        assertEquals("李大華", row(players(end), 0, R.id.tvName)); // by net

        TeamEndMatchFragment team = (TeamEndMatchFragment) end.getSupportFragmentManager().getFragments().stream()
                .filter(TeamEndMatchFragment.class::isInstance).findFirst().get();
        team.onContextItemSelected(new RoboMenuItem(R.id.action_sort_by_total));
        waitFor(() -> row(players(end), 0, R.id.tvName).equals("王小明"));
    }
}
