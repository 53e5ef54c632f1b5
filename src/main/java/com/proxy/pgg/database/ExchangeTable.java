/*
 * Defines the exchange table's column names and the SQL that creates the table and an index on its
 * _id.
 */
package com.proxy.pgg.database;

/**
 * 點數兌換商品
 */
public class ExchangeTable {

	public static final String TABLE_NAME = "exchange";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_COURT_ID = "court_id";
	public static final String KEY_AREA = "area";
	public static final String KEY_NAME = "name";
	public static final String KEY_FEE = "fee";
	public static final String KEY_POINT = "point";
	public static final String KEY_TICKET = "ticket";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " " + KEY_COURT_ID + " INTEGER,"
				+ " " + KEY_AREA + " TEXT,"
				+ " " + KEY_NAME + " TEXT,"
				+ " " + KEY_FEE + " INTEGER ,"
				+ KEY_POINT + " INTEGER ,"
				+ KEY_TICKET + " INTEGER "
				+ " ) ";
	}

	/**
	 * Builds CREATE INDEX exchange__id with no IF NOT EXISTS, so it raises an error where that
	 * index exists, and only version 1 runs it.
	 */
	public static String CreateIndexSQL() {

		return "Create Index " + TABLE_NAME + "_" + KEY_ID + " ON "
				+ TABLE_NAME + " ( " + KEY_ID + " ); ";

	}

}
