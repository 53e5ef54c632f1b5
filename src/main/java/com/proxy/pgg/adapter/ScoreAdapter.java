/*
 * Shows one list row per hole score from a SparseArray that is read by list position, so its keys
 * are expected to run from 0 to size - 1. Each row shows the hole, par, putt and green counts,
 * colours the putt count against the par looked up by hole number, and shows the record and image
 * icons only when those strings are present. The colour scheme follows the isUpdated flag given at
 * construction. Row clicks reach the ScoreAction listener only when that flag is set and a
 * listener is registered. setScores and setPars swap the data and redraw.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.Sc;
import com.proxy.pgg.fragment.myscorecard.BaseBackFragment;

public class ScoreAdapter extends BaseAdapter {

	/**
	 * Callback for a row click, given that row's record and image strings.
	 */
	public interface ScoreAction {
		void onFileClick(String record, String image);
	}

	private LayoutInflater inflater;
	/**
	 * Keyed by list position; getScores hands out this same array.
	 */
	private SparseArray<BaseBackFragment.ScoreData> scores;
	/**
	 * Par strings keyed by hole number, not by position; null until setPars is called.
	 */
	private SparseArray<String> pars;
	private ScoreAction scoreAction;
	private boolean isUpdated;

	public ScoreAdapter(Context context, boolean isUpdated) {
		inflater = LayoutInflater.from(context);
		scores = new SparseArray<BaseBackFragment.ScoreData>();
		this.isUpdated = isUpdated;
	}

	public void setListener(ScoreAction scoreAction) {
		this.scoreAction = scoreAction;
	}

	@Override
	public int getCount() {
		return scores == null ? 0 : scores.size();
	}

	@Override
	public Sc getItem(int i) {
		// Builds a fresh Sc from the stored score on each call, with a null image or record
		// replaced by an empty string.
		Sc sc = new Sc();
		sc.H = scores.get(i).hole;
		sc.G = scores.get(i).green;
		sc.T = scores.get(i).put;
		sc.P = scores.get(i).image;
		sc.R = scores.get(i).record;

		if(sc.P == null) {
			sc.P = "";
		}

		if(sc.R == null) {
			sc.R = "";
		}

		return sc;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@SuppressWarnings("ResourceAsColor")
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;

		if (view == null) {
			view = inflater.inflate(R.layout.item_overview, null);
			viewHolder = getViewHolder(view);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		setViewColor(i, viewHolder);

		viewHolder.hole.setText(String.valueOf(scores.get(i).hole));
		viewHolder.puts.setText(String.valueOf(scores.get(i).put));
		viewHolder.green.setText(String.valueOf(scores.get(i).green));
		try {
			// With no pars, par stays "0": 1 putt shows red, 0 putts blue, and more than 1 black.
			String par = "0";
			if (null != pars) {
				par = pars.get(scores.get(i).hole);
			}
			viewHolder.par.setText(par);

			// Example with par "4": 5 putts is red, 4 or fewer is blue, 6 or more is black. A hole
			// missing from pars gives a null par, so Integer.valueOf throws and the catch leaves
			// the putt colour as it was.
			if (scores.get(i).put == Integer.valueOf(par) + 1) {
				viewHolder.puts.setTextColor(Color.RED);
			} else if (scores.get(i).put <= Integer.valueOf(par)) {
				viewHolder.puts.setTextColor(Color.BLUE);
			} else {
				viewHolder.puts.setTextColor(Color.BLACK);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		if (TextUtils.isEmpty(scores.get(i).record)) {
			viewHolder.record.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.record.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(scores.get(i).image)) {
			viewHolder.image.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.image.setVisibility(View.VISIBLE);
		}

		// Without the flag or a listener, the row gets no new click handler.
		if (!isUpdated || null == scoreAction) {
			return view;
		}

		viewHolder.click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the score when the click happens, so a setScores call after binding
				// changes what is reported.
				scoreAction.onFileClick(scores.get(i).record, scores.get(i).image);
			}
		});

		return view;
	}

	class ViewHolder {
		View bg;
		View click;
		TextView hole;
		TextView par;
		TextView puts;
		TextView green;
		ImageView record;
		ImageView image;
	}

	private ViewHolder getViewHolder(View view) {
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.bg = view.findViewById(R.id.item_overview_bg);
		viewHolder.hole = (TextView) view.findViewById(R.id.item_overview_1);
		viewHolder.par = (TextView) view.findViewById(R.id.item_overview_2);
		viewHolder.puts = (TextView) view.findViewById(R.id.item_overview_3);
		viewHolder.green = (TextView) view.findViewById(R.id.item_overview_4);
		viewHolder.record = (ImageView) view.findViewById(R.id.item_overview_5);
		viewHolder.image = (ImageView) view.findViewById(R.id.item_overview_6);
		viewHolder.click = view.findViewById(R.id.item_overview_click);

		// Stored on the view so a recycled row reuses its looked-up children instead of searching
		// again.
		view.setTag(viewHolder);

		return viewHolder;
	}

	private void setViewColor(int i, ViewHolder viewHolder) {
		if(isUpdated) {
			viewHolder.hole.setBackgroundResource(R.drawable.shape_oval_ff7aaccc);
		} else {
			viewHolder.hole.setBackgroundResource(R.drawable.shape_oval_ffc3ac76);
		}

		// Even positions are white; odd ones take a tint that matches the isUpdated scheme.
		if(i % 2 == 0) {
			viewHolder.bg.setBackgroundResource(android.R.color.white);
		} else {
			if(isUpdated) {
				viewHolder.bg.setBackgroundResource(R.color.ffccdce7);
			} else {
				viewHolder.bg.setBackgroundResource(R.color.ffe5decb);
			}
		}
	}

	public void setPars(SparseArray<String> pars) {
		this.pars = pars;
		notifyDataSetChanged();
	}

	public SparseArray<BaseBackFragment.ScoreData> getScores() {
		return scores;
	}

	public void setScores(SparseArray<BaseBackFragment.ScoreData> scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}
}
