package com.proxy.pgg.fragment.getscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.proxy.pgg.Screens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.proxy.pgg.CardData;
import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.communicaiton.CommunicationManager;
import com.proxy.pgg.communicaiton.RequestData;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.DatePickerFragment;
import com.proxy.pgg.fragment.WebViewFragment;
import com.proxy.pgg.fragment.myscorecard.UpdatedFragment;
import com.proxy.pgg.main.MainActivity;
import com.squareup.timessquare.CalendarCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.UnaryOperator;

import standin.StandInServer;

/**
 * Getting a score card, from the home calendar of a logged-in player, against the
 * stand-in server; the teammate (the other seed player) acts through the app's own requests.
 */
@RunWith(RobolectricTestRunner.class)
public class GetScoreCardTest {
    private static final String ME = "886900000001";
    private static final String MATE = "886900000002";

    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private int monthShown;
    private final ContentValues user = new ContentValues(); // more of the logged-in user's row

    @Before
    public void start() throws Exception {
        server = Screens.start();
    }

    @After
    public void stop() throws Exception {
        Screens.stop(server);
    }

    /** The fragment with the tag, once it shows and the requests it waits on have answered. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shows(String tag) throws InterruptedException {
        StartProgram.settle(activity, tag);
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Sends a request as a player's app does and returns the reply. */
    private static JsonObject send(ApiURL.Type type, UnaryOperator<RequestData.Builder> params) throws InterruptedException {
        RequestData[] reply = new RequestData[1];
        CommunicationManager.getInstance().addRequest(params.apply(new RequestData.Builder(type, (t, data) -> reply[0] = data)).build());
        waitUntil(() -> reply[0] != null);
        return new Gson().fromJson(reply[0].getResultContent(), JsonObject.class);
    }

    /** Taps the view, then lets the frame pass (ButterKnife ignores a second tap within one). */
    private void tap(int id) {
        Screens.click(activity.findViewById(id));
    }

    private void home() throws InterruptedException {
        Screens.logIn(ME, user);
        controller = StartProgram.launch();
        activity = controller.get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
    }

