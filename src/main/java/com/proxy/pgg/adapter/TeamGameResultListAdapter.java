/*
 * Lists team events by title, one row each. The data list is set through setTeamEventDataList, and
 * each row keeps a holder as its tag to avoid repeated lookups.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.GetMatchList;

import java.util.List;

public class TeamGameResultListAdapter extends BaseAdapter {
	private final static String TAG = TeamGameResultListAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private Context mContext;
	List<GetMatchList.TeamEventData> mTeamEventDataList;

	/**
	 * Stores the list without notifying; call notifyDataSetChanged afterwards to refresh a visible
	 * list.
	 */
	public void setTeamEventDataList(List<GetMatchList.TeamEventData> teamEventDataList) {
		this.mTeamEventDataList = teamEventDataList;
	}

	public TeamGameResultListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return mTeamEventDataList == null ? 0 : mTeamEventDataList.size();
	}

	@Override
	public GetMatchList.TeamEventData getItem(int position) {
		return mTeamEventDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.team_event_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GetMatchList.TeamEventData teamEventData = mTeamEventDataList.get(position);
		// Only the title is shown; the holder's root view is kept but not used here.
		viewHolder.tvEventName.setText(teamEventData.title);

		return convertView;
	}

	public class ViewHolder {
		public final TextView tvEventName;
		public final View root;

		public ViewHolder(View view) {
			tvEventName = (TextView) view.findViewById(R.id.tvEventName);
			root = view;
		}
	}
}
