/*
 * A ContentProvider over one SQLite database that maps paths under a single authority to table
 * names. It supports query, upsert-style insert and bulk insert, a limited update and delete, and
 * a wipe of every table. Each call resolves its URI through the shared static UriMatcher and gets
 * the writable database from the helper built in onCreate. After a change it notifies observers of
 * the same URI, and query registers that URI on its cursor so those notices reach it. Conflicting
 * inserts become updates keyed by the per-table column that getWhereClause and getWhereArgs name.
 */
package com.proxy.pgg.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.proxy.pgg.PGGApplication;

public class DataProvider extends ContentProvider{
	
	public static final String TAG = DataProvider.class.getSimpleName();

    private static final boolean PRINT_DETAIL_OPERATION = false;

	/**
	 * Set in onCreate, and every operation asks it for the writable database, so no operation can
	 * work before onCreate has run.
	 */
	private DatabaseHelper databaseHelper;



	private static final String AUTHORITY = "com.proxy.pgg";
	private static final String DB_NAME = "pgg_db";
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Each path segment matches one addURI registration below. No registration has an id segment,
	 * so rows are always chosen through selection strings or the conflict keys.
	 */
	public static final Uri URI_USER = Uri.parse("content://"+AUTHORITY+"/user");
    public static final Uri URI_APP_NEWS = Uri.parse("content://"+AUTHORITY+"/app_news");
    public static final Uri URI_TEAM_NEWS = Uri.parse("content://"+AUTHORITY+"/team_news");
    public static final Uri URI_PAGE_INFO = Uri.parse("content://"+AUTHORITY+"/page_info");
    public static final Uri URI_EXCHANGE = Uri.parse("content://"+AUTHORITY+"/exchange");
    public static final Uri URI_SCORE_CARD = Uri.parse("content://"+AUTHORITY+"/score_card");
    public static final Uri URI_GOLFING = Uri.parse("content://"+AUTHORITY+"/golfing");
    public static final Uri URI_COURT_HOLE = Uri.parse("content://"+AUTHORITY+"/court_hole");
    public static final Uri URI_SCORE_HOLE = Uri.parse("content://"+AUTHORITY+"/score_hole");
    public static final Uri URI_JOB = Uri.parse("content://"+AUTHORITY+"/job");
    public static final Uri URI_TITLE = Uri.parse("content://"+AUTHORITY+"/title");
    public static final Uri URI_USER_TEAM = Uri.parse("content://"+AUTHORITY+"/user_team");
    public static final Uri URI_PERSONAL_MESSAGE = Uri.parse("content://"+AUTHORITY+"/personal_message");
    /**
     * The matcher registers the literal "delete_all" rather than this constant, so the two must be
     * kept equal by hand. Only delete handles this path, and getTableName throws for it.
     */
    public static final String DELETE = "delete_all";
    public static final Uri URI_DELETE_ALL = Uri.parse("content://"+AUTHORITY+"/"+DELETE);
    public static final Uri URI_CALENDAR_LIST = Uri.parse("content://"+AUTHORITY+"/calendar_list");

	/**
	 * These are the match codes that mUriMatcher returns, and every switch in this class
	 * dispatches on them, so each code must stay distinct. INTRO is reachable only through a URI
	 * with path "intro", since no Uri constant is built for it.
	 */
	private static final int USER = 1;
    private static final int APP_NEWS = 2;
    private static final int TEAM_NEWS = 3;
    private static final int INTRO = 4;
    private static final int PAGE_INFO = 5;
    private static final int EXCHANGE = 6;
    private static final int SCORE_CARD = 7;
    private static final int GOLFING = 8;
    private static final int COURT_HOLE = 10;
    private static final int SCORE_HOLE = 11;
    private static final int JOB = 12;
    private static final int TITLE = 13;
    private static final int USER_TEAM = 14;
    private static final int PERSONAL_MESSAGE = 15;
    private static final int DELETE_ALL = 16;
    private static final int CALENDAR_LIST = 17;