    /** The system rebuilds the screen, as after a rotation or a restored process. */
    private void rebuild() {
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the calendar cell of the day that many days from today, turning the month if needed. */
    private boolean tapDay(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, fromToday);
        int month = day.get(Calendar.MONTH) - Calendar.getInstance().get(Calendar.MONTH);
        if (month != monthShown) {
            tap(month < monthShown ? R.id.btnPrevMonth : R.id.btnNextMonth);
            monthShown = month;
        }
        cell(activity.findViewById(R.id.calendar_view), String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static View cell(View view, String dayOfMonth) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth()
                && ((CalendarCellView) view).getText().toString().split("\n")[0].equals(dayOfMonth)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), dayOfMonth);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The "+" action, then the context menu's item with the title. */
    private void plus(int title) {
        shadowOf(activity).clickMenuItem(R.id.action_plus);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog menu : ShadowDialog.getShownDialogs()) {
            if (menu.isShowing() && menu instanceof AlertDialog && ((AlertDialog) menu).getListView() != null) {
                tapRow(((AlertDialog) menu).getListView(), activity.getString(title));
            }
        }
    }

    private static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (String.valueOf(list.getItemAtPosition(i)).equals(text) || row != null && texts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static boolean tapText(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts shown in the view, one a line. */
    private static String texts(View view) {
        if (view == null || !view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    private String screen() {
        return texts(activity.findViewById(R.id.content_frame));
    }

    /** The texts of all windows: the activity's, dialogs' and toasts'. */
    private static String windows() {
        StringBuilder out = new StringBuilder();
        for (String root : WindowManagerGlobal.getInstance().getViewRootNames()) {
            out.append(texts(WindowManagerGlobal.getInstance().getRootView(root)));
        }
        return out.toString();
    }

    private Dialog dialog(String tag) throws InterruptedException {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static CardData handedOn(Fragment fragment) {
        return new Gson().fromJson(fragment.getArguments().getString("CardData"), CardData.class);
    }

    private static boolean hasRows(Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }

    // the home calendar

    @Test
    public void calendarDayListsItsCardAndOpensIt() throws Exception {
        JsonObject simple = new Gson().fromJson("{ac:" + ME + ",courtId:102,out:45,in:47,T:92,handicap:18}", JsonObject.class);
        simple.addProperty("time", System.currentTimeMillis() / 1000 - 86400); // yesterday
        send(ApiURL.Type.SetSimpleScoreCard, b -> b.data(simple.toString()));
        home();
        waitUntil(() -> hasRows(DataProvider.URI_CALENDAR_LIST) && hasRows(DataProvider.URI_SCORE_CARD));
        waitUntil(() -> tapDay(-1) && activity.findViewById(R.id.tv_simple_item) != null);
        View row = activity.findViewById(R.id.tv_simple_item);
        assertEquals("台中球場", ((TextView) row).getText().toString());
        tapRow((AdapterView<?>) row.getParent(), "台中球場");
        assertEquals("102", handedOn(shows(UpdatedFragment.TAG)).courtId);
    }

    @Test
    public void plusOnComingDayCreatesRoomAndOpensItsPage() throws Exception {
        home();
        tapDay(1);
        plus(R.string.calendar_menu_start_multi_ppl_game);
        WebViewFragment page = shows(WebViewFragment.TAG);
        assertTrue(page.getArguments().getString("url").startsWith(server.baseUrl() + "/page/room-"));
    }

    // get-a-score-card start

    /** From the calendar's "+" on yesterday through the info screen to the listed play types. */
    private ListView playTypes() throws Exception {
        home();
        tapDay(-1);
        plus(R.string.calendar_menu_get_score_card);
        shows(InfoFragment.TAG);
        tap(R.id.info_next);
        shows(GameFragment.TAG);
        ListView list = (ListView) activity.findViewById(R.id.select_team_list);
        waitUntil(() -> list.getChildCount() == 3);
        return list;
    }

    @Test
    public void plusOnPastDayLeadsThroughInfoToThePlayTypes() throws Exception {
        playTypes();
        assertTrue(screen(), screen().matches("(?s)簡易記分\n.*週末球隊\n球場：北海球場\n時間：\\d{4}-\\d\\d-15 08:00\n.*私人球局\n.*"));
    }

    // private round

    /** The private round, with court 北海球場 picked from the area's list. */
    private PrivateFragment privateRound() throws Exception {
        tapRow(playTypes(), "私人球局");
        PrivateFragment round = shows(PrivateFragment.TAG);
        waitUntil(() -> round.cardData.scoreCardId != null && round.cardData.courtId != null); // the nearest court
        tap(R.id.detail_court);
        ListView courts = (ListView) dialog(CustomDialogFragment.TAG).findViewById(R.id.select_list);
        waitUntil(() -> courts.getChildCount() == 2);
        tapRow(courts, "北海球場");
        return round;
    }

    /** The scorer picks the waiting teammate into the group and confirms the group's card. */
    private String groupCard() throws Exception {
        send(ApiURL.Type.GetScoreCardId, b -> b.account(MATE));
        send(ApiURL.Type.SetWaitingForSelected, b -> b.account(MATE).courtId("101"));
        PrivateFragment round = privateRound();
        tap(R.id.create_private_match);
        shows(TeammateFragment.TAG);
        ListView mates = (ListView) activity.findViewById(R.id.teammate_list);
        waitUntil(() -> mates.getChildCount() == 1);
        tapRow(mates, "李大華");
        tap(R.id.teammate_next);
        waitUntil(() -> activity.findViewById(R.id.edit_next) != null);
        assertTrue(screen(), screen().contains("北海球場\n類型\n私人賽\n差點\n無\n同組球友\n由記分者建立\n王小明\n李大華\n"));
        tap(R.id.edit_next);
        return round.cardData.scoreCardId;
    }

    @Test
    public void privateRoundBuildsAGroupOfTheWaitingPlayersAndMakesItsCard() throws Exception {
        String card = groupCard();
        shows(PriceFragment.TAG);
        assertEquals(2, send(ApiURL.Type.GetScoreCardDetail, b -> b.account(ME).scoreCardId(card)).getAsJsonArray("scInfo").size());
        JsonObject listed = send(ApiURL.Type.GetScoreCardLists, b -> b.account(ME).scQueryModifyTime("0"))
                .getAsJsonArray("sc").get(0).getAsJsonObject();
        assertEquals("101", listed.get("courtId").getAsString());
    }

    @Test
    public void privateRoundWaitsUntilTheScorerPicksThePlayer() throws Exception {
        String card = privateRound().cardData.scoreCardId;
        tap(R.id.private_next);
        shows(WaitFragment.TAG);
        String mateCard = send(ApiURL.Type.GetScoreCardId, b -> b.account(MATE)).get("scoreCardId").getAsString();
        tap(R.id.wait_next); // not picked yet: the button does nothing
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WaitFragment);
        send(ApiURL.Type.SetSelected, b -> b.scoreCardId(mateCard).acList("{\"ID1\":\"" + ME + "\"}"));
        waitUntil(() -> screen().contains("李大華"));
        tap(R.id.wait_next);
        CardData handed = handedOn(shows(GameFragment.TAG));
        assertEquals(card, handed.scoreCardId);
        assertEquals("SC" + card, handed.scoreCardSn);
    }

    // team monthly event round

    private PublicFragment teamEvent() throws Exception {
        tapRow(playTypes(), "週末球隊");
        PublicFragment event = shows(PublicFragment.TAG);
        waitUntil(() -> event.cardData.scoreCardId != null);
        return event;
    }

    @Test
    public void teamEventShowsTheGroupsEventCardAndGoesOnToTheFillMode() throws Exception {
        teamEvent();
        assertTrue(screen(), screen().matches("(?s).*-15 08:00\n球隊\n週末球隊\n球場\n北海球場\n類型\n球隊賽\n.*\n王小明\n李大華\n下一步\n"));
        tap(R.id.detail_next);
        ChooseScoreFillModeFragment fill = shows(GameFragment.TAG);
        JsonObject card = send(ApiURL.Type.GetScoreCardDetail, b -> b.account(ME).scoreCardId(handedOn(fill).scoreCardId));
        assertEquals(1, card.get("playType").getAsInt());
        assertEquals(2, card.getAsJsonArray("scInfo").size());
    }

    // fill mode

    /** The team event's card on the fill-mode screen. */
    private String fillMode() throws Exception {
        String card = teamEvent().cardData.scoreCardId;
        tap(R.id.detail_next);
        shows(GameFragment.TAG);
        return card;
    }

    private static String mateEventCard() throws InterruptedException {
        return send(ApiURL.Type.GetEventInfo, b -> b.account(MATE).eventId("E1")).get("scoreCardId").getAsString();
    }

    @Test
    public void letMeFillMakesThePlayerTheGroupsScorer() throws Exception {
        String card = fillMode();
        tap(R.id.ivLetMeFillbtn);
        shows(ChooseGameTypeFragment.TAG);
        String mate = mateEventCard();
        assertEquals(1, send(ApiURL.Type.GetInputMode, b -> b.scoreCardId(mate)).get("buttonStatus").getAsInt());
        assertEquals(0, send(ApiURL.Type.GetInputMode, b -> b.scoreCardId(card)).get("buttonStatus").getAsInt());
    }

    @Test
    public void fillModeEndsOnTheResultPageOnceATeammateFillsIn() throws Exception {
        fillMode();
        String mate = mateEventCard();
        send(ApiURL.Type.SetInputMode, b -> b.scoreCardId(mate).inputMode("2"));
        shows(PrivateResultFragment.TAG);
        tap(R.id.info_next);
        shows(CalendarSelectFragment.TAG);
    }

    // game type and rules

    private String gameTypes() throws Exception {
        String card = fillMode();
        tap(R.id.ivLetMeFillbtn);
        shows(ChooseGameTypeFragment.TAG);
        return card;
    }

    @Test
    public void skinsGameIsSetForTheWholeGroup() throws Exception {
        gameTypes();
        tap(R.id.llSkinsGame);
        shows(SkinsGameFragment.TAG);
        assertTrue(screen(), screen().contains("王小明\n李大華\n已選 2 位\n"));
        tap(R.id.tvStartGame);
        shows(CalendarSelectFragment.TAG);
        String mate = mateEventCard();
        JsonObject detail = send(ApiURL.Type.GetScoreCardDetail, b -> b.account(MATE).scoreCardId(mate));
        assertEquals("1", detail.get("gameType").getAsString());
        assertEquals(1, detail.get("chip").getAsInt());
    }

    @Test
    public void netGameNeedsTwoPlayersAndSendsTheChosenChip() throws Exception {
        String card = gameTypes();
        tap(R.id.llNetGame);
        shows(NetGameFragment.TAG);
        tap(R.id.llGroupMember2);
        tap(R.id.tvStartGame);
        assertTrue(windows(), windows().contains(activity.getString(R.string.net_game_choose_member_error)));
        tap(R.id.ivGroupMember2);
        tap(R.id.rbPoint4);
        assertTrue(screen(), screen().contains("費用：1000 點"));
        tap(R.id.tvStartGame);
        shows(CalendarSelectFragment.TAG);
        JsonObject detail = send(ApiURL.Type.GetScoreCardDetail, b -> b.account(ME).scoreCardId(card));
        assertEquals("2", detail.get("gameType").getAsString());
        assertEquals(10, detail.get("chip").getAsInt());
    }

    @Test
    public void gameTypesAreSkippedWhenTheGroupAlreadyHasAGame() throws Exception {
        String mate = mateEventCard();
        String data = "{ac:" + MATE + ",scoreCardId:" + mate + ",game:2,chip:5,scoreCardList:[" + mate + ","
                + teamEvent().cardData.scoreCardId + "]}";
        send(ApiURL.Type.SetGame, b -> b.data(data));
        tap(R.id.detail_next);
        shows(GameFragment.TAG);
        tap(R.id.ivLetMeFillbtn);
        shows(CalendarSelectFragment.TAG);
    }

    // score-card purchase

    @Test
    public void unpaidCardGoesFromPriceToTheCardPageAndOnLaterByTheOffer() throws Exception {
        user.put("credit_card_no", "4111111111111111"); // the card kept from an earlier payment
        user.put("credit_card_date", "1328");
        user.put("credit_card_cvc2", "123");
        String card = groupCard();
        shows(PriceFragment.TAG);
        tap(R.id.price_next);
        waitUntil(() -> activity.findViewById(R.id.credit_cvc2) != null
                && ((EditText) activity.findViewById(R.id.credit_cvc2)).getText().toString().equals("123"));
        tap(R.id.credit_next);
        assertTrue(texts(dialog(CustomDialogFragment.TAG).getWindow().getDecorView()).startsWith(activity.getString(R.string.credit_date_tip)));
        dialog(CustomDialogFragment.TAG).dismiss();
        ((EditText) activity.findViewById(R.id.credit_card_date)).setText("1228");
        tap(R.id.credit_next);
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.credit_webview));
        assertEquals(server.baseUrl() + "/payment?scoreCardId=" + card, page.getLastLoadedUrl());
        ((JavaScriptInterface) page.getJavascriptInterface("android")).paymentResult(1); // as the stand-in's page: unpaid
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(dialog("fail").getWindow().getDecorView()).startsWith(activity.getString(R.string.credit_pay_fail)));
        assertEquals("-1", send(ApiURL.Type.PaymentConfirm, b -> b.account(ME).scoreCardId(card).orderNumber("1").type("1"))
                .get("resultCode").getAsString());

        shadowOf(activity).clickMenuItem(R.id.action_back);
        waitUntil(() -> activity.findViewById(R.id.flNextTime) != null);
        tap(R.id.flNextTime);
        assertEquals(card, handedOn(shows(GameFragment.TAG)).scoreCardId);
    }

    @Test
    public void purchaseScreensKeepTheCardWhenRebuilt() throws Exception {
        String card = groupCard();
        shows(PriceFragment.TAG);
        rebuild();
        tap(R.id.price_next);
        waitUntil(() -> activity.findViewById(R.id.credit_next) != null);
        rebuild();
        shadowOf(activity).clickMenuItem(R.id.action_back);
        waitUntil(() -> activity.findViewById(R.id.flNextTime) != null);
        rebuild();
        tap(R.id.flNextTime);
        assertEquals(card, handedOn(shows(GameFragment.TAG)).scoreCardId);
    }

    @Test
    public void promotedCardIsConfirmedWithPoints() throws Exception {
        server.setPaid(ME, "VIP");
        String card = groupCard();
        assertTrue(texts(dialog(CustomDialogFragment.TAG).getWindow().getDecorView()).startsWith("VIP 會員本月免費取得記分卡"));
        dialog(CustomDialogFragment.TAG).findViewById(R.id.custom_confirm).performClick();
        assertEquals(card, handedOn(shows(GameFragment.TAG)).scoreCardId);
        assertEquals("0", send(ApiURL.Type.PaymentConfirm, b -> b.account(ME).scoreCardId(card).orderNumber("2").type("2"))
                .get("resultCode").getAsString());
    }

    // simple score card

    /** Enters the number on the picker that the view opens. */
    private void pick(Fragment screen, int id, String number) {
        tap(id);
        View picker = ((DialogFragment) screen.getChildFragmentManager().findFragmentByTag("number_dialog")).getDialog()
                .getWindow().getDecorView();
        for (char digit : number.toCharArray()) {
            tapText(picker, String.valueOf(digit));
        }
        picker.findViewById(com.doomonafireball.betterpickers.R.id.set_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simpleScoreCardIsUploadedWithItsDateCourtAndStrokes() throws Exception {
        tapRow(playTypes(), "簡易記分");
        SimpleScoreChooseFragment simple = shows(SimpleScoreChooseFragment.TAG);
        tap(R.id.simple_complete);
        assertTrue(windows(), windows().contains("請輸入完整成績"));

        Calendar played = Calendar.getInstance();
        played.add(Calendar.DATE, -3);
        String playedDay = new SimpleDateFormat("yyyy-MM-dd").format(played.getTime());
        tap(R.id.tvChooseDate);
        DatePickerDialog date = (DatePickerDialog) dialog(DatePickerFragment.TAG);
        date.updateDate(played.get(Calendar.YEAR), played.get(Calendar.MONTH), played.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.detail_court);
        ListView courts = (ListView) dialog(CustomDialogFragment.TAG).findViewById(R.id.select_list);
        waitUntil(() -> courts.getChildCount() == 2);
        tapRow(courts, "北海球場");
        pick(simple, R.id.tvOut, "45");
        pick(simple, R.id.tvIn, "47");
        pick(simple, R.id.tvHandicap, "18");
        assertTrue(screen(), screen().contains(playedDay + "\n今日球場\n北海球場\nOUT\n45\nIN\n47\n總桿\n92\n差點\n18\n"));
        tap(R.id.simple_complete);
        shows(CalendarSelectFragment.TAG);

        JsonObject card = send(ApiURL.Type.GetScoreCardLists, b -> b.account(ME).scQueryModifyTime("0"))
                .getAsJsonArray("sc").get(0).getAsJsonObject();
        assertEquals("2", card.get("playType").getAsString());
        assertEquals("101", card.get("courtId").getAsString());
        assertEquals("92", card.get("total").getAsString());
        assertEquals(playedDay, new SimpleDateFormat("yyyy-MM-dd").format(new Date(card.get("playDate").getAsLong() * 1000)));
    }
}
