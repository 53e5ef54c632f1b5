package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;

/**
 * Pick-list rows of the job-title table; same rows as JobAdapter, a separate type so that
 * SettingFragment can tell the two lists apart.
 */
public class TitleAdapter extends JobAdapter {

    public TitleAdapter(Context context, Cursor c) {
        super(context, c);
    }
}
