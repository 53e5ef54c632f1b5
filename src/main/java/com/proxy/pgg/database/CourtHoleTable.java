/*
 * Gives the column names and CREATE TABLE IF NOT EXISTS statement for court_hole, one row per hole
 * with integer par and si. The text _id primary key is the column DataProvider matches when an
 * insert conflicts and turns into an update.
 */
package com.proxy.pgg.database;

public class CourtHoleTable {

    public static final String TABLE_NAME = "court_hole";
    public static final String KEY_ID = "_id";
    public static final String KEY_COURT_ID = "court_id";
    public static final String KEY_COURT_NAME = "court_name";
    public static final String KEY_HOLE = "hole";
    public static final String KEY_PAR = "par";
    public static final String KEY_SI= "si";



    public static String CreateTableSQL(){
        return " CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ( " +
                KEY_ID+" TEXT PRIMARY KEY, " +
                KEY_COURT_ID+" INTEGER, "+
                KEY_COURT_NAME+" TEXT, "+
                KEY_HOLE+" INTEGER, " +
                KEY_PAR+" INTEGER, " +
                KEY_SI+" INTEGER  ) ";
    }
}
