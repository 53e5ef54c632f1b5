/*
 * Names the calendar_list columns and builds its CREATE TABLE IF NOT EXISTS statement. The id
 * column is a text primary key, which DataProvider matches when an insert conflicts and becomes an
 * update. Two integer columns store a server message count and a locally read count.
 */
package com.proxy.pgg.database;

public class CalenderListTable {

    public static final String TABLE_NAME = "calendar_list";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TYPE = "type";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_URL = "url";
    public static final String KEY_LOCAL_MESSAGE_READ_COUNT = "local_message_read_count";
    public static final String KEY_SERVER_MESSAGE_COUNT = "server_message_count";


    public static String CreateTableSQL(){
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ( " +
                KEY_ID+" TEXT PRIMARY KEY, " +
                KEY_ACCOUNT+" TEXT REFERENCES user (account), "+
                KEY_TITLE+" TEXT, " +
                KEY_TYPE+" INTEGER, " +
                KEY_URL+" TEXT ,"+
                KEY_TIMESTAMP+" INTEGER , "+
                KEY_SERVER_MESSAGE_COUNT+" INTEGER, "+
                KEY_LOCAL_MESSAGE_READ_COUNT+" INTEGER  ) ";
    }
}
