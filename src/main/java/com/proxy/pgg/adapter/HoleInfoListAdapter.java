package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.Court;

import java.util.List;

/**
 * Shows one row per court with its name, from a list the caller sets by reference; rows reuse
 * views through a ViewHolder kept in the view's tag, and a null list gives zero rows.
 */
public class HoleInfoListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<Court> mCourtList;

    public HoleInfoListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Does not notify observers, so callers must report the change for the list view to redraw.
     */
    public void setCourtList(List<Court> items) {
        mCourtList = items;
    }

    @Override
    public int getCount() {
        return mCourtList == null ? 0 : mCourtList.size();
    }

    @Override
    public Court getItem(int position) {
        // Throws when no list is set, although getCount then reports zero.
        return mCourtList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hole_info_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvCourtName.setText(mCourtList.get(position).name);

        return convertView;
    }


    public class ViewHolder {
        public final TextView tvPicNumbers;
        public final TextView tvCourtName;

        public final View root;

        /**
         * Finds both text views once per inflated row so later binds skip the lookups.
         */
        public ViewHolder(View root) {
            tvCourtName = (TextView) root.findViewById(R.id.tvCourtName);
            tvPicNumbers = (TextView) root.findViewById(R.id.tvPicNumbers);

            this.root = root;
        }
    }
}
