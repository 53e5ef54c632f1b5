/*
 * Lists the players of a match, one row per entry, with photo, name, group, current hole and
 * accumulated count. Data is set through setMatchInfoUserData and read again on every getCount and
 * getView call. Rows reuse a ViewHolder kept in the view tag, and photos load asynchronously
 * through the PGGPicasso instance for this context.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.MatchInfoUserData;
import com.proxy.pgg.util.PGGPicasso;

import java.util.List;

import org.apache.http.util.TextUtils;

public class RealTimeMatchAdapter extends BaseAdapter {
    private static final String TAG = RealTimeMatchAdapter.class.getSimpleName();
    List<MatchInfoUserData> matchInfoUserData;

    private LayoutInflater inflater;
    private Context mContext;

    public RealTimeMatchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Stores the list as given; a null list yields no rows.
     */
    public void setMatchInfoUserData(List<MatchInfoUserData> matchInfoUserData) {
        this.matchInfoUserData = matchInfoUserData;
    }

    @Override
    public int getCount() {
        return matchInfoUserData == null ? 0 : matchInfoUserData.size();
    }

    @Override
    public MatchInfoUserData getItem(int position) {
        return matchInfoUserData.get(position);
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
            // Inflated without a parent, so the row root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.realtime_match_team_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        String photoUrl = matchInfoUserData.get(position).photo;
        // An empty URL skips loading and clears the recycled row's photo.
        if (!TextUtils.isEmpty(photoUrl)) {
            // fit scales the photo to the view's measured size, so loading waits for layout, and
            // centerInside keeps the whole photo visible without cropping.
            PGGPicasso.getInstance(mContext).load(photoUrl).fit().centerInside().into(vh.ivGroupMember);
        } else {
            vh.ivGroupMember.setImageDrawable(null);
        }
        vh.tvName.setText(matchInfoUserData.get(position).name);
        // String.valueOf turns the group into text before setText, which would read a bare int as
        // a string resource id.
        vh.tvGroup.setText(String.valueOf(matchInfoUserData.get(position).group));
        // The hole number and the accumulated count are each converted to text and placed into
        // their own resource format strings.
        vh.tvHoleNo.setText(mContext.getString(R.string.real_time_match_hole, String.valueOf(matchInfoUserData.get(position).holeNo)));
        vh.tvAccumulateNo.setText(mContext.getString(R.string.real_time_match_put, String.valueOf(matchInfoUserData.get(position).accumulateNo)));
        return convertView;
    }

    public class ViewHolder {
        public final ImageView ivGroupMember;
        public final TextView tvName;
        public final TextView tvGroup;
        public final TextView tvHoleNo;
        public final TextView tvAccumulateNo;
        public final View root;

        public ViewHolder(View root) {
            ivGroupMember = (ImageView) root.findViewById(R.id.ivGroupMember);
            tvName = (TextView) root.findViewById(R.id.tvName);
            tvGroup = (TextView) root.findViewById(R.id.tvGroup);
            tvHoleNo = (TextView) root.findViewById(R.id.tvHoleNo);
            tvAccumulateNo = (TextView) root.findViewById(R.id.tvAccumulateNo);
            this.root = root;
        }
    }
}
