package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.GetTeamHandicapList;

import java.util.List;

/**
 * Lists names with their handicaps, one row per entry, from a list the caller sets by reference.
 * Rows reuse inflated views through a ViewHolder in the view's tag, and a null list shows no rows.
 */
public class HandicapListAdapter extends BaseAdapter {
    private static final String TAG = HandicapListAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private Context mContext;
    List<GetTeamHandicapList.HandicapData> handicapDataList;

    public HandicapListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Does not notify observers; the caller must signal a data change for the list view to redraw.
     */
    public void setHandicapDataList(List<GetTeamHandicapList.HandicapData> items) {
        handicapDataList = items;
    }

    @Override
    public int getCount() {
        return handicapDataList == null ? 0 : handicapDataList.size();
    }

    @Override
    public GetTeamHandicapList.HandicapData getItem(int position) {
        // Throws if no list is set, although getCount reports zero rows then.
        return handicapDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A null parent on inflation drops the layout root's own layout parameters.
            convertView = inflater.inflate(R.layout.team_handicap_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final GetTeamHandicapList.HandicapData handicapData = handicapDataList.get(position);

        viewHolder.tvName.setText(handicapData.name);
        // The handicap string is shown as received, unlike the match adapters, which parse it and
        // reformat it to two decimals.
        viewHolder.tvHandicap.setText(handicapData.handicap);

        return convertView;
    }

    public class ViewHolder {
        public final TextView tvName;
        public final TextView tvHandicap;

        public final View root;

        public ViewHolder(View root) {
            tvName = (TextView) root.findViewById(R.id.tvName);
            tvHandicap = (TextView) root.findViewById(R.id.tvHandicap);

            this.root = root;
        }
    }
}
