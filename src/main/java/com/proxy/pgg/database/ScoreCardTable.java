/*
 * Defines score_card, with one row per card keyed by an integer _id and holding the owner account,
 * date, totals, weather, up to three friends with images and accounts, court, ranks, points, four
 * scinfo fields, upload and publish flags and extra data. DatabaseHelper runs CreateTableSQL in
 * versions 1, 2, 4 and 5. Because the statement uses IF NOT EXISTS, a column change made here
 * reaches an installed database only through a new patch that drops or alters the table. New
 * installs get the change anyway, because onCreate replays every patch.
 */
package com.proxy.pgg.database;

/**
 * 計分表首頁
 */
public class ScoreCardTable {

	public static final String TABLE_NAME = "score_card";
	
	/**
	 * These are the integer codes 0, 1 and 2, and nothing in the table limits any column to these
	 * values.
	 */
	public static final int TYPE_PERSONAL = 0;
	public static final int TYPE_TEAM = 1;
	public static final int TYPE_SIMPLE = 2;
	
	public static final String KEY_SCORE_CARD_ID = "_id";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_PLAY_DATE = "play_date";
	public static final String KEY_TOTAL = "total";
	public static final String KEY_HANDICAP_NAME = "handicap_name";
	public static final String KEY_HANDICAP_POINT = "handicap_point";
	public static final String KEY_GIR = "gir";
	public static final String KEY_PUTT = "putt";
	public static final String KEY_WEATHER_DEGREE = "weather_degree";
	public static final String KEY_WEATHER_STATUS = "weather_status";
	public static final String KEY_RECORD = "record";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_FRIEND_1 = "friend1";
	public static final String KEY_FRIEND_2 = "friend2";
	public static final String KEY_FRIEND_3 = "friend3";
	public static final String KEY_IMAGE_1 = "image1";
	public static final String KEY_IMAGE_2 = "image2";
	public static final String KEY_IMAGE_3 = "image3";
	/**
	 * The stored names are spelled friend1_acount and so on, so queries must use these exact
	 * strings.
	 */
	public static final String KEY_FRIEND_1_ACCOUNT = "friend1_acount";
	public static final String KEY_FRIEND_2_ACCOUNT = "friend2_acount";
	public static final String KEY_FRIEND_3_ACCOUNT = "friend3_acount";
	public static final String KEY_COURT_ID = "court_id";
	public static final String KEY_COURT_NAME = "court_name";
	public static final String KEY_TEAM_RANK = "team_rank";
	public static final String KEY_GROUP_RANK = "group_rank";
	public static final String KEY_PLAY_TYPE = "play_type";
	public static final String KEY_POINT = "point";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_TEAM_NAME = "team_name";
	public static final String KEY_NET = "net";
	public static final String KEY_EVENTID = "event_id";
	public static final String KEY_SCINFO_1 = "scinfo1";
	public static final String KEY_SCINFO_2 = "scinfo2";
	public static final String KEY_SCINFO_3 = "scinfo3";
	public static final String KEY_SCINFO_4 = "scinfo4";
	public static final String KEY_UPLOAD_COMPLETE = "upload_complete";
	public static final String KEY_CHIP = "chip";
	public static final String KEY_GAME_TYPE = "game_type";
	public static final String KEY_BALANCE = "balance";
	public static final String KEY_INITIAL_HOLE = "initial_hole";
	public static final String KEY_SECONDARY_HOLE = "secondary_hole";
	public static final String KEY_PUBLISH = "publish";
	public static final String KEY_EXTRA_DATA = "extra_data";
	
	/**
	 * _id is INTEGER PRIMARY KEY, an alias of the rowid, so a supplied id is kept and a missing
	 * one is assigned. play_date is INTEGER here, unlike the TEXT column of that name in golfing.
	 * upload_complete, initial_hole, secondary_hole and publish default to 0, so an insert that
	 * omits them stores 0, while the other columns default to null.
	 */
	public static String CreateTableSQL() {

		return " CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME + " ("
				+ " " + KEY_SCORE_CARD_ID + " INTEGER PRIMARY KEY,"
				+ " " + KEY_ACCOUNT + " TEXT REFERENCES user (account)," 
				+ " " + KEY_PLAY_DATE + " INTEGER,"
				+ " " + KEY_TOTAL + " INTEGER,"
				+ " " + KEY_HANDICAP_NAME + " TEXT,"
				+ " " + KEY_HANDICAP_POINT + " REAL,"
				+ " " + KEY_GIR + " REAL,"
				+ " " + KEY_PUTT + " REAL,"
				+ " " + KEY_WEATHER_DEGREE + " TEXT,"
				+ " " + KEY_WEATHER_STATUS + " TEXT,"
				+ " " + KEY_RECORD + " INTEGER,"
				+ " " + KEY_PHOTO + " INTEGER,"
				+ " " + KEY_FRIEND_1 + " TEXT,"
				+ " " + KEY_FRIEND_2 + " TEXT,"
				+ " " + KEY_FRIEND_3 + " TEXT,"
				+ " " + KEY_IMAGE_1 + " TEXT,"
				+ " " + KEY_IMAGE_2 + " TEXT,"
				+ " " + KEY_IMAGE_3 + " TEXT,"
				+ " " + KEY_FRIEND_1_ACCOUNT + " TEXT,"
				+ " " + KEY_FRIEND_2_ACCOUNT + " TEXT,"
				+ " " + KEY_FRIEND_3_ACCOUNT + " TEXT,"
				+ " " + KEY_COURT_ID + " INTEGER,"
				+ " " + KEY_COURT_NAME + " TEXT,"
				+ " " + KEY_TEAM_RANK + " INTEGER,"
				+ " " + KEY_GROUP_RANK + " INTEGER,"
				+ " " + KEY_PLAY_TYPE + " INTEGER,"
				+ " " + KEY_POINT + " INTEGER,"
				+ " " + KEY_TIMESTAMP + " INTEGER,"
				+ " " + KEY_TEAM_NAME + " TEXT,"
				+ " " + KEY_NET + " REAL,"
				+ " " + KEY_EVENTID + " TEXT,"
				+ " " + KEY_SCINFO_1 + " TEXT,"
				+ " " + KEY_SCINFO_2 + " TEXT,"
				+ " " + KEY_SCINFO_3 + " TEXT,"
				+ " " + KEY_SCINFO_4 + " TEXT,"
				+ " " + KEY_UPLOAD_COMPLETE + " INTEGER default 0,"
				+ " " + KEY_CHIP + " TEXT,"
				+ " " + KEY_GAME_TYPE + " TEXT,"
				+ " " + KEY_BALANCE + " TEXT,"
				+ " " + KEY_INITIAL_HOLE + " INTEGER default 0,"
				+ " " + KEY_SECONDARY_HOLE + " INTEGER default 0,"
				+ " " + KEY_PUBLISH + " INTEGER default 0,"
				+ " " + KEY_EXTRA_DATA + " TEXT "
				+ " ) ";
	}
}
