package com.proxy.pgg.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.proxy.pgg.R;
import com.proxy.pgg.communicaiton.gson.User;
import com.proxy.pgg.util.PGGPicasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Waiting players ("_id", "userName", "photo") with pick marks. Picks are kept by user id, in the
 * order they were made, so they survive the cursor swaps of each GetWaitingList poll.
 */
public class TeammateAdapter extends CursorAdapter {

    /** Picked users by id, in pick order. */
    private final LinkedHashMap<String, User> checkUsers = new LinkedHashMap<String, User>();

    public TeammateAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_teammate, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        User user = getUser(cursor);
        ImageView pic = (ImageView) view.findViewById(R.id.teammate_pic);
        ((TextView) view.findViewById(R.id.teammate_user_name)).setText(user.name);
        pic.setBackgroundResource(checkUsers.containsKey(user.id)
                ? R.drawable.team_member_image_view_seleced : R.drawable.team_member_image_view_normal);
        if (!TextUtils.isEmpty(user.photo)) {
            PGGPicasso.getInstance(context).load(user.photo).placeholder(R.drawable.pic_avatar_defult)
                    .fit().centerInside().into(pic);
        } else {
            pic.setImageResource(R.drawable.pic_avatar_defult);
        }
    }

    /** The row at the position as a User (id, name, photo), or null without a cursor. */
    @Override
    public User getItem(int position) {
        Cursor cursor = (Cursor) super.getItem(position);
        return cursor == null ? null : getUser(cursor);
    }

    private User getUser(Cursor cursor) {
        User user = new User();
        user.id = cursor.getString(cursor.getColumnIndex("_id"));
        user.name = cursor.getString(cursor.getColumnIndex("userName"));
        user.photo = cursor.getString(cursor.getColumnIndex("photo"));
        return user;
    }

    /** Picks the user, or drops the pick when already picked. */
    public void setUserSelected(User user) {
        if (checkUsers.remove(user.id) == null) {
            checkUsers.put(user.id, user);
        }
        notifyDataSetChanged();
    }

    /** The picked users in pick order. */
    public ArrayList<User> getCheckUser() {
        return new ArrayList<User>(checkUsers.values());
    }

    public void removeAllCheckUser() {
        checkUsers.clear();
        notifyDataSetChanged();
    }

    /** Keeps the picks of users still in the new cursor and drops those who left the list. */
    @Override
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor != null) {
            Set<String> ids = new HashSet<String>();
            int idIndex = newCursor.getColumnIndex("_id");
            newCursor.moveToPosition(-1);
            while (newCursor.moveToNext()) {
                ids.add(newCursor.getString(idIndex));
            }
            checkUsers.keySet().retainAll(ids);
        }
        return super.swapCursor(newCursor);
    }
}
