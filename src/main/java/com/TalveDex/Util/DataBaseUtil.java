/*
 * Gives static access to the event table through one database handle that createSQLitDatabase
 * opens from the DBHelper, which must already exist. Every read and write locks the same constant,
 * so updateEventToDB's read-then-write runs as one step against other threads using these methods.
 * Failures are swallowed: reads report ERROR_CODE or null, and writes do nothing.
 */
package com.TalveDex.Util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TalveDex.Entity.EventType;

import java.util.ArrayList;
import java.util.List;

public class DataBaseUtil {
    private static SQLiteDatabase db;
    public static DBHelper dbHelper;
    public static final int ERROR_CODE = -500;
    /**
     * Monitor for every read and write below; it is reentrant, so updateEventToDB can call
     * selectEventByID and insertEventWithID while holding it.
     */
    public static final String DB_LOCK = "db_lock";

    public static void createSQLitDatabase() {
        // DBHelper.createDBHelper must have run first, or getDBHelper returns null and this
        // throws.
        if (db == null) {
            dbHelper = DBHelper.getDBHelper();
            db = dbHelper.getReadableDatabase();
        }
    }

    public static void removeSQLitDatabase() {
        if (db != null)
            db = null;
    }

    public static SQLiteDatabase getSQLitDatabase() {
        return db;
    }

    //判断数据库是否创建
    public static boolean dbIsNull(){
        return getSQLitDatabase() == null;
    }
    /**************************数据库事件表单验证单关键字是否存在时的操作***********************/
    /**
     * 无数据时调用insert方法，有数据时只将其中et_amount的值加1
     **/
    public static void updateEventToDB(String typeID) {
        synchronized (DB_LOCK) {
            try {
                // Zero means no row, so the first call stores 1 and later calls add one in SQL,
                // e.g. 3 becomes 4; on ERROR_CODE nothing changes.
                int count = selectEventByID(typeID);
                if(count != ERROR_CODE){
                    if (0 == count) {
                        insertEventWithID(typeID, 1);
                    } else {
                        String sql = "UPDATE tb_eventType SET et_amount = et_amount+1 WHERE et_id = ? ";
                        getSQLitDatabase().execSQL(sql, new Object[]{typeID});
                    }
                }
            }catch (Exception e){
            }
        }
    }

    /**
     * 新增标识符事件
     **/
    public static void insertEventWithID(String typeID, int count) {
        synchronized (DB_LOCK) {
            try {
                String sql = "INSERT INTO tb_eventType(et_id,et_amount) values (?,?)";
                // A duplicate id breaks the primary key and the insert is dropped without notice,
                // so callers check or delete first.
                getSQLitDatabase().execSQL(sql, new Object[]{typeID, count});
            }catch (Exception e){
            }
        }
    }

    /**
     * 查询事件表总共具有的事件数量
     * @return 查询数据库是否有数据，
     * 0代表没有数据，
     * -500代表数据库还没有创建，或者其他异常导致的failed
     * 若return的数量大于0则说明具有数据
     */
    public static int selectEventAmount() {
        synchronized (DB_LOCK) {
            int amount = 0;
            try {
                String sql = "SELECT COUNT(et_id) FROM tb_eventType";
                // A null handle throws here, and the catch turns it into ERROR_CODE.
                Cursor c = getSQLitDatabase().rawQuery(sql, null);

                // COUNT yields one row, so the result is the number of events stored, not the sum
                // of their counts.
                while (c.moveToNext()) {
                    amount = c.getInt(0);
                }
                c.close();
            } catch (Exception e) {
                amount = ERROR_CODE;
            }
            return amount;
        }
    }

    /**
     * 通过ID查询该事件记录的数量
     * 0为不存在
     * -500代表数据库还没有创建，或者其他异常导致的failed
     * 其他值为该ID记录的et_amount
     * **/
    public static int selectEventByID(String typeID){
        synchronized (DB_LOCK) {
            try {
                int amount = 0;
                String sql = "SELECT et_amount FROM tb_eventType WHERE et_id = ? ";
                Cursor c = getSQLitDatabase().rawQuery(sql, new String[]{typeID});

                // With no matching row the loop never runs and 0 comes back; stored sentinels such
                // as -1 and -2 are returned as they are.
                while (c.moveToNext()) {
                    amount = c.getInt(0);
                }
                c.close();
                return amount;
            }catch (Exception e){
                return ERROR_CODE;
            }
        }
    }

    /**
     * 根据ID删除事件记录
     * */
    public static void deleteEventByID(String typeID){
        synchronized (DB_LOCK) {
            try {
                String sql = "DELETE From tb_eventType WHERE et_id = ? ";
                getSQLitDatabase().execSQL(sql, new Object[]{typeID});
            }catch (Exception e){
            }
        }
    }

    public static List<EventType> selectAllRecord(){
        synchronized (DB_LOCK) {
            try {
                List<EventType> list = new ArrayList<EventType>();
                String sql = "SELECT * FROM tb_eventType";
                Cursor c = getSQLitDatabase().rawQuery(sql, null);

                // Column 0 is et_id and column 1 is et_amount, per the table definition; an empty
                // table gives an empty list and a failure gives null.
                while (c.moveToNext()) {
                    String eventID = c.getString(0);
                    int eventAmount = c.getInt(1);
                    list.add(new EventType(eventID, eventAmount));
                }

                c.close();
                return list;
            }catch (Exception e){
                return null;
            }
        }

    }
}
