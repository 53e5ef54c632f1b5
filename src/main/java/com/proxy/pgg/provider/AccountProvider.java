package com.proxy.pgg.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves content://com.proxy.pgg.provider/account (and /account/#, /delete_all) from its own
 * SQLite table, so the companion app can read the login saved by Account.insertData. One row per
 * name: a new insert with the same name replaces the old row.
 */
public class AccountProvider extends ContentProvider {

    public static final String TAG = AccountProvider.class.getSimpleName();

    private static final int ACCOUNT = 1;
    private static final int ACCOUNT_ID = 2;
    private static final int DELETE_ALL = 3;

    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        mUriMatcher.addURI(Account.AUTHORITY, Account.TABLE_NAME, ACCOUNT);
        mUriMatcher.addURI(Account.AUTHORITY, Account.TABLE_NAME + "/#", ACCOUNT_ID);
        mUriMatcher.addURI(Account.AUTHORITY, Account.DELETE, DELETE_ALL);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "account_db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + Account.TABLE_NAME + " ( " + Account._ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Account.COLUMN_NAME_TITLE
                        + " TEXT UNIQUE, " + Account.COLUMN_NAME_VALUE + " TEXT )");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (mUriMatcher.match(uri)) {
            case ACCOUNT:
                return Account.CONTENT_TYPE;
            case ACCOUNT_ID:
                return Account.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(Account.TABLE_NAME);
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection,
                where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), Account.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != ACCOUNT) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        long id = helper.getWritableDatabase().insertWithOnConflict(Account.TABLE_NAME, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
        notifyChange();
        return ContentUris.withAppendedId(Account.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(Account.TABLE_NAME, values,
                where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange();
        return count;
    }

    /** delete_all, or account with an empty selection, removes every row. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(Account.TABLE_NAME,
                where(uri, selection), whereArgs(uri, selectionArgs));
        notifyChange();
        return count;
    }

    private int match(Uri uri) {
        int code = mUriMatcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return code;
    }

    /** The caller's selection, narrowed to the row id for /account/#; none for delete_all. */
    private String where(Uri uri, String selection) {
        if (match(uri) == DELETE_ALL) {
            return null;
        } else if (match(uri) != ACCOUNT_ID) {
            return selection;
        }
        return Account._ID + " = ?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) == DELETE_ALL) {
            return null;
        } else if (match(uri) != ACCOUNT_ID) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    private void notifyChange() {
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(Account.CONTENT_URI, null);
        }
    }
}
