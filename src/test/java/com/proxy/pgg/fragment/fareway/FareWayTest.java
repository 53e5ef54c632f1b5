package com.proxy.pgg.fragment.fareway;

import static com.proxy.pgg.Screens.text;
import static com.proxy.pgg.Screens.waitUntil;
import static com.proxy.pgg.fragment.RankingTest.ME;
import static com.proxy.pgg.fragment.RankingTest.assertDialog;
import static com.proxy.pgg.fragment.RankingTest.next;
import static com.proxy.pgg.fragment.RankingTest.startLoggedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.Screens;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.fragment.point.PayPointFragment;
import com.proxy.pgg.main.FarewayInfoActivity;
import com.proxy.pgg.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Fairways (course list and its paid access, course info and map, hole pictures). */
@RunWith(RobolectricTestRunner.class)
public class FareWayTest {
    private StandInServer server;
    private MainActivity activity;
    private ListView courses;

    @Before
    public void start() throws Exception {
        server = Screens.start();
        activity = startLoggedIn();
        Screens.openFromDrawer(activity, "球道圖", FareWayListFragment.TAG);
        courses = activity.findViewById(R.id.lvFareway);
        waitUntil(() -> courses.getAdapter() != null);
    }

    @After
    public void stop() throws Exception {
        Screens.stop(server);
    }

    /** Taps a course of the list and builds the course screen it opens. */
    private FarewayInfoActivity openCourse(int position) throws InterruptedException {
        shadowOf(courses).performItemClick(position);
        FarewayInfoActivity info = next(activity, FarewayInfoActivity.class);
        waitUntil(() -> text(info.getWindow().getDecorView(), R.id.tvCourtName).length() > 0);
        return info;
    }

    @Test
    public void theFirstCourseIsFreeAndAnotherOffersToPayForTheService() throws Exception {
        assertEquals(activity.getString(R.string.menu_fareway), activity.getActionBar().getTitle());
        assertEquals(2, courses.getAdapter().getCount());
        assertEquals("北海高爾夫球場", text(openCourse(0).getWindow().getDecorView(), R.id.tvCourtName));

        shadowOf(courses).performItemClick(1);
        assertDialog(activity, activity.getString(R.string.not_paid));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PAY");
        ((ViewGroup) dialog.getDialog().findViewById(R.id.custom_view)).getChildAt(0).performClick();

        StartProgram.settle(activity, PayPointFragment.TAG);
        assertEquals(activity.getString(R.string.pay_point_service_fee, 100),
                text(activity.getWindow().getDecorView(), R.id.tvServiceFee));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PAY"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oncePaidEveryCourseOpens() throws Exception {
        server.setPaid(ME, "TWS001");

        assertEquals("台中鄉村俱樂部", text(openCourse(1).getWindow().getDecorView(), R.id.tvCourtName));
    }

    @Test
    public void courseInfoShowsTheCourtOnTheMapAndOpensItInAMapsApp() throws Exception {
        FarewayInfoActivity info = openCourse(0);

        assertEquals(info.getString(R.string.fare_way_info_title, "北海球場"), info.getActionBar().getTitle());
        assertEquals("新北市北海路 1 號", text(info.getWindow().getDecorView(), R.id.tvAddress));
        TextView map = (TextView) info.getSupportFragmentManager().findFragmentByTag(FareWayInfoFragment.TAG)
                .getChildFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("中心 25.2,121.6，縮放 14.0\n◆ 北海高爾夫球場 (25.2,121.6)\n  新北市北海路 1 號", map.getText().toString());
        Screens.click(info.findViewById(R.id.ivMap));
        Intent maps = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("geo:25.20,121.60?q=25.20,121.60(北海高爾夫球場)", maps.getData().toString());
    }

    @Test
    public void holePicturesPageThroughTheCoursesHoles() throws Exception {
        FarewayInfoActivity info = openCourse(0);

        info.findViewById(R.id.tvCourseList).performClick();
        waitUntil(() -> info.findViewById(R.id.pager) != null);
        ViewPager holes = info.findViewById(R.id.pager);
        waitUntil(() -> holes.getChildCount() > 0);

        assertEquals(27, holes.getAdapter().getCount());
        holes.setCurrentItem(9, false);
        waitUntil(() -> picture(holes, "西區 第 1 洞") != null);
        assertTrue(picture(holes, "西區 第 1 洞").getDrawable() != null);
    }

    /** The picture of the pager's page with the hole name, once it shows a loaded picture. */
    private static ImageView picture(ViewPager pager, String holeName) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView photo = page.findViewById(R.id.ivPhoto);
            if (holeName.equals(text(page, R.id.tvHoleName)) && photo.getDrawable() != null) {
                return photo;
            }
        }
        return null;
    }
}
