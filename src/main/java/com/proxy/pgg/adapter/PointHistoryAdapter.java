/*
 * Shows a list of point history entries, one row per entry with its time, point change and reason.
 * The list arrives through setPointHistoryContentList. getView recycles rows through a holder
 * whose text views ButterKnife binds, converts the seconds timestamp to a local date and minute,
 * and picks gain or payment wording from the sign of the points.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.PointHistoryContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointHistoryAdapter extends BaseAdapter {
    private static final String TAG = PointHistoryAdapter.class.getSimpleName();
    List<PointHistoryContent> pointHistoryContentList;

    private LayoutInflater inflater;
    private Context mContext;

    public PointHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Stores the list as given; getCount and getView read it again on every call, and a null list
     * gives no rows.
     */
    public void setPointHistoryContentList(List<PointHistoryContent> pointHistoryContentList) {
        this.pointHistoryContentList = pointHistoryContentList;
    }

    @Override
    public int getCount() {
        return pointHistoryContentList == null ? 0 : pointHistoryContentList.size();
    }

    @Override
    public PointHistoryContent getItem(int position) {
        return pointHistoryContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ButterknifeViewHolder butterknifeViewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the row root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.point_history_item, null);
            butterknifeViewHolder = new ButterknifeViewHolder(convertView);
            convertView.setTag(butterknifeViewHolder);
        } else {
            butterknifeViewHolder = (ButterknifeViewHolder) convertView.getTag();
        }

        final PointHistoryContent pointHistoryContent = pointHistoryContentList.get(position);

        // The timestamp string holds seconds, multiplied by 1000 into milliseconds; text that is
        // not a number throws NumberFormatException here and fails the whole row.
        Date playDate = new Date(Long.parseLong(pointHistoryContent.timestamp) * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatedTimeString = sdf.format(playDate);
        String time = mContext.getString(R.string.point_history_time, formatedTimeString);
        butterknifeViewHolder.mTvTime.setText(time);

        String point;
        // Only positive points use the gain wording; zero and negatives use the payment wording,
        // so 50 reads as a gain while 0 and -20 read as payments.
        if (pointHistoryContent.point > 0)
            point = mContext.getString(R.string.point_history_gain, pointHistoryContent.point);
        else
            point = mContext.getString(R.string.point_history_pay, pointHistoryContent.point);
        butterknifeViewHolder.mTvUsage.setText(point);

        // The reason text is placed into a resource format string rather than shown bare.
        String subject = mContext.getString(R.string.point_history_reason, pointHistoryContent.subject);
        butterknifeViewHolder.mTvReason.setText(subject);

        return convertView;
    }

    /**
     * Its fields are filled by PointHistoryAdapter$ButterknifeViewHolder$$ViewInjector when
     * ButterKnife.inject runs in the constructor.
     */
    static class ButterknifeViewHolder {
        @InjectView(R.id.tvTime)
        TextView mTvTime;
        @InjectView(R.id.tvUsage)
        TextView mTvUsage;
        @InjectView(R.id.tvReason)
        TextView mTvReason;

        ButterknifeViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
