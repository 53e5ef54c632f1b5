package com.proxy.pgg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.proxy.pgg.deeplink.AppDeepLinkModuleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkDelegateTest {

    private static Activity open(String link) {
        return Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get();
    }

    @Test
    public void pageLinkStartsMainActivityWithItsParameters() {
        Activity activity = open("pggt://com.proxy.pgg/page/news?from=sms");

        assertTrue(new DeepLinkDelegate(new AppDeepLinkModuleLoader()).dispatchFrom(activity).isSuccessful());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("news", started.getStringExtra("param"));
        assertEquals("sms", started.getStringExtra("from"));
        assertTrue(started.getBooleanExtra(DeepLink.IS_DEEP_LINK, false));
        assertEquals("pggt://com.proxy.pgg/page/news?from=sms", started.getStringExtra(DeepLink.URI));
        assertEquals(Uri.parse("pggt://com.proxy.pgg/page/news?from=sms"), started.getData());
    }

    @Test
    public void unregisteredPathStartsNothing() {
        Activity activity = open("pggt://com.proxy.pgg/unknown/");

        assertFalse(new DeepLinkDelegate(new AppDeepLinkModuleLoader()).dispatchFrom(activity).isSuccessful());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
