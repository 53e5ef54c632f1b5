/*
 * Lists one row per hole from a list of HoleInfo, showing hole number, par, score and green count,
 * plus a fairway icon when the hole has an image URL. getView reuses rows through a ViewHolder
 * kept in the view tag. A click on the icon goes to the listener registered with setListener,
 * together with that hole's URL and name.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.HoleInfo;

import java.util.List;

public class PlayerScoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SparseArray<String> pars;
    private List<HoleInfo> holeInfoList;

    /**
     * Checked while each row is bound: an icon bound while this is null gets no click handler from
     * this adapter, but a handler that was set reads the field again when clicked.
     */
    private FareWayOnClickListener mListener;

    public void setListener(FareWayOnClickListener listener) {
        this.mListener = listener;
    }

    public interface FareWayOnClickListener {
        void onFareWayClicked(String url, String holeName);
    }

    public PlayerScoreAdapter(Context context, List<HoleInfo> holeInfo) {
        inflater = LayoutInflater.from(context);
        holeInfoList = holeInfo;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list instead of failing.
        return holeInfoList == null ? 0 : holeInfoList.size();
    }

    @Override
    public HoleInfo getItem(int position) {
        return holeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // Inflated without a parent, so layout params from the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.player_score_detail_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final HoleInfo holeInfo = holeInfoList.get(position);
        vh.tvHoleNumber.setText(String.valueOf(holeInfo.holeNumber));
        vh.tvPar.setText(String.valueOf(holeInfo.parNumber));
        vh.tvPut.setText(String.valueOf(holeInfo.score));
        vh.tvGreen.setText(String.valueOf(holeInfo.green));
        // A null or empty URL hides the icon with INVISIBLE, which keeps its space in the row.
        if (!TextUtils.isEmpty(holeInfo.url)) {
            vh.ivFareWay.setVisibility(View.VISIBLE);
            if (mListener != null) {
                vh.ivFareWay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // holeInfo is fixed when the row is bound, so the click reports the hole
                        // this row showed at that bind.
                        String holeName = holeInfo.holeName;
                        mListener.onFareWayClicked(holeInfo.url, holeName);
                    }
                });
            }

        } else {
            vh.ivFareWay.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    public class ViewHolder {
        public final TextView tvHoleNumber;
        public final TextView tvPar;
        public final TextView tvPut;
        public final TextView tvGreen;
        public final ImageView ivFareWay;
        public final LinearLayout itemoverviewbg;
        public final View root;

        public ViewHolder(View root) {
            tvHoleNumber = (TextView) root.findViewById(R.id.tvHoleNumber);
            tvPar = (TextView) root.findViewById(R.id.tvPar);
            tvPut = (TextView) root.findViewById(R.id.tvPut);
            tvGreen = (TextView) root.findViewById(R.id.tvGreen);
            ivFareWay = (ImageView) root.findViewById(R.id.ivFareWay);
            itemoverviewbg = (LinearLayout) root.findViewById(R.id.item_overview_bg);
            this.root = root;
        }
    }
}
