package com.proxy.pgg.provider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void register() {
        Robolectric.setupContentProvider(AccountProvider.class, Account.AUTHORITY);
    }

    private String values(Uri uri) {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = resolver.query(uri, null, " name =? ", new String[]{"account"}, null)) {
            while (cursor.moveToNext()) {
                out.append(out.length() == 0 ? "" : ",").append(cursor.getString(cursor.getColumnIndex(Account.COLUMN_NAME_VALUE)));
            }
        }
        return out.toString();
    }

    @Test
    public void eachLoginReplacesTheAccountRowAndLogoutDeletesIt() {
        Account.insertData(context, "886912345678,old");
        Account.insertData(context, "886912345678,new");
        assertEquals("886912345678,new", values(Account.CONTENT_URI));

        Account.deleteData(context);
        assertEquals("", values(Account.CONTENT_URI));
    }

    @Test
    public void rowUriServesOneRowAndDeleteAllEmptiesTheTable() {
        ContentValues values = new ContentValues();
        values.put(Account.COLUMN_NAME_TITLE, "account");
        values.put(Account.COLUMN_NAME_VALUE, "886900000000,pw");
        Uri row = resolver.insert(Account.CONTENT_URI, values);

        assertEquals(Account.CONTENT_ITEM_TYPE, resolver.getType(row));
        assertEquals("886900000000,pw", values(row));
        assertEquals(1, resolver.delete(Account.URI_DELETE_ALL, null, null));
        assertEquals("", values(Account.CONTENT_URI));
    }
}
