/*
 * Holds the app_news column names and the SQL that creates the table. The table has an
 * autoincrement integer key, an account column that references user(account), and timestamps
 * stored as integers.
 */
package com.proxy.pgg.database;

public class AppNewsTable {

    public static final String TABLE_NAME = "app_news";
    public static final String KEY_ID = "_id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_URL = "url";


    public static String CreateTableSQL(){
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ( " +
                KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT , " +
                KEY_ACCOUNT+" TEXT REFERENCES user (account), "+
                KEY_TITLE+" TEXT, " +
                KEY_CONTENT+" TEXT, " +
                KEY_URL+" TEXT ,"+
                KEY_TIMESTAMP+" INTEGER  ) ";
    }

    /**
     * Produces "Create Index app_news__id ON app_news ( _id ); ". The statement has no IF NOT
     * EXISTS, so it fails when the index already exists and must run only once.
     */
    public static String CreateIndexSQL(){
        return "Create Index "+TABLE_NAME+"_"+KEY_ID+ " ON "+TABLE_NAME+" ( "+KEY_ID+" ); ";
    }

}
