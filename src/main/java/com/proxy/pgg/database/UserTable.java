/*
 * Defines the user table: its name, its column key constants and two SQL builders, one for the
 * table and one for an index on account. The account column is the primary key, and team news rows
 * reference it. The sync-time columns hold timestamps that fragments compare with the current time
 * to decide whether to fetch news again, and AppNewsFragment reads and writes the app-news one.
 */
package com.proxy.pgg.database;

public class UserTable {
    public static final String TABLE_NAME = "user";

    public static final String KEY_TYPE = "type";
    public static final String KEY_LOGIN_TIME = "login_time";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "pwd";
    public static final String KEY_PHOTO_URL = "photo_url";
    public static final String KEY_NAME = "name";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_ROLE = "role";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_BIRTHDAY = "birthday";
    public static final String KEY_JOB = "job";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CREDIT_CARD_NO = "credit_card_no";
    public static final String KEY_CREDIT_CARD_DATE = "credit_card_date";
    public static final String KEY_CREDIT_CARD_CVC2 = "credit_card_cvc2";
    public static final String KEY_TEAM_NEW_NOTIFY = "teamNewNotify";
    public static final String KEY_APP_NEW_NOTIFY = "appNewNotify";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_GENDER = "gender";
    /**
     * Holds the time of the last app-news sync. AppNewsFragment stores getCurrentTimestamp() here
     * after a successful fetch, and fetches again when the stored value is more than ONE_HOUR
     * behind.
     */
    public static final String KEY_SYNC_APP_NEWS_TIME = "sync_app_news";
    public static final String KEY_SYNC_TEAM_NEWS_TIME = "sync_team_news";
    public static final String KEY_SYNC_GOLFING_TIME = "sync_golfing";
    public static final String KEY_SYNC_PERSONAL_MESSAGE_TIME = "sync_personal_message";
    public static final String KEY_SYNC_POINT_RULE = "sync_point_rule";
    public static final String KEY_POINT_RULE_HTML = "point_rule_HTML";

    /**
     * Only the keys joined into this string become columns, because a key constant on its own
     * creates nothing. IF NOT EXISTS means that adding a column here does not alter a table that
     * already exists.
     */
    public static String CreateTableSQL() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + KEY_TYPE + " TEXT, "
                + KEY_LOGIN_TIME + " INTEGER, "
                + KEY_ACCOUNT + " TEXT PRIMARY KEY, "
                + KEY_PASSWORD + " TEXT, "
                + KEY_PHOTO_URL + " TEXT, "
                + KEY_NAME + " TEXT, "
                + KEY_ROLE + " TEXT, "
                + KEY_PHONE + " TEXT, "
                + KEY_EMAIL + " TEXT, "
                + KEY_ADDRESS + " TEXT, "
                + KEY_BIRTHDAY + " TEXT, "
                + KEY_JOB + " TEXT, "
                + KEY_TITLE + " TEXT, "
                + KEY_CREDIT_CARD_NO + " TEXT, "
                + KEY_CREDIT_CARD_DATE + " TEXT, "
                + KEY_CREDIT_CARD_CVC2 + " TEXT, "
                + KEY_TEAM_NEW_NOTIFY + " TEXT, "
                + KEY_APP_NEW_NOTIFY + " TEXT, "
                + KEY_TOKEN + " TEXT, "
                + KEY_SYNC_APP_NEWS_TIME + " INTEGER, "
                + KEY_SYNC_TEAM_NEWS_TIME + " INTEGER, "
                + KEY_SYNC_GOLFING_TIME + " INTEGER, "
                + KEY_SYNC_POINT_RULE + " INTEGER, "
                + KEY_POINT_RULE_HTML + " TEXT "
                + " ) ";
    }

    /**
     * Builds the index name as table_column, which gives user_account, over the account column.
     */
    public static String CreateIndexSQL() {
        return "Create Index " + TABLE_NAME + "_" + KEY_ACCOUNT + " ON " + TABLE_NAME + " ( " + KEY_ACCOUNT + " ); ";
    }
}
