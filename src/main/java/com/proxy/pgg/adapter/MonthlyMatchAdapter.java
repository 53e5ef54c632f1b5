package com.proxy.pgg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.MonthlyMatchList;
import com.proxy.pgg.util.PGGPicasso;

import java.util.List;

/**
 * Shows a ranked monthly match list in the same row layout as the court match adapter: avatar,
 * rank, name, net, total and handicap with two decimals, team name and striped rows, with the row
 * whose ac equals the user set through setCurrentUser highlighted. Taps on the avatar and score
 * area go to an optional listener with the row's item. Callers set the list, user and listener,
 * then must refresh the list view, since none of the setters notify observers.
 */
public class MonthlyMatchAdapter extends BaseAdapter {
    private static final String TAG = MonthlyMatchAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private Context mContext;
    List<MonthlyMatchList> mMonthlyMatchLists;
    private String currentUser;
    private MonthlyMatchListClickedListener mListener;
    public interface MonthlyMatchListClickedListener {
        void onImageClicked(MonthlyMatchList monthlyMatchList);
        void onScoreClicked(MonthlyMatchList monthlyMatchList);
    }

    public MonthlyMatchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setMonthlyMatchLists(List<MonthlyMatchList> items) {
        mMonthlyMatchLists = items;
    }

    /**
     * Compared with each row's ac using equals; null disables highlighting, and a change shows
     * only on the next bind.
     */
    public void setCurrentUser(String ac) {
        currentUser = ac;
    }

    public void setMonthlyMatchListClickedListener(MonthlyMatchListClickedListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mMonthlyMatchLists == null ? 0 : mMonthlyMatchLists.size();
    }

    @Override
    public MonthlyMatchList getItem(int position) {
        // Throws if no list was set, while getCount reports zero rows then.
        return mMonthlyMatchLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.monthly_match_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MonthlyMatchList monthlyMatchList = mMonthlyMatchLists.get(position);

        String url = monthlyMatchList.photo;
        // A null or empty URL loads the default avatar, which also replaces the previous image of
        // a recycled row.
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

        // Set on every bind so a recycled row reports the item now at its position, not the one it
        // was inflated for.
        viewHolder.ivGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after rows are shown still gets the
                // event.
                if (mListener != null) {
                    mListener.onImageClicked(monthlyMatchList);
                }
            }
        });

        viewHolder.llScores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onScoreClicked(monthlyMatchList);
                }
            }
        });

        viewHolder.tvRank.setText(String.valueOf(monthlyMatchList.rank));
        viewHolder.tvName.setText(monthlyMatchList.name);

        // Absent values show as 0.00; a non-numeric string makes Float.parseFloat throw
        // NumberFormatException during the bind.
        float net = 0f;
        if (monthlyMatchList.net != null) {
            net = Float.parseFloat(monthlyMatchList.net);
        }
        float totalPut = 0f;
        if (monthlyMatchList.total != null) {
            totalPut = Float.parseFloat(monthlyMatchList.total);
        }
        float handicap = 0f;
        if (monthlyMatchList.handicap != null) {
            handicap = Float.parseFloat(monthlyMatchList.handicap);
        }

        // Uses default-locale formatting, e.g. "72.5" becomes 72.50 and "3" becomes 3.00.
        viewHolder.tvNet.setText(String.format("%.02f", net));
        viewHolder.tvTotalPut.setText(String.format("%.02f", totalPut));
        viewHolder.tvHandicap.setText(String.format("%.02f", handicap));
        viewHolder.tvTeamName.setText(monthlyMatchList.teamName);

        // Even positions, starting at 0, take the even-row color; the color is set on every bind,
        // which also clears a highlight the recycled row showed for another user.
        if (position % 2 == 0) {
            viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_even_row));
        } else {
            viewHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.listview_item_bg_odd_row));
        }

        // Highlight the row of the current user
        if (currentUser != null && currentUser.equals(monthlyMatchList.ac)) {
            // Runs after the striping so it overrides the stripe color for the matching row.
            viewHolder.root.setBackgroundColor(Color.parseColor("#99CC00"));
        }

        return convertView;
    }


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

        /**
         * Child views are found once per inflated row and reused on later binds.
         */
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
