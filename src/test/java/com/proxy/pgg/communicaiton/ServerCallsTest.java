package com.proxy.pgg.communicaiton;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.proxy.pgg.communicaiton.gson.ApiMenus;
import com.proxy.pgg.communicaiton.gson.GetCourtHandicapList;
import com.proxy.pgg.communicaiton.gson.GetPointHistory;
import com.proxy.pgg.communicaiton.gson.GetScoreCardId;
import com.proxy.pgg.communicaiton.gson.GetScoreCardLists;
import com.proxy.pgg.communicaiton.gson.GetTeamNews;
import com.proxy.pgg.communicaiton.gson.GetUserPoint;
import com.proxy.pgg.communicaiton.gson.Login;
import com.proxy.pgg.communicaiton.gson.PublishScore;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.communicaiton.gson.SetBlankScoreCard;
import com.proxy.pgg.communicaiton.gson.SetUserScoreCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Each family of server calls, sent through the app's Request to the stand-in server and back. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    /** Seed accounts of stubs/server/standin/data.json, both in team T1. */
    private static final String AC = "886900000001";
    private static final String TEAMMATE = "886900000002";

    private StandInServer server;
    private String cardId;
    private final List<RequestData> received = new ArrayList<>();
    private final RequestCallback callback = (type, requestData) -> received.add(requestData);

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("pgg.api.host", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("pgg.api.host");
    }

    private RequestData.Builder call(ApiURL.Type type) {
        return new RequestData.Builder(type, callback);
    }

    /** Sends the request as the screens do and parses what reached receivedContent. */
    private <T> T send(RequestData.Builder request, Class<T> reply) throws InterruptedException {
        CommunicationManager.getInstance().addRequest(request.build());
        for (int i = 0; i < 1000 && received.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return new Gson().fromJson(received.remove(0).getResultContent(), reply);
    }

    private static Sc hole(int hole, int strokes, int putts) {
        Sc sc = new Sc();
        sc.H = hole;
        sc.T = strokes;
        sc.G = putts;
        return sc;
    }

    /** A private round on court 101 (par 4, 4): a par and a bogey, two putts each, uploaded. */
    private SetUserScoreCard uploadCard() throws InterruptedException {
        cardId = send(call(ApiURL.Type.GetScoreCardId).account(AC), GetScoreCardId.class).scoreCardId;
        send(call(ApiURL.Type.SetBlankScoreCard).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", cardId,
                "courtId", "101", "playType", "0", "playDateTime", "1700000000"))), SetBlankScoreCard.class);
        return send(call(ApiURL.Type.SetUserScoreCard).data(new Gson().toJson(Map.of("ac", AC, "scoreCardId", cardId,
                "sc", List.of(hole(1, 4, 2), hole(2, 5, 2))))), SetUserScoreCard.class);
    }

    @Test
    public void loginGivesATokenThatOpensTheServerMenu() throws Exception {
        Login login = send(call(ApiURL.Type.Login).phone(AC).passwordNew("golf1234").deviceID("test"), Login.class);
        assertEquals(Request.RESULT_SUCCESS, login.resultCode);

        ApiMenus menus = send(call(ApiURL.Type.ApiMenus).authToken(login.token), ApiMenus.class);
        assertEquals("王小明", menus.getProfile().getName());
        assertEquals("logout", menus.getMenu().get(menus.getMenu().size() - 1).getTarget());
    }

    @Test
    public void aWrongPasswordAnswersTheCodeTheLoginScreenShowsAsFailure() throws Exception {
        Login login = send(call(ApiURL.Type.Login).phone(AC).passwordNew("wrong").deviceID("test"), Login.class);

        // RegisteredFragment shows login_failed for any code but "0" (success) and "2" (PIN needed).
        assertEquals(Request.RESULT_FAIL, login.resultCode);
    }

    @Test
    public void anUploadedCardComesBackInTheCardList() throws Exception {
        SetUserScoreCard upload = uploadCard();
        assertEquals(1, upload.uploadComplete);
        assertEquals("50.0", upload.gir);

        GetScoreCardLists lists = send(call(ApiURL.Type.GetScoreCardLists).account(AC).scQueryModifyTime("0"),
                GetScoreCardLists.class);
        assertEquals(cardId, lists.sc.get(0).id);
        assertEquals("9", lists.sc.get(0).total);
    }

    @Test
    public void aPublishedCardJoinsTheCourtRanking() throws Exception {
        uploadCard();
        send(call(ApiURL.Type.PublishScore).scoreCardId(cardId), PublishScore.class);

        GetCourtHandicapList ranking = send(call(ApiURL.Type.getCourtHandicapList).courtId("101"), GetCourtHandicapList.class);
        assertEquals(cardId, ranking.courtMatchList.get(0).scoreCardId);
        assertEquals(1, ranking.courtMatchList.get(0).rank);
    }

    @Test
    public void anUploadEarnsPointsForEachParOrBetter() throws Exception {
        assertEquals("11", uploadCard().point);

        assertEquals(11f, send(call(ApiURL.Type.GetUserPoint).account(AC), GetUserPoint.class).userPoint, 0f);
        GetPointHistory history = send(call(ApiURL.Type.getPointHistory).account(AC), GetPointHistory.class);
        assertEquals(11, history.pointHistoryContentList.get(0).point);
    }

    @Test
    public void theTeamHearsOfAnUpload() throws Exception {
        uploadCard();

        GetTeamNews news = send(call(ApiURL.Type.GetTeamNews).account(TEAMMATE).timestamp("0"), GetTeamNews.class);
        assertEquals("王小明 上傳了計分卡", news.teamNews.get(news.teamNews.size() - 1).title);
    }
}
