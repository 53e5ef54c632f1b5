package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Crashlytics kit (a crash reporting service, not served here): it reports
 * nothing and only keeps the keys it is given.
 */
public class Crashlytics extends Kit {
    private static Crashlytics instance;

    public final Core core = new Core();

    public Crashlytics() {
        instance = this;
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        public final Map<String, String> keys = new HashMap<>();

        public void setString(String key, String value) {
            keys.put(key, value);
        }
    }
}
