package com.proxy.pgg.util;

import com.proxy.pgg.FlagSetting;

/**
 * Whether crash reports go to Crashlytics: a build with logging on is a developer's, whose crashes
 * are read from the log instead.
 */
public class CrashlyticsUtil {

    public static boolean isEnabled() {
        return !FlagSetting.LOG_ON;
    }
}
