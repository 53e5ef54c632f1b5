package com.splunk.mint;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Splunk Mint (a crash reporting service, not served here): no session is started
 * and nothing is sent; extra data is only kept.
 */
public class Mint {
    private static final Map<String, String> extraData = new HashMap<>();

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void addExtraData(String key, String value) {
        extraData.put(key, value);
    }
}
