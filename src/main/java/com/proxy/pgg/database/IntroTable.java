/*
 * Holds the column names and SQL for the intro table, whose rows store a title, an interval, a url
 * and a last query time, all as text.
 */
package com.proxy.pgg.database;

public class IntroTable {

	public static final String TABLE_NAME = "intro";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_INTERVAL = "interval";
	public static final String KEY_URL = "url";
	public static final String KEY_LAST_QUERY_TIME = "lastQueryTime";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ " " + KEY_TITLE + " TEXT,"
				+ " " + KEY_INTERVAL + " TEXT,"
				+ " " + KEY_URL + " TEXT,"
				+ " " + KEY_LAST_QUERY_TIME + " TEXT "
				+ " ); ";
	}
	
	/**
	 * Creates index intro__id on _id, and with no IF NOT EXISTS it fails if that index already
	 * exists.
	 */
	public static String CreateIndexSQL() {

		return "Create Index " + TABLE_NAME + "_" + KEY_ID + " ON "
				+ TABLE_NAME + " ( " + KEY_ID + " ); ";

	}

}
