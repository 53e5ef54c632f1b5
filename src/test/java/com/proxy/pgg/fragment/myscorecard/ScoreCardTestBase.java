package com.proxy.pgg.fragment.myscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestCallback;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.communicaiton.gson.GetInputingScore;
import com.proxy.pgg.communicaiton.gson.GetScoreCardId;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.main.CourtAreaSelectActivity;
import com.proxy.pgg.main.MainActivity;
import com.proxy.pgg.main.ScoreCardInputDetailActivity;

import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared setup of the my-score-card tests: the stand-in server, this user logged in, a group card
 * made through the server calls the get-a-score-card wizard makes, and the steps a user takes
 * between screens.
 */
public abstract class ScoreCardTestBase {
    static final String AC = "886900000001";
    static final String MATE = "886900000002";

    StandInServer server;
    String card;
    String mateCard;
    private final List<RequestData> received = new ArrayList<>();
    private final RequestCallback callback = (type, requestData) -> received.add(requestData);

    @Before
    public void startServer() throws Exception {
        server = Screens.start();
        ContentValues user = new ContentValues(); // the row RegisteredFragment writes on a successful Login
        user.put("account", AC);
        user.put("login_time", System.currentTimeMillis() / 1000);
        user.put("type", "gpp");
        user.put("pwd", "golf1234");
        user.put("name", "王小明"); // as the drawer's profile fetch (GetUserProfile) leaves the row
        RuntimeEnvironment.getApplication().getContentResolver().insert(DataProvider.URI_USER, user);
        ScoreCardInputDetailActivity.currentInputingAccount = null;
        ScoreCardInputDetailActivity.currentInputingScoreCardId = null;
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server);
    }

    RequestData.Builder call(ApiURL.Type type) {
        return new RequestData.Builder(type, callback);
    }

    /** Sends a request as the screens do and parses its reply. */
    <T> T send(RequestData.Builder request, Class<T> reply) throws InterruptedException {
        CommunicationManager.getInstance().addRequest(request.build());
        for (int i = 0; i < 1000 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new Gson().fromJson(received.remove(0).getResultContent(), reply);
    }

    /**
     * A private round on court 101 for this user and MATE, as the wizard makes it: the teammate
     * waits on the court, this user gets a card, picks the teammate, fills the card's form and
     * chooses to enter the scores (input mode 2).
     */
    void groupCard() throws InterruptedException {
        mateCard = send(call(ApiURL.Type.GetScoreCardId).account(MATE), GetScoreCardId.class).scoreCardId;
        send(call(ApiURL.Type.SetWaitingForSelected).account(MATE).courtId("101"), Object.class);
        card = send(call(ApiURL.Type.GetScoreCardId).account(AC), GetScoreCardId.class).scoreCardId;
        send(call(ApiURL.Type.SetSelected).scoreCardId(card).acList("{\"ID1\":\"" + MATE + "\"}"), Object.class);
        send(call(ApiURL.Type.SetBlankScoreCard).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", card,
                "courtId", "101", "playType", "0", "playDateTime", "1700000000"))), Object.class);
        send(call(ApiURL.Type.SetInputMode).scoreCardId(card).inputMode("2"), Object.class);
    }

    /** Strokes from hole 1 on (two putts each) of a card, sent as the input screen sends them. */
    void strokes(String scoreCardId, int... strokes) throws InterruptedException {
        List<Map<String, Object>> sc = new ArrayList<>();
        for (int i = 0; i < strokes.length; i++) {
            sc.add(Map.of("H", 1 + i, "T", strokes[i], "G", 2, "C", 0, "P", "", "R", ""));
        }
        send(call(ApiURL.Type.SetUserScore).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", scoreCardId, "sc", sc))), Object.class);
    }

    /** The first and second nines chosen (their first holes), as setHoles leaves them. */
    void nines(int initial, int secondary) throws InterruptedException {
        send(call(ApiURL.Type.setHoles).scoreCardId(card).initialHole(String.valueOf(initial)), Object.class);
        send(call(ApiURL.Type.setHoles).scoreCardId(card).secondaryHole(String.valueOf(secondary)), Object.class);
    }

    /**
     * Uploads a card as the overview does: holes 1 on with the given strokes (two putts each);
     * hole 1 also carries the skins chips and a photo name, if any.
     */
    void upload(String scoreCardId, int chips, String photo, int... strokes) throws InterruptedException {
        upload(AC, scoreCardId, chips, photo, strokes);
    }

    /** As upload, by the given account (the one entering the card's scores). */
    void upload(String ac, String scoreCardId, int chips, String photo, int... strokes) throws InterruptedException {
        List<Map<String, Object>> sc = new ArrayList<>();
        for (int i = 0; i < strokes.length; i++) {
            sc.add(Map.of("H", 1 + i, "T", strokes[i], "G", 2, "C", i == 0 ? chips : 0, "P", i == 0 && photo != null ? photo : "", "R", ""));
        }
        send(call(ApiURL.Type.SetUserScoreCard).data(new Gson().toJson(Map.of("ac", ac, "scoreCardId", scoreCardId, "sc", sc))), Object.class);
    }

    /** Starts the app as the upload and take-over screens do: MainActivity showing the card list. */
    MainActivity openList() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        intent.putExtra("flagment_flag", SelectFragment.TAG);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StartProgram.settle(activity, SelectFragment.TAG);
        return activity;
    }

    /** Opens the list's first card (after the list synced with the server), as a tap does. */
    void openCard(MainActivity activity, String tag) throws Exception {
        ListView list = activity.findViewById(R.id.my_score_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        StartProgram.settle(activity, tag);
    }

    /** From the list: the card's front, then its button to enter scores (input mode 2). */
    CourtAreaSelectActivity openNines() throws Exception {
        MainActivity activity = openList();
        openCard(activity, LocalFragment.TAG);
        waitFor(() -> !loading()); // GetInputMode
        assertEquals(activity.getString(R.string.my_score_input_bar), text(activity, R.id.my_score_front_input));
        activity.findViewById(R.id.my_score_front_input).performClick();
        return next(activity, CourtAreaSelectActivity.class);
    }

    /** Taps the nine of the given index and confirms, which opens its hole-by-hole entry. */
    static ScoreCardInputDetailActivity chooseNine(CourtAreaSelectActivity areas, int index) throws InterruptedException {
        ListView list = areas.findViewById(R.id.lvCourtList);
        waitFor(() -> list.getChildCount() > index && !loading());
        list.performItemClick(list.getChildAt(index), index, index);
        areas.findViewById(R.id.flConfirm).performClick();
        return next(areas, ScoreCardInputDetailActivity.class);
    }

    /** True while a request shows its progress dialog. */
    static boolean loading() {
        return ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Taps a view and lets the app finish what the tap started. */
    static void tap(Activity activity, int id, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Screens.resetTapGuard();
            activity.findViewById(id).performClick();
            idle(3);
            waitFor(() -> !loading()); // each tap's server call ends before the next tap
        }
        idle(10);
    }

    /** Taps a + of the entry screen, each time waiting for the stored number to show. */
    static void plus(Activity input, int plus, int times) throws InterruptedException {
        int number = plus == R.id.input_put_plus ? R.id.input_put_number : R.id.input_green_number;
        for (int i = 0; i < times; i++) {
            String expected = String.valueOf(Integer.parseInt(text(input, number)) + 1);
            input.findViewById(plus).performClick();
            waitFor(() -> text(input, number).equals(expected));
        }
    }

    /** The holes the server holds for a card. */
    List<Sc> serverHoles(String scoreCardId) throws InterruptedException {
        return send(call(ApiURL.Type.GetInputingScore).account(AC).scoreCardId(scoreCardId), GetInputingScore.class).sc;
    }

    /** The activity the given one started last, built from its intent as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper and background work until the condition holds (~30 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the positive button of the styled dialog shown last. */
    static void confirm(FragmentActivity activity) throws InterruptedException {
        idle(5);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(5);
    }

    static int rows(android.net.Uri table, String selection, String... args) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    /** The texts shown in all windows (activities, dialogs, toasts), joined by "|". */
    static String windows() {
        StringBuilder texts = new StringBuilder();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String root : windows.getViewRootNames()) {
            texts(windows.getRootView(root), texts);
        }
        return texts.toString();
    }

    private static void texts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
