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
 * Court picker rows: one court name per row from a cursor with the columns "_id" and "courtName".
 */
public class CourtAdapter extends CursorAdapter {

    public CourtAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_court, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView courtName = (TextView) view.findViewById(R.id.court_name);
        courtName.setText(cursor.getString(cursor.getColumnIndex("courtName")));
    }
}
