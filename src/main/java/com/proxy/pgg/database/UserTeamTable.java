/*
 * Names the user_team table, which links an account to a team id and team name. Its _id is a TEXT
 * primary key, so SQLite does not generate it the way it does for an INTEGER key.
 */
package com.proxy.pgg.database;

public class UserTeamTable {
    public static final String TABLE_NAME = "user_team";
    /** PK */
    public static final String KEY_ID = "_id";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_TEAM_ID = "team_id";
    public static final String KEY_TEAM_NAME = "team_name";

    public static String CreateTableSQL() {
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + KEY_ID + " TEXT PRIMARY KEY, "
                + KEY_ACCOUNT + " TEXT, "
                + KEY_TEAM_ID + " INTEGER, "
                + KEY_TEAM_NAME + " TEXT "
                + " ) ";
    }
}
