package com.proxy.pgg.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.proxy.pgg.Screens.click;
import static com.proxy.pgg.Screens.openFromDrawer;
import static com.proxy.pgg.Screens.waitUntil;
import static com.proxy.pgg.Screens.withText;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.communicaiton.ApiURL;
import com.proxy.pgg.database.DataProvider;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.WebViewFragment;
import com.proxy.pgg.fragment.exchange.ExchangeFragment;
import com.proxy.pgg.fragment.exchange.InfoFragment;
import com.proxy.pgg.fragment.exchange.ResultFragment;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;
import com.proxy.pgg.fragment.point.PayPointFragment;
import com.proxy.pgg.fragment.point.PointHostFragment;
import com.proxy.pgg.fragment.point.PointPurchaseFragment;
import com.proxy.pgg.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * Point centre, buying points, the card payment page, point history, the shop and the court-ticket
 * exchange, as 0900000002 (60 points at the stand-in) runs them from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PointTest.PostingWebView.class)
public class PointTest {
    private static final String CARD = "4000123412341234";
    private StandInServer server;
    private MainActivity activity;

    /**
     * WebView.postUrl as a browser does it for the stand-in's pages: posts the body to the URL and
     * shows the page that comes back. Other hosts are not called.
     */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        static String url;
        static String body;
        @RealObject
        WebView webView;

