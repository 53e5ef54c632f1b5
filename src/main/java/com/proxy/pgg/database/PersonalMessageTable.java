/*
 * Defines personal_message, whose rows are keyed by a text _id and tied to a user account, with
 * title, content, url, timestamp and an is_read flag that starts at 0. DatabaseHelper's versions 3
 * and 4 create this table, and version 4 drops it first.
 */
package com.proxy.pgg.database;

public class PersonalMessageTable {

	public static final String TABLE_NAME = "personal_message";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_URL = "url";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_ISREAD = "is_read";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " TEXT PRIMARY KEY,"
				+ " " + KEY_ACCOUNT + " TEXT REFERENCES user (account)," 
				+ " " + KEY_TITLE + " TEXT,"
				+ " " + KEY_CONTENT + " TEXT,"
				+ " " + KEY_URL + " TEXT,"
				+ " " + KEY_TIMESTAMP + " INTEGER,"
				+ " " + KEY_ISREAD + " INTEGER default 0 "
				+ " ) ";
	}
}
