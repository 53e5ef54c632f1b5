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
 * Rows of the exchange table (courts whose tickets can be bought with points); shows the court name.
 */
public class ExchangeAdapter extends CursorAdapter {

    public ExchangeAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_exchange, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView court = (TextView) view.findViewById(R.id.exchange_court);
        court.setText(cursor.getString(cursor.getColumnIndex("name")));
    }
}
