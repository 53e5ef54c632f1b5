/*
 * Shows a per-hole table for a group of up to four members, one row per hole, with the hole's par
 * and each member's score. The first member's score list sets the row count. Position p stands for
 * hole p+1: par comes from a map keyed by hole number, while the score and chip lists are indexed
 * by position. getColor colours each score against par, and a positive chip value for that hole
 * adds a highlight background. Rows reuse a ViewHolder from the view tag and alternate two
 * background colours.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.MatchInfoUserData;

import java.util.HashMap;
import java.util.List;

public class RealTimeGroupMatchAdapter extends BaseAdapter {
    private static final String TAG = RealTimeGroupMatchAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Keyed by 1-based hole number, with that hole's par as the value.
     */
    private HashMap<Integer, Integer> parHushMap;
    /**
     * One score list per member, indexed from 0 by hole so that index 0 holds hole 1; a null entry
     * means that member has no score for that hole.
     */
    private List<Integer> groupMemberScore_1;
    private List<Integer> groupMemberScore_2;
    private List<Integer> groupMemberScore_3;
    private List<Integer> groupMemberScore_4;

    /**
     * Each chip list lines up with the same member's score list; it is read only where that member
     * has a score, and must then hold a non-null value at that position.
     */
    private List<Integer> groupMemberChip_1;
    private List<Integer> groupMemberChip_2;
    private List<Integer> groupMemberChip_3;
    private List<Integer> groupMemberChip_4;

    public RealTimeGroupMatchAdapter(Context context, HashMap<Integer, Integer> parHushMap, List<Integer> groupMemberScore_1, List<Integer> groupMemberScore_2, List<Integer> groupMemberScore_3, List<Integer> groupMemberScore_4, List<Integer> groupMemberChip_1, List<Integer> groupMemberChip_2, List<Integer> groupMemberChip_3, List<Integer> groupMemberChip_4) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.parHushMap = parHushMap;
        this.groupMemberScore_1 = groupMemberScore_1;
        this.groupMemberScore_2 = groupMemberScore_2;
        this.groupMemberScore_3 = groupMemberScore_3;
        this.groupMemberScore_4 = groupMemberScore_4;
        this.groupMemberChip_1 = groupMemberChip_1;
        this.groupMemberChip_2 = groupMemberChip_2;
        this.groupMemberChip_3 = groupMemberChip_3;
        this.groupMemberChip_4 = groupMemberChip_4;
    }

    @Override
    public int getCount() {
        // The first member's score list alone sets how many holes are shown, so 18 entries give 18
        // rows; the other lists must reach each position wherever they are read.
        return groupMemberScore_1 == null ? 0 : groupMemberScore_1.size();
    }

    @Override
    public MatchInfoUserData getItem(int position) {
        // A row spans several members' data, so no single item is returned.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.realtime_match_group_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // With no par for this hole the member cells are hidden, so a recycled row does not
        // show another hole's scores.
        if (parHushMap != null && parHushMap.get(position + 1) != null) {
            // Position 0 looks up hole 1, so row p shows parHushMap.get(p+1); a par of 4 makes the
            // label read "P4".
            int par = parHushMap.get(position + 1);
            int score;
            vh.tvPar.setText(String.format("P%s", par));
            // The same steps repeat for each of the four members: show the cell, colour the score
            // against par, print it, then set or clear the highlight so a reused row does not keep
            // an earlier background.
            if (groupMemberScore_1 != null && groupMemberScore_1.get(position) != null) {
                score = groupMemberScore_1.get(position);
                vh.tvGroupMemberTotalPut1.setVisibility(View.VISIBLE);
                vh.tvGroupMemberTotalPut1.setTextColor(getColor(par, score));
                vh.tvGroupMemberTotalPut1.setText(String.valueOf(score));
                // A positive chip value gives the cell the highlight drawable; zero or a negative
                // value leaves it transparent.
                if (groupMemberChip_1.get(position) > 0) {
                    vh.tvGroupMemberTotalPut1.setBackgroundResource(R.drawable.game_winner_highlight_bg);
                } else {
                    vh.tvGroupMemberTotalPut1.setBackgroundResource(android.R.color.transparent);
                }
            } else {
                // INVISIBLE keeps the cell's width, so the other member columns stay where they
                // are.
                vh.tvGroupMemberTotalPut1.setVisibility(View.INVISIBLE);
            }
            if (groupMemberScore_2 != null && groupMemberScore_2.get(position) != null) {
                score = groupMemberScore_2.get(position);
                vh.tvGroupMemberTotalPut2.setVisibility(View.VISIBLE);
                vh.tvGroupMemberTotalPut2.setTextColor(getColor(par, score));
                vh.tvGroupMemberTotalPut2.setText(String.valueOf(score));
                if (groupMemberChip_2.get(position) > 0) {
                    vh.tvGroupMemberTotalPut2.setBackgroundResource(R.drawable.game_winner_highlight_bg);
                } else {
                    vh.tvGroupMemberTotalPut2.setBackgroundResource(android.R.color.transparent);
                }
            } else {
                vh.tvGroupMemberTotalPut2.setVisibility(View.INVISIBLE);
            }
            if (groupMemberScore_3 != null && groupMemberScore_3.get(position) != null) {
                score = groupMemberScore_3.get(position);
                vh.tvGroupMemberTotalPut3.setVisibility(View.VISIBLE);
                vh.tvGroupMemberTotalPut3.setTextColor(getColor(par, score));
                vh.tvGroupMemberTotalPut3.setText(String.valueOf(score));
                if (groupMemberChip_3.get(position) > 0) {
                    vh.tvGroupMemberTotalPut3.setBackgroundResource(R.drawable.game_winner_highlight_bg);
                } else {
                    vh.tvGroupMemberTotalPut3.setBackgroundResource(android.R.color.transparent);
                }
            } else {
                vh.tvGroupMemberTotalPut3.setVisibility(View.INVISIBLE);
            }
            if (groupMemberScore_4 != null && groupMemberScore_4.get(position) != null) {
                score = groupMemberScore_4.get(position);
                vh.tvGroupMemberTotalPut4.setVisibility(View.VISIBLE);
                vh.tvGroupMemberTotalPut4.setTextColor(getColor(par, score));
                vh.tvGroupMemberTotalPut4.setText(String.valueOf(score));
                if (groupMemberChip_4.get(position) > 0) {
                    vh.tvGroupMemberTotalPut4.setBackgroundResource(R.drawable.game_winner_highlight_bg);
                } else {
                    vh.tvGroupMemberTotalPut4.setBackgroundResource(android.R.color.transparent);
                }

            } else {
                vh.tvGroupMemberTotalPut4.setVisibility(View.INVISIBLE);
            }
        } else {
            // The par label reads "P?" when the map has no entry for this hole.
            vh.tvPar.setText(String.format("P%s", "?"));
            vh.tvGroupMemberTotalPut1.setVisibility(View.INVISIBLE);
            vh.tvGroupMemberTotalPut2.setVisibility(View.INVISIBLE);
            vh.tvGroupMemberTotalPut3.setVisibility(View.INVISIBLE);
            vh.tvGroupMemberTotalPut4.setVisibility(View.INVISIBLE);
        }
        vh.tvHoleNo.setText(String.valueOf(position + 1));

        // Even positions, which are holes 1, 3 and 5, get light grey and odd ones white; the
        // colour is set on every bind because rows are reused.
        if (position % 2 == 0) {
            vh.root.setBackgroundColor(Color.parseColor("#F0F0F0"));
        } else {
            vh.root.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    /**
     * Picks the text colour of a score from par: exactly one over par is red, from 1 up to par is
     * blue, and anything else is black. With par 4, a 5 is red, a 3 or 4 is blue, and a 6 or a 0
     * is black.
     */
    private int getColor(int par, int score) {
        int color;
        // Packed ARGB values with full alpha.
        int BLUE = 0xff0000ff;
        int BLACK = 0xFF000000;
        int RED = 0xFFFF0000;

        // This test runs first; for a positive par it cannot overlap the blue range, which ends at
        // par.
        if (score == par + 1) {
            color = RED;
        } else if (score > 0 && score <= par) {
            color = BLUE;
        } else {

            color = BLACK;
        }

        return color;
    }


    public class ViewHolder {
        public final TextView tvHoleNo;
        public final TextView tvPar;
        public final TextView tvGroupMemberTotalPut1;
        public final TextView tvGroupMemberTotalPut2;
        public final TextView tvGroupMemberTotalPut3;
        public final TextView tvGroupMemberTotalPut4;
        public final View root;

        public ViewHolder(View root) {
            tvHoleNo = (TextView) root.findViewById(R.id.tvHoleNo);
            tvPar = (TextView) root.findViewById(R.id.tvPar);
            tvGroupMemberTotalPut1 = (TextView) root.findViewById(R.id.tvGroupMemberTotalPut1);
            tvGroupMemberTotalPut2 = (TextView) root.findViewById(R.id.tvGroupMemberTotalPut2);
            tvGroupMemberTotalPut3 = (TextView) root.findViewById(R.id.tvGroupMemberTotalPut3);
            tvGroupMemberTotalPut4 = (TextView) root.findViewById(R.id.tvGroupMemberTotalPut4);

            this.root = root;
        }
    }
}
