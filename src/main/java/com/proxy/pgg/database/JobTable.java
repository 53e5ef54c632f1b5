/*
 * Defines the job table with an integer _id primary key, which keeps supplied ids, and a name.
 */
package com.proxy.pgg.database;

public class JobTable {

	public static final String TABLE_NAME = "job";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " INTEGER PRIMARY KEY ,"
				+ " " + KEY_NAME + " TEXT "
				+ " ) ";
	}
}
