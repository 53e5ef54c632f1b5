/*
 * Defines the contract for the account table behind the app's content provider, with its
 * authority, column names, URIs and MIME types, plus static helpers that store, read and delete
 * the account token through the ContentResolver. The token lives in a row whose name column holds
 * "account" and whose value column holds the token.
 */
package com.proxy.pgg.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.proxy.pgg.util.LogUtil;

public class Account implements BaseColumns {
    /**
     * Private constructor, since the class only holds constants and static helpers.
     */
    private Account() {}
    //BaseColumns提供了_id,_count

    //声明ContentProvider的AUTHORITY
    public static final String AUTHORITY = "com.proxy.pgg.provider";

    //声明常用字段
    public static final String TABLE_NAME = "account";
    public static final String COLUMN_NAME_TITLE = "name";
    public static final String COLUMN_NAME_VALUE = "value";

    public static final String SCHEME ="content://";
    private static final String PATH_ACCOUNT = "/account";
    /**
     * The trailing slash lets a row id be appended directly to CONTENT_ID_URI.
     */
    private static final String PATH_ACCOUNT_ID = "/account/";

    public static final String DELETE = "delete_all";
    /**
     * The content:// style Uri for this table
     */
    public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ACCOUNT);
    /**
     * The content URI base for a single account entry.
     */
    public static final Uri CONTENT_ID_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ACCOUNT_ID);

    public final static Uri URI_DELETE_ALL = Uri.parse(SCHEME + AUTHORITY +"/"+ DELETE);

    /**
     * The MIME type of {@link #CONTENT_URI}.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.proxy.pgg.account";

    /**
     * The MIME type of a single account entry.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.proxy.pgg.account";

    public static void insertData(Context context, String token) {

        ContentValues values = new ContentValues();
        // Each call inserts a fresh row named "account"; how the provider treats an existing row
        // with that name is up to the provider.
        values.put(Account.COLUMN_NAME_TITLE, "account");
        values.put(Account.COLUMN_NAME_VALUE, token);
        context.getContentResolver().insert(CONTENT_URI, values);
    }

    public static String getAccountToken(Context context) {
        String token = null;

        Uri uri = CONTENT_URI;
        Cursor c = context.getContentResolver().query(
                uri,
                new String[] { Account.COLUMN_NAME_TITLE, Account.COLUMN_NAME_VALUE },
                " name =? "  ,
                new String[]{"account"},
                null);
        // Only the first matching row is read; with no match or a null cursor the method returns
        // null.
        if (c != null && c.moveToFirst()) {
            token = c.getString(c.getColumnIndex(Account.COLUMN_NAME_VALUE));
            LogUtil.d("=================query value found");
        }
        if (c != null) {
            c.close();
        }
        return token;
    }

    public static void deleteData(Context context) {
        context.getContentResolver().delete(CONTENT_URI, "", new String[] {});
    }
}
