/*
 * Names the title table and its columns and builds its creation SQL, where _id is a plain INTEGER
 * PRIMARY KEY without AUTOINCREMENT.
 */
package com.proxy.pgg.database;

public class TitleTable {
    public static final String TABLE_NAME = "title";
    /** PK */
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";

    public static String CreateTableSQL() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + KEY_ID + " INTEGER PRIMARY KEY , "
                + KEY_NAME + " TEXT "
                + " ) ";
    }
}
