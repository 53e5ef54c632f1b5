/*
 * Shows one card per saved score row from a database cursor. swapCursor looks up the column
 * positions once for each new cursor and keeps them in fields. bindView then reads each row
 * through those positions, turns the seconds timestamp into a date, builds the play-type and
 * game-type label, and picks the card background from the upload and balance columns. newView
 * inflates the card and caches its views in a ViewHolder tag, which bindView reads back, so
 * newView must run before bindView for a view.
 */
package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.proxy.pgg.PGGApplication;
import com.proxy.pgg.R;
import com.proxy.pgg.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyScoreSelectAdapter extends CursorAdapter {

    public static final String TAG = MyScoreSelectAdapter.class.getSimpleName();

    /**
     * These column positions are filled in only by swapCursor, so a cursor must arrive through
     * swapCursor before bindView reads its rows; a column missing from the cursor gives -1.
     */
    int uploadCompleteIndex; //是否上传
    int balanceIndex; //比赛输赢
    int gameTypeIndex; //游戏类型  1 skins game 2 net game

    int courtNameIndex;  //球场名称
    int playTypeIndex;   //比赛类型  0 个人 1 团体
    int handicapIndex;
    int totalIndex;      //总共的杆数
    int playDateIndex;   //比赛日期

    public MyScoreSelectAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the item root's layout
        // params while leaving the list in charge of adding the view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_my_score_select, parent,
                false);
        ViewHolder holder = new ViewHolder();
        if (v != null) {
            holder.date = (TextView) v.findViewById(R.id.my_score_date);
            holder.courtName = (TextView) v.findViewById(R.id.my_score_court_name);
            holder.type = (TextView) v.findViewById(R.id.my_score_type);
            holder.state = (TextView) v.findViewById(R.id.my_score_state);
            holder.background = v.findViewById(R.id.my_score_bg);
            v.setTag(holder);
        }
        return v;
    }

    /**
     * Turns a timestamp string in seconds into a yyyy/MM/dd date in the device's default time
     * zone; for example "1500000000" becomes 1500000000000 milliseconds before formatting.
     */
    private String getPlayDate(String unixTimestamp) {
        long timestamp = 0;
        //转换讲数字格式的时间字符串转化为长整型的数字，然后把时间戳转化成时间
        try {
            // Text that does not parse, including null, leaves timestamp at 0 and only logs a
            // warning.
            timestamp = Long.parseLong(unixTimestamp) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            LogUtil.w(TAG, "timestamp not long type");
        }
        String playDate = "";
        // Zero, whether parsed or left after a failure, yields an empty date string instead of the
        // 1970 epoch date.
        if (timestamp != 0) {
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            playDate = sdf.format(date);
        }
        return playDate;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        String course_name = cursor.getString(courtNameIndex);
        int play_type = cursor.getInt(playTypeIndex);
        int total = cursor.getInt(totalIndex);
        float handicap_point = cursor.getFloat(handicapIndex);
        String timestamp = cursor.getString(playDateIndex);
        int upload_complete = cursor.getInt(uploadCompleteIndex);

        String play_date = getPlayDate(timestamp);

        holder.courtName.setText(course_name);
        String game_type = "";
        // Game type is compared as text: "1" appends the skins-game label, "2" the net-game label,
        // and anything else appends nothing.
        String gameType = cursor.getString(gameTypeIndex);
        if ("1".equals(gameType)) {
            game_type = context.getString(R.string.my_score_skins_game);
        } else if ("2".equals(gameType)) {
            game_type = context.getString(R.string.my_score_net_game);
        }
        // The game label follows the play-type label: 1 is team, 0 personal, 2 simple; any other
        // play type sets no text here.
        if (1 == play_type) {
            holder.type.setText(context.getString(R.string.my_score_type_team) + game_type);
        } else if (play_type == 0) {
            holder.type.setText(context.getString(R.string.my_score_type_personal) + game_type);
        } else if (2 == play_type) {
            holder.type.setText(context.getString(R.string.my_score_type_simple) + game_type);
        }
        holder.date.setText(play_date);
        // A row counts as uploaded when upload_complete is positive; the state then shows total
        // with handicap in brackets, so 85 and 12.5 give "85(12.5)".
        if (upload_complete > 0) {
            holder.state.setText(total + "(" + handicap_point + ")");
            final String balance = cursor.getString(balanceIndex);
            // Only a balance of "1" picks the pink card; any other value, null included, picks
            // blue.
            if ("1".equals(balance)) {
                holder.background.setBackgroundResource(R.drawable.bg_card_pink_transparent_bg_fate);
            } else {
                holder.background.setBackgroundResource(R.drawable.bg_card_blue_transparent_bg_eio);
            }

        } else {
            // Rows not yet uploaded show the no-score text on the brown card.
            holder.state.setText(PGGApplication.getContext().getString(R.string.my_score_none));
            holder.background.setBackgroundResource(R.drawable.bg_card_brown_transparent_bg_eio);

        }

    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // A null cursor keeps the old positions; with no cursor there are no rows to bind.
        if (newCursor != null) {
            courtNameIndex = newCursor.getColumnIndex("court_name");
            playTypeIndex = newCursor.getColumnIndex("play_type");
            handicapIndex = newCursor.getColumnIndex("handicap_point");
            totalIndex = newCursor.getColumnIndex("total");
            playDateIndex = newCursor.getColumnIndex("play_date");
            uploadCompleteIndex = newCursor.getColumnIndex("upload_complete");
            balanceIndex = newCursor.getColumnIndex("balance");
            gameTypeIndex = newCursor.getColumnIndex("game_type");
        }
        return super.swapCursor(newCursor);

    }


    class ViewHolder {
        TextView date;
        TextView courtName;
        TextView type;
        TextView state;
        View background;
    }
}
