package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.CourtArea;

import java.util.List;

/**
 * Binds a list of court areas to rows of a caller-chosen layout, filling the hole and name text
 * views of each row. Inflated rows are recycled through a ViewHolder kept in the row's tag, so the
 * lookups run once per inflated row.
 */
public class CourtAreaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CourtArea> courtAreaList;
    private int layoutId;

    public CourtAreaAdapter(Context context,List<CourtArea> courtAreaList,int layoutId) {
        inflater = LayoutInflater.from(context);
        this.courtAreaList = courtAreaList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called while it is null.
        return courtAreaList == null ? 0 : courtAreaList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so code that reads items or ids through the
        // adapter gets nothing usable.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the layout root's own layout parameters.
            convertView = inflater.inflate(layoutId, null);
            viewHolder.tvCaHole = (TextView) convertView.findViewById(R.id.tvCaHole);
            viewHolder.tvCaName = (TextView) convertView.findViewById(R.id.tvCaName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tvCaHole.setText(courtAreaList.get(position).caHole);
        viewHolder.tvCaName.setText(courtAreaList.get(position).caName);

        return convertView;
    }


    static class ViewHolder {
        TextView tvCaHole;
        TextView tvCaName;
    }
}
