/*
 * Holds the team news table name and its column keys, and builds the CREATE statement for that
 * table. Because the statement uses IF NOT EXISTS, running it against a database that already has
 * the table changes nothing.
 */
package com.proxy.pgg.database;

public class TeamNewsTable {
    public static final String TABLE_NAME = "team_news";
    /** PK */
    public static final String KEY_ID = "_id";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_TEAM_ID = "teamId";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public static final String KEY_TIMESTAMP = "timestamp";

    /**
     * The _id column autoincrements, and the account column references the user table's account
     * primary key, which ties each news row to one user.
     */
    public static String CreateTableSQL() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
                + KEY_ACCOUNT + " TEXT REFERENCES " + UserTable.TABLE_NAME + " (" + UserTable.KEY_ACCOUNT + "), "
                + KEY_TITLE + " TEXT, "
                + KEY_CONTENT + " TEXT, "
                + KEY_URL + " TEXT, "
                + KEY_TIMESTAMP + " INTEGER "
                + " ) ";
    }
}
