package com.proxy.pgg;

import android.app.IntentService;
import android.content.Intent;

/**
 * Hourly poll in place of a push message, started by PGGApplication's alarm.
 */
public class FakeGCM extends IntentService {
    public static final String TAG = FakeGCM.class.getSimpleName();

    public FakeGCM() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
