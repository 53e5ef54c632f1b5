/*
 * Lists the rows of a team cursor; newView attaches a holder of looked-up children, and bindView
 * reads it back. bindView reads the play type, court, time, status and grouping columns by name.
 * For team play it shows a panel with the court, the time and localized status and grouping words;
 * the personal and simple types hide that panel. It also sets the team name and picks the icon
 * background from the row's place in the cursor.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.GetTeamMonthlyEvent;
import com.proxy.pgg.database.ScoreCardTable;

public class SelectTeamAdapter extends CursorAdapter {

	public SelectTeamAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		// Inflated against the parent without attaching, so the parent's layout params apply while
		// the list adds the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_select_team, viewGroup, false);
		if (null != view) {
			ViewHolder viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();

		// Columns are looked up by name on every bind, and all five are read whatever the play
		// type.
		int idx_play_type = cursor.getColumnIndex("play_type");
		int idx_court_name = cursor.getColumnIndex("courtName");
		int idx_play_date_time = cursor.getColumnIndex("playDateTime");
		int idx_status = cursor.getColumnIndex("status");
		int idx_grouping = cursor.getColumnIndex("group");

		int playType = cursor.getInt(idx_play_type);
		String courtName = cursor.getString(idx_court_name);
		String playTime = cursor.getString(idx_play_date_time);
		int status = cursor.getInt(idx_status);
		int grouping = cursor.getInt(idx_grouping);

		// Only play type 1 shows the monthly event info; 0 and 2 hide it
		if (playType == ScoreCardTable.TYPE_PERSONAL || playType == ScoreCardTable.TYPE_SIMPLE) {
			viewHolder.llMonthlyTeamEventInfo.setVisibility(View.GONE);
		} else if (playType == ScoreCardTable.TYPE_TEAM) {
			viewHolder.llMonthlyTeamEventInfo.setVisibility(View.VISIBLE);

			viewHolder.tvCourtName.setText(context.getString(R.string.team_monthly_event_court_name, courtName));
			viewHolder.tvPlayTime.setText(context.getString(R.string.team_monthly_event_play_time, playTime));

			// A status other than the three listed leaves the specifier empty, so an empty word
			// goes into the status format string.
			String statusSpecifier = "";
			switch (status) {
				case GetTeamMonthlyEvent.STATUS_NOT_REPLAY:
					statusSpecifier = context.getString(R.string.team_monthly_status_not_replied);
					break;

				case GetTeamMonthlyEvent.STATUS_NOT_JOIN:
					statusSpecifier = context.getString(R.string.team_monthly_status_not_join);
					break;

				case GetTeamMonthlyEvent.STATUS_JOINED:
					statusSpecifier = context.getString(R.string.team_monthly_status_joined);
					break;

				default:
					break;
			}
			viewHolder.tvStaus.setText(context.getString(R.string.team_monthly_event_status, statusSpecifier));

			// Same rule as status: only NOT_GROUPED and GROUPED get a word, and any other value
			// passes an empty one.
			String groupingSpecifier = "";
			switch (grouping) {
				case GetTeamMonthlyEvent.NOT_GROUPED:
					groupingSpecifier = context.getString(R.string.team_monthly_not_grouped);
					break;

				case GetTeamMonthlyEvent.GROUPED:
					groupingSpecifier = context.getString(R.string.team_monthly_grouped);
					break;

				default:
					break;
			}
			viewHolder.tvGrouping.setText(context.getString(R.string.team_monthly_event_grouping, groupingSpecifier));
		}

		viewHolder.selectteamname.setText(cursor.getString(cursor.getColumnIndex("teamName")));

		// The first and last rows share one icon background and rows in between get the other; a
		// single-row cursor is both first and last.
		if (!cursor.isLast() && !cursor.isFirst()) {
			viewHolder.selectteamicon.setBackgroundResource(R.drawable.shape_oval_ffffb100);
		} else {
			viewHolder.selectteamicon.setBackgroundResource(R.drawable.shape_oval_ff636363);
		}
	}

	public class ViewHolder {
		public final View root;
		public final View selectteamicon;
		public final TextView selectteamname;
		public final TextView tvCourtName;
		public final TextView tvPlayTime;
		public final TextView tvStaus;
		public final TextView tvGrouping;

		public final LinearLayout llMonthlyTeamEventInfo;

		public ViewHolder(View view) {
			selectteamicon = view.findViewById(R.id.select_team_icon);
			selectteamname = (TextView) view.findViewById(R.id.select_team_name);
			tvCourtName = (TextView) view.findViewById(R.id.tvCourtName);
			tvPlayTime = (TextView) view.findViewById(R.id.tvPlayTime);
			tvStaus = (TextView) view.findViewById(R.id.tvStaus);
			tvGrouping = (TextView) view.findViewById(R.id.tvGrouping);
			llMonthlyTeamEventInfo = (LinearLayout) view.findViewById(R.id.llMonthlyTeamEventInfo);
			root = view;
		}
	}
}
