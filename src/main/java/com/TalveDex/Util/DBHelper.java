/*
 * Opens the SDK's SQLite database through one shared helper that createDBHelper builds on its
 * first call and returns after that. On first open the framework calls onCreate, which creates the
 * only table: one row per event id, holding an integer count.
 */
package com.TalveDex.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库创建帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static String DATABASENAME = "LedoPlatformSDK";
    private static int DATABASEVERSION = 1;
    private static DBHelper dbHelper;

    private DBHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    public static DBHelper createDBHelper(Context context) {
        if (dbHelper == null)
            dbHelper = new DBHelper(context);
        return dbHelper;
    }

    public static void removeDBHelper() {
        if (dbHelper != null) {
            dbHelper = null;
        }
    }

    public static DBHelper getDBHelper() {
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table tb_eventType(" +
                "et_id varchar(20) primary key not null," +
                "et_amount interger not null)";

        db.execSQL(sql);
    }

    /**
     * The version stays 1 and no migration runs, so a schema change needs a version bump plus code
     * here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
