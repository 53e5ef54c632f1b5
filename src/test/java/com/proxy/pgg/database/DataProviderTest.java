package com.proxy.pgg.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues card(int id, int total) {
        ContentValues values = new ContentValues();
        values.put(ScoreCardTable.KEY_SCORE_CARD_ID, id);
        values.put(ScoreCardTable.KEY_TOTAL, total);
        return values;
    }

    private String column(Uri uri, String column, String order) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, null, null, null, order)) {
            while (cursor.moveToNext()) {
                out.append(out.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex(column)));
            }
        }
        return out.toString();
    }

    @Test
    public void schemaIsAtVersionSevenWithItsLatestColumns() {
        ContentValues user = new ContentValues();
        user.put("account", "0912345678");
        user.put("nickname", "Tiger");
        resolver.insert(DataProvider.URI_USER, user);
        ContentValues message = new ContentValues();
        message.put("id", "c1");
        message.put("local_message_read_count", 3);
        resolver.insert(DataProvider.URI_CALENDAR_LIST, message);

        assertEquals(7, new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().getVersion());
        assertEquals("Tiger", column(DataProvider.URI_USER, "nickname", null));
        assertEquals("-1", column(DataProvider.URI_USER, "gender", null));
        assertEquals("3", column(DataProvider.URI_CALENDAR_LIST, "local_message_read_count", null));
    }

    @Test
    public void insertOfAnExistingKeyUpdatesTheRow() {
        resolver.insert(DataProvider.URI_SCORE_CARD, card(1, 80));
        resolver.insert(DataProvider.URI_SCORE_CARD, card(1, 75));

        assertEquals("75", column(DataProvider.URI_SCORE_CARD, ScoreCardTable.KEY_TOTAL, null));
    }

    @Test
    public void insertOfAStoredKeyUpdatesThatRowOnly() {
        ContentValues user = new ContentValues();
        user.put("account", "0911111111");
        user.put("name", "A");
        resolver.insert(DataProvider.URI_USER, user);
        user.put("account", "0922222222");
        user.put("name", "B");
        resolver.insert(DataProvider.URI_USER, user);
        user.put("account", "0911111111");
        user.put("name", "C");
        resolver.insert(DataProvider.URI_USER, user);
        ContentValues round = new ContentValues();
        round.put(GolfingTable.KEY_TOTAL, 80);
        round.put(GolfingTable.KEY_ID, 1);
        resolver.bulkInsert(DataProvider.URI_GOLFING, new ContentValues[]{round});
        round.put(GolfingTable.KEY_ID, 2);
        resolver.bulkInsert(DataProvider.URI_GOLFING, new ContentValues[]{round});
        round.put(GolfingTable.KEY_TOTAL, 75);
        resolver.bulkInsert(DataProvider.URI_GOLFING, new ContentValues[]{round});

        assertEquals("C,B", column(DataProvider.URI_USER, "name", "account"));
        assertEquals("1,2", column(DataProvider.URI_GOLFING, GolfingTable.KEY_ID, GolfingTable.KEY_ID));
    }

    @Test
    public void bulkInsertUpdatesExistingRowsAfterANewOne() {
        resolver.insert(DataProvider.URI_SCORE_CARD, card(1, 80));
        resolver.insert(DataProvider.URI_SCORE_CARD, card(3, 90));

        resolver.bulkInsert(DataProvider.URI_SCORE_CARD, new ContentValues[]{card(2, 70), card(1, 72), card(3, 88)});

        assertEquals("72,70,88", column(DataProvider.URI_SCORE_CARD, ScoreCardTable.KEY_TOTAL, "_id"));
    }

    @Test
    public void bulkInsertReplacesTheExchangeList() {
        ContentValues first = new ContentValues();
        first.put(ExchangeTable.KEY_NAME, "Old court");
        resolver.bulkInsert(DataProvider.URI_EXCHANGE, new ContentValues[]{first});
        ContentValues second = new ContentValues();
        second.put(ExchangeTable.KEY_NAME, "New court");
        resolver.bulkInsert(DataProvider.URI_EXCHANGE, new ContentValues[]{second});

        assertEquals("New court", column(DataProvider.URI_EXCHANGE, ExchangeTable.KEY_NAME, null));
    }

    @Test
    public void deleteAllEmptiesEveryTable() {
        ContentValues user = new ContentValues();
        user.put("account", "0912345678");
        resolver.insert(DataProvider.URI_USER, user);
        resolver.insert(DataProvider.URI_SCORE_CARD, card(1, 80));

        resolver.delete(DataProvider.URI_DELETE_ALL, null, null);

        assertEquals("", column(DataProvider.URI_USER, "account", null));
        assertEquals("", column(DataProvider.URI_SCORE_CARD, ScoreCardTable.KEY_TOTAL, null));
    }
}
