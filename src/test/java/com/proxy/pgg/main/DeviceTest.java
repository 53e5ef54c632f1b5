package com.proxy.pgg.main;

import static com.proxy.pgg.fragment.DrawerTest.AC;
import static com.proxy.pgg.fragment.DrawerTest.click;
import static com.proxy.pgg.fragment.DrawerTest.dialog;
import static com.proxy.pgg.fragment.DrawerTest.entry;
import static com.proxy.pgg.fragment.DrawerTest.prefs;
import static com.proxy.pgg.fragment.DrawerTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.proxy.pgg.Screens;
import com.proxy.pgg.R;
import com.proxy.pgg.StartProgram;
import com.proxy.pgg.fragment.CustomDialogFragment;
import com.proxy.pgg.fragment.DrawerTest;
import com.proxy.pgg.fragment.getscorecard.CalendarSelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * Jobs on the device around the drawer: LINE invitations, the first-use prompt, pggt:// links,
 * push registration, location, and pictures from the gallery or the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private StandInServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = DrawerTest.startLoggedIn();
    }

    @After
    public void stopServer() throws Exception {
        Screens.stop(server);
    }

    private MainActivity start() throws Exception {
        activity = StartProgram.launch().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
        return activity;
    }

    /** The message of the app's own dialog (CustomDialogFragment), once it shows. */
    private String customDialog() throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG) != null);
        DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
        return ((TextView) shown.getDialog().findViewById(R.id.custom_title)).getText().toString();
    }

    @Test
    public void inviteFriendsThroughLine() throws Exception {
        click(start().findViewById(R.id.menu_line_friends));
        assertEquals(activity.getString(R.string.menu_share_line_friend_error), ShadowToast.getTextOfLatestToast());

        ResolveInfo line = new ResolveInfo();
        line.activityInfo = new ActivityInfo();
        line.activityInfo.packageName = "jp.naver.line.android";
        line.activityInfo.name = "jp.naver.line.android.activity.SelectChatActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), line);
        click(start().findViewById(R.id.menu_line_friends)); // the drawer looks for LINE when it is made
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(line.activityInfo.name, share.getComponent().getClassName());
        assertEquals("王小明 邀請你一起用 PGG 記錄高爾夫成績！", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void firstUsePromptOpensTheDrawerAndStopsOnceConfirmed() throws Exception {
        prefs().edit().putInt("first_time_open", 0).commit();
        activity = StartProgram.launch().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerVisible(activity.findViewById(R.id.left_drawer)));
        assertEquals(activity.getString(R.string.first_time_use_prompt_content), shadowOf(dialog(activity)).getMessage().toString());
        click(dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, prefs().getInt("first_time_open", 0));
        assertNull(dialog(start()));
    }

    @Test
    public void pggtLinkOpensTheAppThroughDeepLinkActivity() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pggt://com.proxy.pgg/page/news"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);
        Activity linkActivity = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        assertTrue(linkActivity.isFinishing());
        Intent main = shadowOf(linkActivity).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        StartProgram.settle(activity, CalendarSelectFragment.TAG);
    }

    @Test
    public void pushRegistrationSavesItsTokenOnTheServer() throws Exception {
        start();
        waitFor(() -> server.profile(AC).get("pushToken") != null);
        assertEquals(prefs().getString("registration_id", null), server.profile(AC).get("pushToken"));
    }

    @Test
    public void locationFixReachesTheScreensThatReadIt() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.2);
        fix.setLongitude(121.6);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> activity.getLastLocation() != null);
        click(activity.findViewById(R.id.menu_member_edit_profile));
        activity.findViewById(R.id.ivPGGIcon).performLongClick();
        assertEquals("Latitude:25.2\nLongitude:121.6", shadowOf(dialog(activity)).getMessage().toString());
    }

    @Test
    public void scoreCardPictureFromTheGalleryIsUploaded() throws Exception {
        start();
        waitFor(() -> entry(activity, "上傳記分卡") != null);
        click(entry(activity, "上傳記分卡"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "card.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(activity.getString(R.string.choose_image_confirm_prompt), shadowOf(dialog(activity)).getMessage().toString());
        click(dialog(activity).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.scorecard_upload_success), customDialog());
        String copy = new File(activity.getExternalFilesDir(null), "PGG_Game").list()[0]; // the chooser's copy
        try (InputStream in = new URL(server.baseUrl() + "/files/" + AC + "-" + copy).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, in.readAllBytes());
        }
    }

    @Test
    public void cancelledPickUploadsNothing() throws Exception {
        start();
        waitFor(() -> entry(activity, "上傳記分卡") != null);
        click(entry(activity, "上傳記分卡"));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.scorecard_pic_unselect), customDialog());
    }

    @Test
    public void cameraPictureBecomesTheProfilePhoto() throws Exception {
        click(start().findViewById(R.id.menu_member_edit_profile));
        click(activity.findViewById(R.id.setting_user));
        DialogFragment source = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CustomDialogFragment.TAG);
        click(source.getDialog().findViewById(R.id.from_camera));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the photo is also saved in the device's gallery, as the first picture of its media store
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertTrue(gallery.size() > 0);
        waitFor(() -> server.profile(AC).get("photo") != null);
    }
}
