package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Cloud Messaging (a push service, not served here): registering gives this
 * installation of the app a registration id of its own, made once and kept in its preferences; no
 * network is used and no message ever arrives.
 */
public class GoogleCloudMessaging {
    private static final String PREFS = "gcm_stand_in";
    private static final String KEY_INSTANCE_ID = "instance_id";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /** All state lives in the app's preferences, so any instance serves. */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The registration id: the app's package name and a random id kept for this installation, so
     * every sender gets the same id until the app's data is cleared. The IOException of a failed
     * registration is declared for callers; this stand-in never fails.
     */
    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTANCE_ID, id).commit();
        }
        return context.getPackageName() + ":" + id;
    }
}
