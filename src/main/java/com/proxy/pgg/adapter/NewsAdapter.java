package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * News rows (app_news or team_news): title and the date of the seconds-based "timestamp".
 */
public class NewsAdapter extends CursorAdapter {

    public NewsAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView title = (TextView) view.findViewById(R.id.news_title);
        TextView date = (TextView) view.findViewById(R.id.news_date);
        title.setText(cursor.getString(cursor.getColumnIndex("title")));
        long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
        date.setText(new SimpleDateFormat("yyyy/MM/dd").format(new Date(timestamp * 1000)));
    }
}
