package com.proxy.pgg.fragment.myscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.gson.GetScoreCardLists;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.fragment.point.PayPointFragment;
import com.proxy.pgg.main.CourtAreaSelectActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.PlayerScoreDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The card list and the card fronts, before and after the upload. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreCardTest extends ScoreCardTestBase {
    private static final int[] MINE = {4, 4, 3, 5, 4, 4, 3, 4, 5, 4, 5, 3, 4, 4, 3, 5, 4, 4};
    private static final int[] MATES = {5, 4, 4, 6, 5, 5, 4, 5, 6, 5, 6, 4, 5, 5, 4, 6, 5, 4};

    private static String row(View view, int id) {
        return ((TextView) view.findViewById(id).findViewById(R.id.detail_content)).getText().toString();
    }

    @Test
    public void theListSyncsTheUsersCardsAndOpensTheFrontOfOneNotUploaded() throws Exception {
        groupCard();
        MainActivity activity = openList();
        ListView list = activity.findViewById(R.id.my_score_list);
        waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("北海球場", ((TextView) list.getChildAt(0).findViewById(R.id.my_score_court_name)).getText().toString());

        openCard(activity, LocalFragment.TAG);
        assertEquals("北海球場", row(activity.findViewById(R.id.content_frame), R.id.detail_court));
    }

    @Test
    public void theFrontKeepsTheCourtsParsAndOpensTheNinesForTheScorer() throws Exception {
        groupCard();
        CourtAreaSelectActivity nines = openNines(); // input mode 2: "enter scores" opens the nines

        assertEquals(27, rows(DataProvider.URI_COURT_HOLE, "court_id = ? ", "101"));
        assertEquals(card, nines.getIntent().getStringExtra("CardData").replaceAll(".*\"scoreCardId\":\"(\\d+)\".*", "$1"));
    }

    @Test
    public void discardingACardDeletesItOnTheServerAndHere() throws Exception {
        groupCard();
        MainActivity activity = openList();
        openCard(activity, LocalFragment.TAG);
        shadowOf(activity).clickMenuItem(R.id.action_discard);
        confirm(activity);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(LocalFragment.TAG) == null);

        assertEquals(0, rows(DataProvider.URI_SCORE_CARD, "_id = ? ", card));
        assertTrue(send(call(ApiURL.Type.GetScoreCardLists).account(AC).scQueryModifyTime("0"), GetScoreCardLists.class).sc.isEmpty());
    }

    /** This user's card uploaded, then the list and its (uploaded) front. */
    private MainActivity uploadedFront() throws Exception {
        upload(card, 0, null, MINE);
        MainActivity activity = openList();
        openCard(activity, UpdatedFragment.TAG);
        waitFor(() -> !loading());
        return activity;
    }

    @Test
    public void anUploadedCardJoinsTheHandicapRankingAfterItsGameResult() throws Exception {
        groupCard();
        MainActivity activity = uploadedFront();
        assertTrue(row(activity.findViewById(R.id.content_frame), R.id.detail_puts).startsWith("72"));
        tap(activity, R.id.my_score_front_more, 1);
        StartProgram.settle(activity, GameResultFragment.TAG);
        activity.onBackPressed(); // from the game result back to the front, whose dialogs' answers MainActivity hands on
        tap(activity, R.id.btn_join_handicap_ranking, 1);
        confirm(activity); // MainActivity hands the answer to joinHandicapRanking: PublishScore
        waitFor(() -> text(activity, R.id.btn_join_handicap_ranking).equals(activity.getString(R.string.my_score_join_handicap_ranking_joined)));

        assertEquals(1, send(call(ApiURL.Type.GetScoreCardLists).account(AC).scQueryModifyTime("0"), GetScoreCardLists.class).sc.get(0).publish);
    }

    @Test
    public void refreshingAnUploadedFrontShowsTheGroupRankAfterTheTeammatesUpload() throws Exception {
        groupCard();
        MainActivity activity = uploadedFront();
        assertEquals("1", row(activity.findViewById(R.id.content_frame), R.id.detail_group_rank));
        upload(mateCard, 0, null, 3, 3, 3);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        waitFor(() -> row(activity.findViewById(R.id.content_frame), R.id.detail_group_rank).equals("2"));
    }

    @Test
    public void aTeammatesCardOpensFromTheGroup() throws Exception {
        groupCard();
        upload(mateCard, 0, null, MATES);
        MainActivity activity = uploadedFront();
        View group = activity.findViewById(R.id.detail_group_rank);
        assertEquals("李大華", ((TextView) group.findViewById(R.id.detail_teammate1_name)).getText().toString());
        group.findViewById(R.id.detail_teammate1).performClick();

        PlayerScoreDetailActivity detail = next(activity, PlayerScoreDetailActivity.class);
        assertEquals(mateCard, detail.getIntent().getStringExtra("scoreCardId"));
        waitFor(() -> text(detail, R.id.tvTotal).equals("88"));
    }

    @Test
    public void theGameResultShowsTheDebtAndOpensItsPayment() throws Exception {
        groupCard();
        send(call(ApiURL.Type.SetGame).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", card, "game", 1, "chip", 10,
                "scoreCardList", List.of(card, mateCard)))), Object.class);
        upload(mateCard, 1, null, 3); // the teammate won hole 1
        upload(card, -1, null, 4);
        MainActivity activity = openList();
        openCard(activity, UpdatedFragment.TAG);
        tap(activity, R.id.my_score_front_more, 1);
        StartProgram.settle(activity, GameResultFragment.TAG);
        waitFor(() -> activity.findViewById(R.id.tvPayFee).isShown());
        assertTrue(text(activity, R.id.tvGameResult).contains("王小明：-1 注，結算 -20 點"));
        tap(activity, R.id.tvPayFee, 1);

        Fragment pay = activity.getSupportFragmentManager().findFragmentByTag(PayPointFragment.TAG);
        assertEquals("20", pay.getArguments().getString("point"));
        assertEquals(card, pay.getArguments().getString("scoreCardId"));
    }

    @Test
    public void theBackOfTheCardShowsAHolesPhotoDownloadedFromTheServer() throws Exception {
        groupCard();
        File photo = new File(ScoreHoleTable.FILE_PATH_HOST + "h1-p.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        CommunicationManager.getInstance().uploadFile(call(ApiURL.Type.UploadFile).account(AC).scoreCardId(card).type("0").file(photo.getPath()).build());
        waitFor(() -> status(server.baseUrl() + "/files/h1-p.jpg") == 200);
        photo.delete(); // a phone without the photo
        upload(card, 0, "h1-p.jpg", MINE);
        MainActivity activity = openList();
        openCard(activity, UpdatedFragment.TAG);
        tap(activity, R.id.detail_image, 1);
        StartProgram.settle(activity, ScoreFragment.TAG);
        ListView holes = activity.findViewById(R.id.back_list);
        waitFor(() -> holes.getCount() == 18 && holes.getChildCount() > 0);
        holes.getChildAt(0).findViewById(R.id.item_overview_click).performClick();

        waitFor(photo::exists);
        waitFor(() -> windows().contains(activity.getString(R.string.show_image)));
    }

    private static int status(String url) {
        try {
            return ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode();
        } catch (java.io.IOException e) {
            return 0;
        }
    }
}
