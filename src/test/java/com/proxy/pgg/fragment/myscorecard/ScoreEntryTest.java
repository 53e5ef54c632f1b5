package com.proxy.pgg.fragment.myscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import com.google.gson.Gson;
import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.gson.GetScoreCardDetail;
import com.proxy.pgg.communicaiton.gson.GetScoreCardLists;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.database.ScoreHoleTable;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.main.CourtAreaSelectActivity;
import com.proxy.pgg.main.FullScreenShowImageActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.ScoreCardInputDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Choosing the nine, hole-by-hole entry and the upload of a group card. */
@RunWith(RobolectricTestRunner.class)
public class ScoreEntryTest extends ScoreCardTestBase {

    private GetScoreCardDetail detail() throws InterruptedException {
        return send(call(ApiURL.Type.GetScoreCardDetail).account(AC).scoreCardId(card), GetScoreCardDetail.class);
    }

    @Test
    public void theChosenNineIsSetForTheGroupAndOpensAtItsFirstHole() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 1);

        assertEquals(10, detail().initialHole);
        assertEquals("10", text(input, R.id.input_hole_number));
        waitFor(() -> text(input, R.id.input_par_number).equals("4"));
    }

    @Test
    public void theNineTappedLastIsSetAndNoneBeforeATap() throws Exception {
        groupCard();
        CourtAreaSelectActivity areas = openNines();
        ListView list = areas.findViewById(R.id.lvCourtList);
        waitFor(() -> list.getChildCount() > 1 && !loading());
        areas.findViewById(R.id.flConfirm).performClick();
        assertEquals(0, detail().initialHole);
        list.performItemClick(list.getChildAt(1), 1, 1);
        chooseNine(areas, 0);

        assertEquals(1, detail().initialHole);
    }

    @Test
    public void strokesAndPuttsOfEachMemberReachTheServerOnTheNextHole() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        plus(input, R.id.input_put_plus, 4);
        plus(input, R.id.input_green_plus, 2);
        tap(input, R.id.ivGroupMember2, 1);
        plus(input, R.id.input_put_plus, 5);
        tap(input, R.id.input_hole_right, 1);

        List<Sc> mine = serverHoles(card);
        assertEquals(4, mine.get(0).T);
        assertEquals(2, mine.get(0).G);
        assertEquals(5, serverHoles(mateCard).get(0).T);
        assertEquals("2", text(input, R.id.input_hole_number));
    }

    @Test
    public void theNextHoleWaitsUntilEveryMemberHasStrokes() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        plus(input, R.id.input_put_plus, 4);
        tap(input, R.id.input_hole_right, 1);

        assertTrue(windows().contains(input.getString(R.string.error_hole_missing_toast, "李大華", 1)));
        assertEquals("1", text(input, R.id.input_hole_number));
        assertTrue(serverHoles(card).isEmpty());
    }

    @Test
    public void aHolesPhotoAndVoiceRecordAreUploaded() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        tap(input, R.id.input_picture_take, 1);
        ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG)).getDialog()
                .findViewById(R.id.from_camera).performClick();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        waitFor(() -> uploaded(card + "_1", "image_upload"));
        tap(input, R.id.input_record, 1);
        Files.write(new File(ScoreHoleTable.FILE_PATH_HOST + card + "-" + AC + "-1-r.mp4").toPath(), new byte[]{1, 2, 3}); // the microphone
        tap(input, R.id.input_record, 1);
        waitFor(() -> uploaded(card + "_1", "record_upload"));

        assertEquals(200, status(server.baseUrl() + "/files/" + card + "-" + AC + "-1-p.jpg"));
        assertEquals(200, status(server.baseUrl() + "/files/" + card + "-" + AC + "-1-r.mp4"));
    }

    private static boolean uploaded(String hole, String column) {
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(DataProvider.URI_SCORE_HOLE, null,
                "_id = ? ", new String[]{hole}, null)) {
            return row.moveToFirst() && "1".equals(row.getString(row.getColumnIndex(column)));
        }
    }

    private static int status(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    @Test
    public void theCoursePictureOfTheHoleOpensFullScreen() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        tap(input, R.id.tvCourseImage, 1);

        assertEquals(server.baseUrl() + "/pictures/101-1.png", next(input, FullScreenShowImageActivity.class).getIntent().getStringExtra("url"));
    }

    /** Hole 1 entered for both players (4 and 5 strokes), then the screen at hole 2. */
    private ScoreCardInputDetailActivity firstHoleEntered() throws Exception {
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        plus(input, R.id.input_put_plus, 4);
        tap(input, R.id.ivGroupMember2, 1);
        plus(input, R.id.input_put_plus, 5);
        tap(input, R.id.input_hole_right, 1);
        return input;
    }

    @Test
    public void leavingAnUnfinishedNineCanClearItForTheGroup() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = firstHoleEntered();
        input.onBackPressed(); // CheckInputAuth, then the not-complete dialog
        waitFor(() -> !loading());
        confirm(input);
        confirm(input); // clear: are you sure?
        waitFor(() -> input.isFinishing());

        assertTrue(serverHoles(card).isEmpty());
        assertTrue(serverHoles(mateCard).isEmpty());
        assertEquals(0, detail().initialHole);
    }

    @Test
    public void leavingAfterAnotherMemberTookOverReturnsToTheList() throws Exception {
        groupCard();
        ScoreCardInputDetailActivity input = chooseNine(openNines(), 0);
        send(call(ApiURL.Type.SetInputMode).scoreCardId(mateCard).inputMode("2"), Object.class); // the teammate's take-over
        input.onBackPressed();
        waitFor(() -> !loading());
        confirm(input);

        assertEquals(SelectFragment.TAG, next(input, MainActivity.class).getIntent().getStringExtra("flagment_flag"));
    }

    @Test
    public void aSkinsHoleWonGivesTheWinnerAChipFromEachPlayer() throws Exception {
        groupCard();
        send(call(ApiURL.Type.SetGame).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", card, "game", 1, "chip", 10,
                "scoreCardList", List.of(card, mateCard)))), Object.class);
        ScoreCardInputDetailActivity input = firstHoleEntered();

        assertEquals(1, serverHoles(card).get(0).C);
        assertEquals(-1, serverHoles(mateCard).get(0).C);
        // the teammate's totals: 5 strokes, a bogey, no par, -10 points
        assertEquals(Html.fromHtml(input.getString(R.string.my_score_total_format_game, 5, 1, 0, -10)).toString(),
                text(input, R.id.input_total));
    }

    @Test
    public void theLastHoleOpensTheOverviewWhoseUploadCountsTheCardsOfTheGroup() throws Exception {
        groupCard();
        strokes(card, 4, 4, 3, 5, 4, 4, 3, 4, 5, 4, 5, 3, 4, 4, 3, 5, 4);
        strokes(mateCard, 5, 5, 4, 6, 5, 5, 4, 5, 6, 5, 6, 4, 5, 5, 4, 6, 5);
        nines(1, 10);
        ScoreCardInputDetailActivity input = next(openNines(), ScoreCardInputDetailActivity.class); // both nines set: straight in
        for (int hole = 10; hole < 18; hole++) { // the screen fetches the holes 1-17 of both cards with no progress dialog
            String shown = String.valueOf(hole);
            Screens.waitUntil(() -> text(input, R.id.input_hole_number).equals(shown) && rows(DataProvider.URI_SCORE_HOLE, "put > 0 ") == 34);
            tap(input, R.id.input_hole_right, 1);
        }
        Screens.waitUntil(() -> text(input, R.id.input_hole_number).equals("18"));
        plus(input, R.id.input_put_plus, 4);
        tap(input, R.id.ivGroupMember2, 1);
        plus(input, R.id.input_put_plus, 5);
        tap(input, R.id.ivGroupMember1, 1);
        tap(input, R.id.input_hole_right, 1);
        waitFor(() -> input.findViewById(R.id.upload_total) != null && text(input, R.id.upload_total).equals("72"));
        assertEquals("36", text(input, R.id.upload_out));

        tap(input, R.id.upload_confirm, 1);
        DialogFragment tip = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
        tip.getDialog().findViewById(R.id.custom_confirm).performClick();
        assertEquals(input.getString(R.string.tip_please_check), ShadowToast.getTextOfLatestToast());
        ((CheckBox) tip.getDialog().findViewById(R.id.tip_check)).setChecked(true);
        tip.getDialog().findViewById(R.id.custom_confirm).performClick();
        waitFor(() -> windows().contains(input.getString(R.string.upload_success_dialog_title)));

        assertEquals(1, send(call(ApiURL.Type.GetScoreCardLists).account(MATE).scQueryModifyTime("0"), GetScoreCardLists.class).sc.get(0).uploadComplete);
        assertTrue(windows().contains("總桿 72，獲得 28 點擊球點數"));
        ((DialogFragment) input.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG)).getDialog()
                .findViewById(R.id.custom_confirm).performClick();
        MainActivity list = next(input, MainActivity.class);
        StartProgram.settle(list, SelectFragment.TAG);
        ListView cards = list.findViewById(R.id.my_score_list);
        waitFor(() -> cards.getCount() == 1 && ((TextView) cards.getChildAt(0).findViewById(R.id.my_score_state)).getText().toString().startsWith("72"));
    }

    @Test
    public void theAppsStartUploadsTheHoleFilesStillPending() throws Exception {
        groupCard();
        ContentValues hole = new ContentValues(); // as OverviewFragment leaves a hole whose files the server lacks
        hole.put("_id", card + "_3");
        hole.put("account", AC);
        hole.put("score_card_id", card);
        hole.put("hole", 3);
        hole.put("image", "h3-p.jpg");
        hole.put("record", "h3-r.mp4");
        hole.put("image_upload", "0");
        hole.put("record_upload", "0");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_SCORE_HOLE, hole);
        hole.put("_id", card + "_2"); // a hole first in the queue, as the overview's GetScoreCardDetail refresh leaves it
        hole.put("hole", 2);
        hole.put("image", server.baseUrl() + "/files/h2-p.jpg");
        hole.putNull("record");
        hole.putNull("record_upload");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_SCORE_HOLE, hole);
        Files.write(new File(ScoreHoleTable.FILE_PATH_HOST + "h2-p.jpg").toPath(), new byte[]{3});
        Files.write(new File(ScoreHoleTable.FILE_PATH_HOST + "h3-p.jpg").toPath(), new byte[]{1});
        Files.write(new File(ScoreHoleTable.FILE_PATH_HOST + "h3-r.mp4").toPath(), new byte[]{2});
        StartProgram.launch();
        waitFor(() -> uploaded(card + "_3", "record_upload"));

        assertTrue(uploaded(card + "_2", "image_upload"));
        assertTrue(uploaded(card + "_3", "image_upload"));
        assertEquals(200, status(server.baseUrl() + "/files/h2-p.jpg"));
        assertEquals(200, status(server.baseUrl() + "/files/h3-p.jpg"));
        assertEquals(200, status(server.baseUrl() + "/files/h3-r.mp4"));
    }
}
