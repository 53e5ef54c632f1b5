package com.proxy.pgg.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers about the device and its other apps.
 */
public class Utility {
    private static final String TAG = Utility.class.getSimpleName();

    /**
     * @return true when the app with this package name is installed
     */
    public static boolean appInstalledOrNot(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Subscribes this device to the pushes for user uid of the signed-in session (token).
     * Stand-in: the push service this needs is not part of the build, so the subscription is only
     * logged.
     */
    public static void registerPusher(Context context, String token, String uid) {
        LogUtil.i(TAG, "registerPusher, uid : " + uid + " | token set : " + (token != null));
    }
}
