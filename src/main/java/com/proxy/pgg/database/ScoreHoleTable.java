/*
 * Defines score_hole, whose rows are keyed by a text _id and hold one hole's put, green, image and
 * record values, their upload flags, chip, latitude, longitude and timestamp.
 */
package com.proxy.pgg.database;

import com.proxy.pgg.PGGApplication;

/**
 * 計分表裡的視窗
 */
public class ScoreHoleTable {

	public static final String TABLE_NAME = "score_hole";
	
	/**
	 * These are string codes. Stored in the INTEGER upload columns, "1" and "0" become 1 and 0
	 * through SQLite type affinity.
	 */
	public static final String TYPE_PHOTO = "0";
	public static final String TYPE_RECORD = "1";
	public static final String UPLOAD_TRUE = "1";
	public static final String UPLOAD_FALSE = "0";
	/**
	 * Computed once, on first use of the class, from the application context's external cache
	 * directory, so that context must already be available.
	 */
	public static final String FILE_PATH_HOST = PGGApplication.getContext().getExternalCacheDir() + "/";
	
    public static final String KEY_ID = "_id";
	/**
	 * Holds a score card id with no REFERENCES clause, so the database does not check it against
	 * score_card.
	 */
	public static final String KEY_SCORE_CARD_ID = "score_card_id";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_HOLE = "hole";
	public static final String KEY_PUT = "put";
	public static final String KEY_GREEN = "green";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_RECORD = "record";
	public static final String KEY_IMAGE_UPLOAD = "image_upload";
	public static final String KEY_RECORD_UPLOAD = "record_upload";
	public static final String KEY_CHIP = "chip";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_TIMESTAMP = "timestamp";
	
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_ID + " TEXT PRIMARY KEY,"
				+ " " + KEY_SCORE_CARD_ID + " INTEGER,"
				+ " " + KEY_ACCOUNT + " TEXT,"
				+ " " + KEY_HOLE + " INTEGER,"
				+ " " + KEY_PUT + " INTEGER,"
				+ " " + KEY_GREEN + " INTEGER,"
				+ " " + KEY_IMAGE + " TEXT,"
				+ " " + KEY_RECORD + " TEXT,"
				+ " " + KEY_IMAGE_UPLOAD + " INTEGER,"
				+ " " + KEY_RECORD_UPLOAD + " INTEGER,"
				+ " " + KEY_CHIP + " INTEGER default 0," 
				+ " " + KEY_LATITUDE + " TEXT," 
				+ " " + KEY_LONGITUDE + " TEXT," 
				+ " " + KEY_TIMESTAMP + " TEXT " 
				+ " ) ";
	}
}