	/**
	 * Unregistered paths yield NO_MATCH (-1). getTableName rejects that value with an
	 * IllegalArgumentException, while the switches in getWhereArgs, getWhereClause, delete and
	 * update simply fall through.
	 */
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		mUriMatcher.addURI(AUTHORITY, "user", USER);
		mUriMatcher.addURI(AUTHORITY, "app_news", APP_NEWS);
		mUriMatcher.addURI(AUTHORITY, "team_news", TEAM_NEWS);
		mUriMatcher.addURI(AUTHORITY, "intro", INTRO);
		mUriMatcher.addURI(AUTHORITY, "page_info", PAGE_INFO);
		mUriMatcher.addURI(AUTHORITY, "exchange", EXCHANGE);
		mUriMatcher.addURI(AUTHORITY, "score_card", SCORE_CARD);
		mUriMatcher.addURI(AUTHORITY, "golfing", GOLFING);
        mUriMatcher.addURI(AUTHORITY, "court_hole", COURT_HOLE);
        mUriMatcher.addURI(AUTHORITY, "score_hole", SCORE_HOLE);
        mUriMatcher.addURI(AUTHORITY, "title", TITLE);
        mUriMatcher.addURI(AUTHORITY, "job", JOB);
        mUriMatcher.addURI(AUTHORITY, "user_team", USER_TEAM);
        mUriMatcher.addURI(AUTHORITY, "personal_message", PERSONAL_MESSAGE);
        mUriMatcher.addURI(AUTHORITY, "delete_all", DELETE_ALL);
        mUriMatcher.addURI(AUTHORITY, "calendar_list", CALENDAR_LIST);
	}
	
	@Override
	public boolean onCreate() {
		// Returning true reports that the provider loaded; the database is requested only later,
		// inside each operation.
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		
		Cursor returnCursor = null;
		// Throws IllegalArgumentException before any query runs when the path is unregistered or
		// is delete_all.
		String tables = getTableName(uri);
		sqlBuilder.setTables(tables);
		
		if(db != null){

            // A " LIMIT " part inside the sort order is split off and passed as the query limit
            String limitId = null;
            if(sortOrder != null){
                // The search runs on an upper-cased copy so that "limit" in any case is found. The
                // substrings are cut from the original string, so column names keep their case.
                String upper = sortOrder.toUpperCase();
                String limit = " LIMIT ";
                int limitIndex = upper.indexOf(limit);
                if(limitIndex != -1){
                    // The substring runs from the number to the end of the string. For
                    // "date LIMIT 10" this gives "10".
                    limitId = sortOrder.substring(limitIndex+limit.length()).trim();
                    // This test is true when LIMIT does not start the string. For "date LIMIT 10"
                    // the index is 4 and sortOrder becomes "date"; for " LIMIT 5" the whole sort
                    // order was the limit, so it becomes null.
                    if(limitIndex-1 != -1){
                        sortOrder = sortOrder.substring(0,limitIndex);
                    } else{
                        sortOrder = null;
                    }
                }
            }
            // Projection, selection and sort come straight from the caller, while groupBy and
            // having are always null.
            returnCursor = sqlBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder,limitId);

        }
		// Registering the request URI lets the notifyChange calls from insert, bulkInsert, update
		// and delete on that same URI refresh this cursor.
		if(returnCursor != null)
			returnCursor.setNotificationUri(PGGApplication.getContext().getContentResolver(), uri);
		return returnCursor;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}
	
	/**
	 * Upsert: when insertOrThrow fails, usually on a duplicate key, the same values update the row
	 * found by getWhereClause and getWhereArgs. Tables with no where clause are not updated.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

		// Stays at -1 when the row was updated instead of inserted.
		long id = -1;
        int updateCount = 0;
		String table = getTableName(uri);
        String where = getWhereClause(uri);
        // The key is computed before the insert. It is null when values lack the key column, and
        // for tables with no case it is null along with where.
        String [] arg = getWhereArgs(uri, values);

		if(db != null){
              try{
                  // insertOrThrow raises SQLException on a constraint conflict, such as a
                  // duplicate primary key, and that exception leads to the update below.
                  id = db.insertOrThrow(table,null, values);
              }catch (SQLException e) {
                  if(where != null){
                      updateCount = db.update(table, values, where, arg);
                  }
              }
		}

		// Observers hear of the change only if a row was inserted or at least one was updated. A
		// conflict on a table with no where clause changes nothing and sends no notice.
		if(getContext() != null && (id>-1 || updateCount != 0)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

		return Uri.parse(table+"/"+id);
	}
	
	/**
	 * Maps a matched URI to its table name. app_news, court_hole and calendar_list come from their
	 * table classes, so renaming those constants changes the table used here; the rest are
	 * literals.
	 */
	private String getTableName(Uri uri){
		String table;

		switch(mUriMatcher.match(uri)){
		case USER:
			table = "user";
			break;
		case APP_NEWS:
			table = AppNewsTable.TABLE_NAME;
            break;
		case TEAM_NEWS:
			table = "team_news";
            break;
        case INTRO:
            table = "intro";
            break;
        case PAGE_INFO:
            table = "page_info";
            break;
        case EXCHANGE:
            table = "exchange";
            break;
        case SCORE_CARD:
            table = "score_card";
            break;
        case GOLFING:
            table = "golfing";
            break;
        case COURT_HOLE:
            table = CourtHoleTable.TABLE_NAME;
            break;
        case SCORE_HOLE:
            table = "score_hole";
            break;
        case TITLE:
            table = "title";
            break;
        case JOB:
            table = "job";
            break;
        case USER_TEAM:
            table = "user_team";
            break;
        case PERSONAL_MESSAGE:
            table = "personal_message";
            break;
        case CALENDAR_LIST:
            table = CalenderListTable.TABLE_NAME;
            break;
            default:
			throw new IllegalArgumentException("Unknown URI: "+ uri);
		}
		return table;
	}

    /**
     * Builds the one argument for getWhereClause's placeholder by reading the same key column from
     * values, so both switches must name the same column for each table. For example, USER uses
     * account in both. Paths with no case, such as app_news, team_news, intro, exchange and
     * golfing, get null.
     */
    private String[] getWhereArgs(Uri uri, ContentValues values){
        String [] arg = null;
        switch(mUriMatcher.match(uri)){
            case USER:
                if(values.containsKey("account")){
                    arg = new String[]{values.getAsString("account")};
                }
                break;
            case PERSONAL_MESSAGE:
                if(values.containsKey("timestamp")){
                    arg = new String[]{values.getAsString("timestamp")};
                }
                break;
            case CALENDAR_LIST:
                if(values.containsKey(CalenderListTable.KEY_ID)){
                    arg = new String[]{values.getAsString(CalenderListTable.KEY_ID)};
                }
                break;
            case PAGE_INFO:
                if(values.containsKey("type")){
                    arg = new String[]{values.getAsString("type")};
                }
                break;
            case SCORE_CARD:
                if(values.containsKey("_id")){
                    arg = new String[]{values.getAsString("_id")};
                }
                break;
            case COURT_HOLE:
                if(values.containsKey(CourtHoleTable.KEY_ID)){
                    arg = new String[]{values.getAsString(CourtHoleTable.KEY_ID)};
                }
                break;
            case SCORE_HOLE:
                if(values.containsKey("_id")){
                    arg = new String[]{values.getAsString("_id")};
                }
                break;
            case JOB:
                if(values.containsKey("_id")){
                    arg = new String[]{values.getAsString("_id")};
                }
                break;
            case TITLE:
                if(values.containsKey("_id")){
                    arg = new String[]{values.getAsString("_id")};
                }
                break;
            case USER_TEAM:
                if(values.containsKey("_id")){
                    arg = new String[]{values.getAsString("_id")};
                }
                break;
        }
        return arg;
    }

    /**
     * One "? " placeholder per table, filled by getWhereArgs. Tables not listed get null, and
     * insert and bulkInsert then update no row.
     */
    private String getWhereClause(Uri uri){
        String where = null;
        switch(mUriMatcher.match(uri)){
            case USER:
                where = "account = ? ";
                break;
            case PERSONAL_MESSAGE:
                where = "timestamp = ? ";
                break;
            case PAGE_INFO:
                where = "type = ? ";
                break;
            case SCORE_CARD:
                where = "_id = ? ";
                break;
            case COURT_HOLE:
                where = CourtHoleTable.KEY_ID +" = ? ";
                break;
            case SCORE_HOLE:
                where = "_id = ? ";
                break;
            case JOB:
                where = "_id = ? ";
                break;
            case TITLE:
                where = "_id = ? ";
                break;
            case USER_TEAM:
                where = "_id = ? ";
                break;
            case CALENDAR_LIST:
                where = CalenderListTable.KEY_ID +" = ? ";
                break;
        }
        return where;
    }

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String table;
		long lastId = -1;
        int updateCount = 0;
		if(db != null){
			try{
				table = getTableName(uri);
				// One transaction covers the clearing and every row. An exception before
				// setTransactionSuccessful rolls all of it back, including the delete of exchange
				// or user_team.
				db.beginTransaction();

                // exchange and user_team are replaced wholesale: every existing row is removed
                // before the new ones go in, so a bulk insert there is a full refresh rather than
                // a merge.
                switch(mUriMatcher.match(uri)){
                    case EXCHANGE:
                        db.delete("exchange", null, null);
                        break;
                    case USER_TEAM:
                        db.delete("user_team", null, null);
                        break;
                }
				for(ContentValues value : values){
                    // Each row is tried on its own, so a conflicting row is updated or dropped and
                    // the loop carries on with the next one.
                    try{
                        lastId = db.insertOrThrow(table, null, value);
                    }catch(Exception e) {
                        // lastId keeps the last successful insert id; a conflicting row is updated.
                        String [] arg = getWhereArgs(uri, value);
                        String where = getWhereClause(uri);
                        if(where != null){
                            updateCount += db.update(table, value, where, arg);
                        }
                    }
				}
				// Marks the transaction to commit. endTransaction in finally then commits, or
				// rolls back if an exception skipped this line.
				db.setTransactionSuccessful();

                if(getContext() != null && (lastId>-1 || updateCount != 0)){
                    getContext().getContentResolver().notifyChange(uri, null);
                }
			}finally{
				db.endTransaction();
			}
		}
		// Returns the number of values passed in, whatever number were actually inserted, updated
		// or dropped.
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// getTableName is never called here, so registered paths without a case below, and
		// unregistered ones, delete nothing and return 0 instead of throwing.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();

        int deleteNumber = 0;
		if(db != null){
			 // A null selection passes through to SQLiteDatabase.delete, which then removes every
			 // row of that table.
			 switch(mUriMatcher.match(uri)){
                case INTRO:
                    deleteNumber = db.delete("intro", selection, selectionArgs);
                    break;
                case SCORE_CARD:
                    deleteNumber = db.delete("score_card", selection, selectionArgs);
                    break;
                case SCORE_HOLE:
                    deleteNumber = db.delete("score_hole", selection, selectionArgs);
                    break;
                case PERSONAL_MESSAGE:
                    deleteNumber = db.delete("personal_message", selection, selectionArgs);
                    break;
                case DELETE_ALL:
                    // deleteAllData returns 0, so this case reports 0 and no change notification
                    // follows.
                    deleteNumber = deleteAllData();
                    break;
             }

			if(getContext() != null && deleteNumber > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
	    }
		return deleteNumber;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Runs for every URI, so an unregistered or delete_all path throws here even though the
		// switch below has no case for it.
		String tableName = getTableName(uri);
        int affect = 0;
		if(db != null){
			// Only personal_message and calendar_list can be updated through this method. Other
			// tables return 0 and change only through the conflict path of insert and bulkInsert.
			switch(mUriMatcher.match(uri)){
                case PERSONAL_MESSAGE:
                    affect = db.update(tableName, values, selection, selectionArgs);
                    break;
                case CALENDAR_LIST:
                    affect = db.update(tableName, values, selection, selectionArgs);
                    break;
            }
            if(getContext() != null && affect > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
		}
		return affect;
	}

    /**
     * Empties every table that getTableName names except intro, inside one transaction so the wipe
     * commits as a whole. Rows are removed but the tables stay, and app_news AUTOINCREMENT ids
     * keep counting up from where they were.
     */
    private int deleteAllData() {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        db.execSQL("DELETE FROM user");
        db.execSQL("DELETE FROM " + AppNewsTable.TABLE_NAME);
        db.execSQL("DELETE FROM team_news");
        db.execSQL("DELETE FROM page_info");
        db.execSQL("DELETE FROM exchange");
        db.execSQL("DELETE FROM score_card");
        db.execSQL("DELETE FROM golfing");
        db.execSQL("DELETE FROM " + CourtHoleTable.TABLE_NAME);
        db.execSQL("DELETE FROM score_hole");
        db.execSQL("DELETE FROM job");
        db.execSQL("DELETE FROM title");
        db.execSQL("DELETE FROM user_team");
        db.execSQL("DELETE FROM personal_message");
        db.execSQL("DELETE FROM " + CalenderListTable.TABLE_NAME);

        db.setTransactionSuccessful();
        db.endTransaction();
        // Returns 0 whatever was removed, since execSQL gives no row counts.
        return 0;
    }

}
