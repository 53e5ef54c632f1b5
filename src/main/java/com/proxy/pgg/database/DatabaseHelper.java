/*
 * Builds and migrates the app's SQLite database through an ordered array of patches, each raising
 * the schema one version, with the array length used as the database version. A new install runs
 * every patch in order in onCreate. An existing database runs only the patches between its stored
 * version and the current one, in onUpgrade. onDowngrade walks back through revert, which every
 * patch here leaves empty.
 */
package com.proxy.pgg.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.proxy.pgg.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * apply is required. revert does nothing unless overridden, and only onDowngrade calls it.
	 */
	private static abstract class Patch {
		public abstract void apply(SQLiteDatabase db);
		public void revert(SQLiteDatabase db) {}
	}

	private static Patch PATCH_V_1 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_1 ==================");
			// CREATE TABLE
			db.execSQL(AppNewsTable.CreateTableSQL());
			db.execSQL(CourtHoleTable.CreateTableSQL());
			db.execSQL(ExchangeTable.CreateTableSQL());
			db.execSQL(GolfingTable.CreateTableSQL());
			db.execSQL(JobTable.CreateTableSQL());
			db.execSQL(PageInfoTable.CreateTableSQL());
			db.execSQL(ScoreCardTable.CreateTableSQL());
			db.execSQL(ScoreHoleTable.CreateTableSQL());
			db.execSQL(TeamNewsTable.CreateTableSQL());
			db.execSQL(TitleTable.CreateTableSQL());
			db.execSQL(UserTable.CreateTableSQL());
			db.execSQL(UserTeamTable.CreateTableSQL());
			// CREATE INDEX
			db.execSQL(AppNewsTable.CreateIndexSQL());
			db.execSQL(ExchangeTable.CreateIndexSQL());
			db.execSQL(UserTable.CreateIndexSQL());
			db.execSQL(PageInfoTable.CreateIndexSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	/**
	 * Version 2 deletes every row of eleven tables and drops score_hole, then reruns the create
	 * statements. Where those statements use IF NOT EXISTS, only score_hole is rebuilt with new
	 * columns, and the rest keep their layout. Indexes are not rerun, because the shown index
	 * statements lack IF NOT EXISTS and would fail on an existing index.
	 */
	private static Patch PATCH_V_2 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_2 ==================");
			// DELETE ALL
			db.delete("app_news", null, null);
			db.delete("court_hole", null, null);
			db.delete(ExchangeTable.TABLE_NAME, null, null);
			db.delete(GolfingTable.TABLE_NAME, null, null);
			db.delete(JobTable.TABLE_NAME, null, null);
			db.delete(PageInfoTable.TABLE_NAME, null, null);
			db.delete(ScoreCardTable.TABLE_NAME, null, null);
			db.execSQL("DROP TABLE IF EXISTS " + ScoreHoleTable.TABLE_NAME);
			db.delete("team_news", null, null);
			db.delete("title", null, null);
			db.delete("user", null, null);
			db.delete("user_team", null, null);
			// CREATE TABLE
			db.execSQL(AppNewsTable.CreateTableSQL());
			db.execSQL(CourtHoleTable.CreateTableSQL());
			db.execSQL(ExchangeTable.CreateTableSQL());
			db.execSQL(GolfingTable.CreateTableSQL());
			db.execSQL(JobTable.CreateTableSQL());
			db.execSQL(PageInfoTable.CreateTableSQL());
			db.execSQL(ScoreCardTable.CreateTableSQL());
			db.execSQL(ScoreHoleTable.CreateTableSQL());
			db.execSQL(TeamNewsTable.CreateTableSQL());
			db.execSQL(TitleTable.CreateTableSQL());
			db.execSQL(UserTable.CreateTableSQL());
			db.execSQL(UserTeamTable.CreateTableSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	/**
	 * Version 3 alters tables in place, so their rows survive, and existing user rows read 0 for
	 * the new column.
	 */
	private static Patch PATCH_V_3 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_3 ==================");
			// PERSONAL MESSAGE
			db.execSQL("ALTER TABLE user ADD COLUMN sync_personal_message INTEGER default 0 ");
			// TEAM MESSAGE SET TEAM ID
			db.execSQL("ALTER TABLE team_news ADD COLUMN teamId TEXT ");
			// CREATE TABLE
			db.execSQL(PersonalMessageTable.CreateTableSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	/**
	 * Version 4 drops and recreates three tables, losing their rows but taking their current
	 * column sets.
	 */
	private static Patch PATCH_V_4 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_4 ==================");
			// Update Hole
			db.execSQL("DROP TABLE IF EXISTS " + ScoreHoleTable.TABLE_NAME);
			db.execSQL(ScoreHoleTable.CreateTableSQL());
			// Update Card
			db.execSQL("DROP TABLE IF EXISTS " + ScoreCardTable.TABLE_NAME);
			db.execSQL(ScoreCardTable.CreateTableSQL());
			// Update Message
			db.execSQL("DROP TABLE IF EXISTS " + PersonalMessageTable.TABLE_NAME);
			db.execSQL(PersonalMessageTable.CreateTableSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	private static Patch PATCH_V_5 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_5 ==================");
			// Update Card
			db.execSQL("DROP TABLE IF EXISTS " + ScoreCardTable.TABLE_NAME);
			db.execSQL(ScoreCardTable.CreateTableSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	private static Patch PATCH_V_6 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_6 ==================");
			// CALENDAR LIST
			db.execSQL(CalenderListTable.CreateTableSQL());
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};

	/**
	 * Version 7 rebuilds calendar_list, and existing user rows get gender -1 and a null nickname.
	 */
	private static Patch PATCH_V_7 = new Patch() {
		@Override
		public void apply(SQLiteDatabase db) {
			LogUtil.i("================== apply PATCH_V_7 ==================");
			// Update Calendar List
			db.execSQL("DROP TABLE IF EXISTS calendar_list");
			db.execSQL(CalenderListTable.CreateTableSQL());
			// USER GENDER AND NICKNAME
			db.execSQL("ALTER TABLE user ADD COLUMN gender INTEGER default -1 ");
			db.execSQL("ALTER TABLE user ADD COLUMN nickname TEXT ");
		}
		@Override
		public void revert(SQLiteDatabase db) {
			
		}
	};
	
    /**
     * Index i upgrades version i to i + 1, and the length is the database version, so new patches
     * only go at the end. This field must stay below the PATCH_V fields, because static fields
     * initialise in text order and an earlier array would hold nulls.
     */
    private static final Patch[] PATCHES = {
		PATCH_V_1, // 0 -> 1
		PATCH_V_2, // 1 -> 2
		PATCH_V_3, // 2 -> 3
		PATCH_V_4, // 3 -> 4
		PATCH_V_5, // 4 -> 5
		PATCH_V_6, // 5 -> 6
		PATCH_V_7, // 6 -> 7
    };

	public DatabaseHelper(Context context) {
		super(context, "pgg_db", null, PATCHES.length);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A fresh database replays the whole history. With 7 patches, indexes 0 to 6 run, so
		// version 1 creates score_card and versions 4 and 5 then drop and rebuild it.
		for (int i = 0 ; i < PATCHES.length; i ++) {
			LogUtil.i("onCreate, PATCH : " + i);
			PATCHES[i].apply(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrade
		for (int i = oldVersion ; i < newVersion; i ++) {
			LogUtil.i("onUpgrade, PATCH : " + i);
			PATCHES[i].apply(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Example: going from version 7 to 5 calls revert on PATCHES[6] and then PATCHES[5], and
		// both are empty. Overriding this method also replaces SQLiteOpenHelper's default
		// downgrade, which throws.
		for (int i = oldVersion ; i > newVersion; i --) {
			LogUtil.i("onDowngrade, PATCH : " + i);
			PATCHES[i - 1].revert(db);
		}
	}
}
