/*
 * Sets up process-wide services when the app starts: crash reporting, leak watching, logging, Mint
 * sessions, the image loader and an hourly repeating alarm. onCreate stores the application
 * context in a static field that getContext returns, and keeps the RefWatcher that getRefWatcher
 * hands back to any component holding a context. Both are null until onCreate has run, so callers
 * must not use them earlier.
 */
package com.proxy.pgg;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.proxy.pgg.util.CrashlyticsUtil;
import com.proxy.pgg.util.LogUtil;
import com.splunk.mint.Mint;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.fabric.sdk.android.Fabric;

public class PGGApplication extends Application {
    public static final String TAG = PGGApplication.class.getSimpleName();

    /**
     * Holds the application context, which lives as long as the process, so code without a Context
     * can reach one.
     */
    private static Context mContext;
    private RefWatcher refWatcher;

    public static Context getContext() {
        return mContext;
    }

    /**
     * Throws ClassCastException if the context's application object is not a PGGApplication.
     */
    public static RefWatcher getRefWatcher(Context context) {
        PGGApplication application = (PGGApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crashlytics is started and tagged with build keys only when the helper reports it
        // enabled; the getInstance calls rely on Fabric.with having run first.
        if (CrashlyticsUtil.isEnabled()) {
            Fabric.with(this, new Crashlytics());
            Crashlytics.getInstance().core.setString("git_sha", "767421e");
            Crashlytics.getInstance().core.setString("is_debug", String.valueOf(false));
            Crashlytics.getInstance().core.setString("build_time", "2017-09-30T01:59Z");
            Crashlytics.getInstance().core.setString("build_type", "release");
            Crashlytics.getInstance().core.setString("build_flavor", "product");
        }

        refWatcher = LeakCanary.install(this);

        mContext = getApplicationContext();

        // Prints three stack frames per log call, skipping one frame, at full log level.
        Logger.init("PGGGame")
                .setMethodCount(3)
                .setLogLevel(LogLevel.FULL)
                .setMethodOffset(1);

        LogUtil.i(TAG, "Mint init");

        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY"/* APP_API_KEY */);
        Mint.addExtraData("git_sha", "767421e");
        Mint.addExtraData("is_debug", String.valueOf(false));
        Mint.addExtraData("build_time", "2017-09-30T01:59Z");
        Mint.addExtraData("build_type", "release");
        Mint.addExtraData("build_flavor", "product");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();

        ImageLoader.getInstance().init(config);
        fakePushService();
    }

    private void fakePushService() {
        Intent intent = new Intent(this, FakeGCM.class);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 1000 ms × 60 × 60 = 3,600,000 ms, one hour between triggers.
        int interval = 1000 * 60 * 60;
        // Cancels any alarm registered with a matching PendingIntent first, so each app start
        // leaves one schedule; the first trigger is now, and ELAPSED_REALTIME does not wake a
        // sleeping device.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), interval, pendingIntent);
    }
}
