/*
 * Shows one row per player in the match results: photo, name, rank, hole and accumulated counts,
 * handicap and net. Data arrives through setMatchInfoUserDatas, and each row keeps as its tag a
 * holder whose fields ButterKnife fills from their view ids. Rows alternate between two background
 * colours by position.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.MatchInfoUserData;
import com.proxy.pgg.util.PGGPicasso;

import java.util.List;

public class TeamEndMatchAdapter extends BaseAdapter {
	private final static String TAG = TeamEndMatchAdapter.class.getSimpleName();

	private LayoutInflater inflater;
	private Context mContext;
	List<MatchInfoUserData> mMatchInfoUserDatas;

	/**
	 * Only stores the list; call notifyDataSetChanged afterwards so a visible list redraws.
	 */
	public void setMatchInfoUserDatas(List<MatchInfoUserData> matchInfoUserDatas) {
		this.mMatchInfoUserDatas = matchInfoUserDatas;
	}

	public TeamEndMatchAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Until a list is set, the adapter reports no rows.
		return mMatchInfoUserDatas == null ? 0 : mMatchInfoUserDatas.size();
	}

	@Override
	public MatchInfoUserData getItem(int position) {
		return mMatchInfoUserDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ButterknifeViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = inflater.inflate(R.layout.team_end_match_item, null);
			viewHolder = new ButterknifeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ButterknifeViewHolder) convertView.getTag();
		}

		MatchInfoUserData matchInfoUserData = mMatchInfoUserDatas.get(position);
		viewHolder.mTvName.setText(matchInfoUserData.name);

		String photoUrl = matchInfoUserData.photo;
		if (!TextUtils.isEmpty(photoUrl)) {
			PGGPicasso.getInstance(mContext)
					.load(photoUrl)
					.fit()
					.centerInside()
					.into(viewHolder.mIvGroupMember);
		}

		viewHolder.mTvRank.setText(String.valueOf(matchInfoUserData.rank));

		// Numbers are turned into strings and placed into format resources, while handicap and net
		// are set directly.
		viewHolder.mTvHoleNo.setText(mContext.getString(R.string.team_end_match_hole, String.valueOf(matchInfoUserData.holeNo)));
		viewHolder.mTvAccumulateNo.setText(mContext.getString(R.string.real_time_match_put, String.valueOf(matchInfoUserData.accumulateNo)));

		viewHolder.mTvHandicap.setText(matchInfoUserData.handicap);
		viewHolder.mTvNet.setText(matchInfoUserData.net);

		// Position 0 and the other even positions use the even-row colour.
		if (position % 2 == 0) {
			viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_even_row));
		} else {
			viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_odd_row));
		}

		return convertView;
	}

	static class ButterknifeViewHolder {
		@InjectView(R.id.ivGroupMember) ImageView mIvGroupMember;
		@InjectView(R.id.tvName) TextView mTvName;
		@InjectView(R.id.tvRank) TextView mTvRank;
		@InjectView(R.id.tvHoleNo) TextView mTvHoleNo;
		@InjectView(R.id.tvAccumulateNo) TextView mTvAccumulateNo;
		@InjectView(R.id.tvHandicap) TextView mTvHandicap;
		@InjectView(R.id.tvNet) TextView mTvNet;

		/**
		 * The whole row view, kept for setting the background colour.
		 */
		View root;

		ButterknifeViewHolder(View view) {
			// Fills every @InjectView field from the view; a layout missing any of those ids makes
			// this fail.
			ButterKnife.inject(this, view);
			root = view;
		}
	}
}
