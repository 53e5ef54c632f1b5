package com.proxy.pgg.adapter;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.proxy.pgg.communicaiton.gson.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TeammateAdapterTest {

    private static MatrixCursor waiting(String... ids) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "userName", "photo"});
        for (String id : ids) {
            cursor.addRow(new String[]{id, "player" + id, ""});
        }
        return cursor;
    }

    private static String ids(TeammateAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (User user : adapter.getCheckUser()) {
            out.append(user.id);
        }
        return out.toString();
    }

    @Test
    public void picksSurvivePollsUntilThePlayerLeavesTheList() {
        TeammateAdapter adapter = new TeammateAdapter(RuntimeEnvironment.getApplication(), null);
        adapter.swapCursor(waiting("7", "3", "5"));
        adapter.setUserSelected(adapter.getItem(1));
        adapter.setUserSelected(adapter.getItem(0));
        adapter.setUserSelected(adapter.getItem(2));
        adapter.setUserSelected(adapter.getItem(2));

        adapter.swapCursor(waiting("5", "3", "7"));
        assertEquals("37", ids(adapter));

        adapter.swapCursor(waiting("7", "5"));
        assertEquals("7", ids(adapter));
    }
}
