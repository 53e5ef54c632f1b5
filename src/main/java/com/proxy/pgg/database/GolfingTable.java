/*
 * Holds the column names and CREATE statement for the golfing table, whose rows keyed by _id carry
 * an account, court, play date, summary figures and eighteen per-hole integer columns.
 */
package com.proxy.pgg.database;

/**
 * 您打過的球場
 */
public class GolfingTable {

	public static final String TABLE_NAME = "golfing";
	
	public static final String KEY_ID = "_id";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_COURT_ID = "court_id";
	public static final String KEY_PLAY_DATE = "play_date";
	public static final String KEY_TOTAL = "total";
	public static final String KEY_HANDICAP_NO = "handicap_no";
	public static final String KEY_GIR = "gir";
	public static final String KEY_PUTT = "putt";
	public static final String KEY_COURT_NAME = "court_name";
	public static final String KEY_TIMESTAMP = "timestamp";
	/**
	 * There is one INTEGER column per hole, hole_1t through hole_18t, with no default, so a hole
	 * left unset stays null.
	 */
	public static final String KEY_HOLE_1t = "hole_1t";
	public static final String KEY_HOLE_2t = "hole_2t";
	public static final String KEY_HOLE_3t = "hole_3t";
	public static final String KEY_HOLE_4t = "hole_4t";
	public static final String KEY_HOLE_5t = "hole_5t";
	public static final String KEY_HOLE_6t = "hole_6t";
	public static final String KEY_HOLE_7t = "hole_7t";
	public static final String KEY_HOLE_8t = "hole_8t";
	public static final String KEY_HOLE_9t = "hole_9t";
	public static final String KEY_HOLE_10t = "hole_10t";
	public static final String KEY_HOLE_11t = "hole_11t";
	public static final String KEY_HOLE_12t = "hole_12t";
	public static final String KEY_HOLE_13t = "hole_13t";
	public static final String KEY_HOLE_14t = "hole_14t";
	public static final String KEY_HOLE_15t = "hole_15t";
	public static final String KEY_HOLE_16t = "hole_16t";
	public static final String KEY_HOLE_17t = "hole_17t";
	public static final String KEY_HOLE_18t = "hole_18t";
	
	/**
	 * _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid: a supplied id is
	 * stored as given, and a duplicate id fails the constraint. account REFERENCES user(account),
	 * which SQLite enforces only when foreign key checks are on for the connection. court_id and
	 * play_date are TEXT here, unlike the INTEGER columns of the same names in score_card, so
	 * comparisons across the two tables follow SQLite's type affinity rules.
	 */
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " INTEGER PRIMARY KEY,"
				+ " " + KEY_ACCOUNT + " TEXT REFERENCES user (account)," 
				+ " " + KEY_COURT_ID + " TEXT,"
				+ " " + KEY_PLAY_DATE + " TEXT,"
				+ " " + KEY_TOTAL + " INTEGER,"
				+ " " + KEY_HANDICAP_NO + " REAL,"
				+ " " + KEY_GIR + " REAL,"
				+ " " + KEY_PUTT + " REAL,"
				+ " " + KEY_COURT_NAME + " TEXT,"
				+ " " + KEY_TIMESTAMP + " INTEGER,"
				+ " " + KEY_HOLE_1t + " INTEGER,"
				+ " " + KEY_HOLE_2t + " INTEGER,"
				+ " " + KEY_HOLE_3t + " INTEGER,"
				+ " " + KEY_HOLE_4t + " INTEGER,"
				+ " " + KEY_HOLE_5t + " INTEGER,"
				+ " " + KEY_HOLE_6t + " INTEGER,"
				+ " " + KEY_HOLE_7t + " INTEGER,"
				+ " " + KEY_HOLE_8t + " INTEGER,"
				+ " " + KEY_HOLE_9t + " INTEGER,"
				+ " " + KEY_HOLE_10t + " INTEGER,"
				+ " " + KEY_HOLE_11t + " INTEGER,"
				+ " " + KEY_HOLE_12t + " INTEGER,"
				+ " " + KEY_HOLE_13t + " INTEGER,"
				+ " " + KEY_HOLE_14t + " INTEGER,"
				+ " " + KEY_HOLE_15t + " INTEGER,"
				+ " " + KEY_HOLE_16t + " INTEGER,"
				+ " " + KEY_HOLE_17t + " INTEGER,"
				+ " " + KEY_HOLE_18t + " INTEGER "
				+ " ) ";
	}
}
