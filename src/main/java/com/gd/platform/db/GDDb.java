package com.gd.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's record stores: one SQLite table of records by key, each kept as JSON. Every
 * kind has two copies, the working one (storage false, gd_TABLE.db) and the lasting one it is
 * refilled from (storage true, gd_storage_TABLE.db).
 */
public class GDDb extends SQLiteOpenHelper {
    private final String table;

    GDDb(Context context, boolean storage, String table) {
        // The version stays 1 and onUpgrade does nothing, so an existing file keeps its table as
        // first created.
        super(context, (storage ? "gd_storage_" : "gd_") + table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because k is the primary key, CONFLICT_REPLACE in insert turns a second put of the same
        // key into a replace.
        db.execSQL("CREATE TABLE " + table + " (k TEXT PRIMARY KEY, v TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void put(Object key, Object record) {
        insert(getWritableDatabase(), key, record);
        // Every operation closes the helper, so the next one reopens the database.
        close();
    }

    private void insert(SQLiteDatabase db, Object key, Object record) {
        ContentValues values = new ContentValues();
        // Keys are stored as text, so int 5 and "5" address the same record.
        values.put("k", String.valueOf(key));
        values.put("v", JSON.toJSONString(record));
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    <T> T get(Object key, Class<T> type) {
        List<T> found = select(type, "k=?", String.valueOf(key));
        // Keys are unique, so there is at most one match; null when absent.
        return found.isEmpty() ? null : found.get(0);
    }

    <T> List<T> all(Class<T> type) {
        return select(type, null);
    }

    int remove(Object key) {
        int count = getWritableDatabase().delete(table, "k=?", new String[]{String.valueOf(key)});
        close();
        return count;
    }

    /** Replaces all records with list, kept in its order. */
    void putAll(List<?> list) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(table, null, null);
        for (int i = 0; i < list.size(); i++) {
            // The list index is the key, so the keys are 0 to n-1, and rowid keeps the list's
            // order.
            insert(db, i, list.get(i));
        }
        close();
    }

    private <T> List<T> select(Class<T> type, String where, String... args) {
        List<T> list = new ArrayList<>();
        // Ordered by rowid, which is insertion order. A put that replaces a key deletes the old
        // row, so that record moves to the end.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{"v"}, where, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), type));
            }
        }
        close();
        return list;
    }
}