        @Implementation
        protected void postUrl(String url, byte[] postData) throws IOException {
            if (!url.startsWith(System.getProperty("pgg.api.host"))) return;
            PostingWebView.url = url;
            body = new String(postData, StandardCharsets.UTF_8);
            HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            post.getOutputStream().write(postData);
            String page = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
        }
    }

    @Before
    public void start() throws Exception {
        server = Screens.start();
        PostingWebView.url = null;
        ContentValues card = new ContentValues(); // kept from an earlier payment
        card.put("credit_card_no", CARD);
        card.put("credit_card_date", "0829");
        card.put("credit_card_cvc2", "123");
        Screens.logIn("886900000002", card);
        activity = StartProgram.launch().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        openFromDrawer(activity, "點數中心", PointHostFragment.TAG);
    }

    @After
    public void stop() throws Exception {
        Screens.stop(server);
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(Fragment fragment, int id) {
        return Screens.text(fragment.getView(), id);
    }

    /** The title of the message dialog the screens show under CustomDialogFragment's tag. */
    private String dialogTitle() {
        DialogFragment dialog = (DialogFragment) fragment(CustomDialogFragment.TAG);
        return ((TextView) dialog.getDialog().findViewById(R.id.custom_title)).getText().toString();
    }

    /** Point centre → buy → picks the count on the picker's keypad → next: the card payment page. */
    private Fragment buyPoints(String count) throws Exception {
        click(activity.findViewById(R.id.btnPurchase));
        StartProgram.settle(activity, PointPurchaseFragment.TAG);
        Fragment purchase = fragment(PointPurchaseFragment.TAG);
        click(purchase.getView().findViewById(R.id.tvSelectPoint));
        View picker = ((DialogFragment) purchase.getChildFragmentManager().getFragments().get(0)).getDialog().getWindow().getDecorView();
        withText(picker, count).performClick();
        click(withText(picker, "OK"));
        assertEquals("金額：" + Integer.parseInt(count) * 100 + " 元", text(purchase, R.id.tvTotalFee));
        click(purchase.getView().findViewById(R.id.purchase_next));
        StartProgram.settle(activity, PayPointFragment.TAG);
        return fragment(PayPointFragment.TAG);
    }

    @Test
    public void pointCentreOpensFromDrawerWithItsTabs() throws Exception {
        assertEquals("點數中心", activity.getActionBar().getTitle());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        click(activity.findViewById(R.id.btnRecord));
        assertEquals(1, pager.getCurrentItem());
        click(activity.findViewById(R.id.btnExchange));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void buyPointsShowsFeeAndOpensPaymentPage() throws Exception {
        click(activity.findViewById(R.id.btnPurchase));
        StartProgram.settle(activity, PointPurchaseFragment.TAG);
        click(activity.findViewById(R.id.purchase_next)); // nothing picked yet
        assertEquals("請選擇點數", dialogTitle());
        ((DialogFragment) fragment(CustomDialogFragment.TAG)).dismiss();

        Fragment pay = buyPoints("5");
        assertEquals("服務費：500 元", text(pay, R.id.tvServiceFee));
    }

    @Test
    public void cardPaymentPostsStoredCardToStandInWhichRefuses() throws Exception {
        Fragment pay = buyPoints("5");
        waitUntil(() -> text(pay, R.id.credit_card_number).equals(CARD));
        assertEquals("0829", text(pay, R.id.credit_card_date));
        click(pay.getView().findViewById(R.id.credit_next));

        assertEquals(server.baseUrl() + "/payment/buyPoint.php", PostingWebView.url);
        assertEquals("ac=886900000002&pwd=golf1234&point=5", PostingWebView.body);
        WebView web = (WebView) pay.getView().findViewById(R.id.credit_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("付款失敗"));
    }

    @Test
    public void cardPaymentPostsAPasswordWithFormCharactersWhole() throws Exception {
        String pwd = "golf&1+2"; // as the player set it
        HttpURLConnection set = (HttpURLConnection) new URL(ApiURL.getSetPassword()).openConnection();
        set.setDoOutput(true);
        set.getOutputStream().write(("ac=886900000002&newPwd=" + URLEncoder.encode(pwd, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, set.getResponseCode());
        ContentValues user = new ContentValues();
        user.put("account", "886900000002");
        user.put("pwd", pwd);
        activity.getContentResolver().insert(DataProvider.URI_USER, user);

        Fragment pay = buyPoints("5");
        waitUntil(() -> text(pay, R.id.credit_card_number).equals(CARD));
        click(pay.getView().findViewById(R.id.credit_next));
        WebView web = (WebView) pay.getView().findViewById(R.id.credit_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("付款失敗")); // the stand-in took the password
    }

    @Test
    public void cardFormRefusesBadNumberOrMonthAndGatewayResultsEndThePayment() throws Exception {
        Fragment pay = buyPoints("1");
        waitUntil(() -> text(pay, R.id.credit_card_number).equals(CARD));
        EditText number = (EditText) pay.getView().findViewById(R.id.credit_card_number);
        EditText date = (EditText) pay.getView().findViewById(R.id.credit_card_date);
        number.setText("400012341234123");
        click(pay.getView().findViewById(R.id.credit_next));
        assertEquals("請輸入 16 碼信用卡號", dialogTitle());
        ((DialogFragment) fragment(CustomDialogFragment.TAG)).dismiss();
        number.setText("4111222233334444");
        date.setText("1330");
        click(pay.getView().findViewById(R.id.credit_next));
        assertEquals("請輸入正確的有效期限（MMYY）", dialogTitle());
        assertNull(PostingWebView.url);

        date.setText("1230");
        click(pay.getView().findViewById(R.id.credit_next));
        PayPointFragment bridge = (PayPointFragment) shadowOf((WebView) pay.getView().findViewById(R.id.credit_webview))
                .getJavascriptInterface("android");
        bridge.payDebtResult(1); // the gateway's refusal ends the progress
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment("progress"));
        bridge.payDebtResult(0); // a gateway's success (test only) says so and keeps the card for next time
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment("success").isAdded());
        waitUntil(() -> {
            Cursor user = activity.getContentResolver().query(DataProvider.URI_USER, null, null, null, null);
            return user.moveToFirst() && "4111222233334444".equals(user.getString(user.getColumnIndex("credit_card_no")))
                    && "1230".equals(user.getString(user.getColumnIndex("credit_card_date")));
        });
    }

    @Test
    public void serviceFeePaymentPostsAccountAndServiceId() throws Exception {
        Bundle bundle = new Bundle(); // what FareWayListFragment's pay button hands over
        bundle.putString("url", "http://www.service.example/payment/buyService.php");
        bundle.putString("point", "1");
        bundle.putString("serviceId", "TWS001");
        activity.addFragment(PayPointFragment.newInstance(bundle), null, PayPointFragment.TAG);
        StartProgram.settle(activity, PayPointFragment.TAG);
        Fragment pay = fragment(PayPointFragment.TAG);
        waitUntil(() -> text(pay, R.id.credit_card_number).equals(CARD));
        click(pay.getView().findViewById(R.id.credit_next));
        assertEquals(server.baseUrl() + "/payment/buyService.php", PostingWebView.url);
        assertEquals("ac=886900000002&serviceId=TWS001", PostingWebView.body);
    }

    @Test
    public void pointHistoryListsTheServersRecords() throws Exception {
        click(activity.findViewById(R.id.btnRecord));
        AbsListView list = (AbsListView) activity.findViewById(R.id.lvPointHistory);
        waitUntil(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("獲得點數：+60", Screens.text(list.getChildAt(0), R.id.tvUsage));
        assertEquals("說明：期初點數", Screens.text(list.getChildAt(0), R.id.tvReason));
    }

    @Test
    public void shopOpensExchangeForCourtsAndAWebPageForOthers() throws Exception {
        AbsListView grid = (AbsListView) activity.findViewById(R.id.gvShopList);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        StartProgram.settle(activity, WebViewFragment.TAG);
        assertEquals(server.baseUrl() + "/page/shop-2",
                shadowOf((WebView) fragment(WebViewFragment.TAG).getView().findViewById(R.id.webView)).getLastLoadedUrl());
        activity.onBackPressed();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StartProgram.settle(activity, ExchangeFragment.TAG);
    }

    /** Shop → court exchange, waits for the balance and the ticket list, then picks a ticket. */
    private Fragment pickTicket(int position) throws Exception {
        AbsListView grid = (AbsListView) activity.findViewById(R.id.gvShopList);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        StartProgram.settle(activity, ExchangeFragment.TAG);
        Fragment exchange = fragment(ExchangeFragment.TAG);
        waitUntil(() -> text(exchange, R.id.exchange_point).equals("60.0"));
        click(exchange.getView().findViewById(R.id.exchange_click_layout));
        AbsListView tickets = (AbsListView) ((DialogFragment) fragment(CustomDialogFragment.TAG)).getDialog().findViewById(R.id.select_list);
        waitUntil(() -> tickets.getChildCount() == 2);
        tickets.performItemClick(tickets.getChildAt(position), position, position);
        return exchange;
    }

    @Test
    public void exchangeSpendsPointsOnACourtTicket() throws Exception {
        Fragment exchange = pickTicket(0);
        assertEquals("北海球場 北海球場平日果嶺券\n價值 2500 元，需 50 點", text(exchange, R.id.exchange_court_price));
        exchange.getView().findViewById(R.id.exchange_next).performClick();
        StartProgram.settle(activity, InfoFragment.TAG);
        Fragment info = fragment(InfoFragment.TAG);
        waitUntil(() -> text(info, R.id.exchange_phone).equals("0900000002") && text(info, R.id.exchange_name).equals("李大華"));
        ((EditText) info.getView().findViewById(R.id.exchange_address)).setText("台北市信義路 5 號");
        info.getView().findViewById(R.id.info_next).performClick();
        StartProgram.settle(activity, ResultFragment.TAG);
        assertEquals("已成功兌換 北海球場 的擊球券，我們將盡快寄送給您", text(fragment(ResultFragment.TAG), R.id.exchange_result));

        openFromDrawer(activity, "點數中心", PointHostFragment.TAG);
        click(activity.findViewById(R.id.btnRecord));
        AbsListView list = (AbsListView) activity.findViewById(R.id.lvPointHistory);
        waitUntil(() -> list.getCount() == 2 && list.getChildCount() == 2);
        assertEquals("說明：兌換北海球場平日果嶺券", Screens.text(list.getChildAt(0), R.id.tvReason));
    }

    @Test
    public void exchangeWarnsAndStaysWhenPointsFallShort() throws Exception {
        Fragment exchange = pickTicket(1); // 80 points, 60 held
        assertEquals(View.VISIBLE, exchange.getView().findViewById(R.id.exchange_warming).getVisibility());
        assertEquals("20.0", text(exchange, R.id.exchange_need_point));
        click(exchange.getView().findViewById(R.id.exchange_next));
        assertNull(fragment(InfoFragment.TAG));
    }
}
