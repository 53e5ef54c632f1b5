/*
 * Defines page_info, which holds at most one row per text type, each with a sync time and a
 * content string.
 */
package com.proxy.pgg.database;

public class PageInfoTable {

	public static final String TABLE_NAME = "page_info";
	
	public static final String KEY_TYPE = "type";
	public static final String KEY_SYNC_TIME = "sync_time";
	public static final String KEY_CONTENT = "content";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_TYPE + " TEXT PRIMARY KEY,"
				+ " " + KEY_SYNC_TIME + " INTEGER,"
				+ " " + KEY_CONTENT + " TEXT "
				+ " ) ";
	}

	/**
	 * Builds index page_info_type on the primary key column, and the statement lacks IF NOT
	 * EXISTS.
	 */
	public static String CreateIndexSQL() {

		return "Create Index " + TABLE_NAME + "_" + KEY_TYPE + " ON "
				+ TABLE_NAME + " ( " + KEY_TYPE + " ); ";

	}

}
