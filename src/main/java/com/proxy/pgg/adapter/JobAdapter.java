package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;

/**
 * Pick-list rows of the job table: one "name" per row.
 */
public class JobAdapter extends CursorAdapter {

    public JobAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView name = (TextView) view.findViewById(R.id.select_name);
        name.setText(cursor.getString(cursor.getColumnIndex("name")));
    }
}
