package com.proxy.pgg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.CourtMatchList;
import com.proxy.pgg.util.PGGPicasso;

import java.util.List;

/**
 * Shows a ranked court match list: each row gets an avatar, rank, name, net, total and handicap
 * with two decimals, team name and a striped background. The caller sets the list and an optional
 * listener; taps on the avatar or the score area are forwarded with that row's item. Rows reuse
 * views through a ViewHolder stored in the view's tag, and the list is held by reference, so the
 * caller must refresh the list view after replacing or changing it.
 */
public class CourtMatchListAdapter extends BaseAdapter {
    private static final String TAG = CourtMatchListAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private Context mContext;
    List<CourtMatchList> mCourtMatchLists;
    private CourtMatchListClickedListener mListener;
    public interface CourtMatchListClickedListener {
        void onImageClicked(CourtMatchList courtMatchList);
        void onScoreClicked(CourtMatchList courtMatchList);
    }

    public CourtMatchListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * Stores the reference without notifying observers; rows change only when the list view is
     * told the data changed.
     */
    public void setCourtMatchLists(List<CourtMatchList> items) {
        mCourtMatchLists = items;
    }

    /**
     * May be null; the click handlers check it at tap time, so a listener set later still receives
     * taps on rows already shown.
     */
    public void setCourtMatchListClickedListener(CourtMatchListClickedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mCourtMatchLists == null ? 0 : mCourtMatchLists.size();
    }

    @Override
    public CourtMatchList getItem(int position) {
        // Throws if no list has been set or the position is out of range, unlike getCount, which
        // treats null as empty.
        return mCourtMatchLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Uses the same row layout as the monthly match adapter and inflates with a null
            // parent, so the layout root's own layout parameters are dropped.
            convertView = inflater.inflate(R.layout.monthly_match_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CourtMatchList courtMatchList = mCourtMatchLists.get(position);

        String url = courtMatchList.photo;
        // A null or empty photo URL falls back to the default avatar drawable; loading it
        // explicitly also replaces the image a recycled row still shows.
        if (url != null && !url.isEmpty()) {
            PGGPicasso.getInstance(mContext)
                    .load(url)
                    .fit()
                    .centerInside()
                    .into(viewHolder.ivGroupMember);
        } else {
            PGGPicasso.getInstance(mContext)
                    .load(R.drawable.pic_avatar_defult)
                    .fit()
                    .centerInside()
                    .into(viewHolder.ivGroupMember);
        }

        // Listeners are set on every bind, not only on inflation, because a recycled row must
        // report the item now at its position.
        viewHolder.ivGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onImageClicked(courtMatchList);
                }
            }
        });

        viewHolder.llScores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onScoreClicked(courtMatchList);
                }
            }
        });

        viewHolder.tvRank.setText(String.valueOf(courtMatchList.rank));
        viewHolder.tvName.setText(courtMatchList.name);

        // Missing values show as 0.00; a present but non-numeric string makes Float.parseFloat
        // throw NumberFormatException and stops the bind.
        float net = 0f;
        if (courtMatchList.net != null) {
            net = Float.parseFloat(courtMatchList.net);
        }
        float totalPut = 0f;
        if (courtMatchList.total != null) {
            totalPut = Float.parseFloat(courtMatchList.total);
        }
        float handicap = 0f;
        if (courtMatchList.handicap != null) {
            handicap = Float.parseFloat(courtMatchList.handicap);
        }

        // Formats in the default locale, e.g. "72.5" becomes 72.50, though some locales print a
        // comma as the decimal mark.
        viewHolder.tvNet.setText(String.format("%.02f", net));
        viewHolder.tvTotalPut.setText(String.format("%.02f", totalPut));
        viewHolder.tvHandicap.setText(String.format("%.02f", handicap));

        viewHolder.tvTeamName.setText(courtMatchList.teamName);

        // Position 0 gets the even-row color, 1 the odd-row color, and so on; setting it on every
        // bind clears the color left from the row's previous position.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_even_row));
        } else {
            viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_odd_row));
        }

        return convertView;
    }


    /**
     * Looks up each child view once per inflated row, so later binds skip findViewById.
     */
    public class ViewHolder {
        public final View root;

        public final TextView tvRank;
        public final ImageView ivGroupMember;
        public final TextView tvName;
        public final TextView tvNet;
        public final TextView tvTotalPut;
        public final TextView tvHandicap;
        public final LinearLayout llScores;
        public final TextView tvTeamName;

        public ViewHolder(View root) {
            tvRank = (TextView) root.findViewById(R.id.tvRank);
            ivGroupMember = (ImageView) root.findViewById(R.id.ivGroupMember);
            tvNet = (TextView) root.findViewById(R.id.tvNet);
            tvTotalPut = (TextView) root.findViewById(R.id.tvTotalPut);
            tvHandicap = (TextView) root.findViewById(R.id.tvHandicap);
            llScores = (LinearLayout) root.findViewById(R.id.llScores);
            tvName = (TextView) root.findViewById(R.id.tvName);
            tvTeamName = (TextView) root.findViewById(R.id.tvTeamName);

            this.root = root;
        }
    }
}
