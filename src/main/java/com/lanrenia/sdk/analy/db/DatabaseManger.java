/*
 * Keeps one role row in a SQLite database through a single shared helper. saveOrUpdate writes a
 * DbRole as the row with id 1, replacing any earlier row. getRole reads the first row back into a
 * DbRole, or returns null when the table is empty. Both methods are synchronized on the same
 * instance.
 */
package com.lanrenia.sdk.analy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


/**
 * 角色数据库，只保留最后一次上报的角色（id 固定为 1）
 */
public class DatabaseManger extends SQLiteOpenHelper {
    private static final String DB_NAME = "yxkj_cps.db";
    private static final String TABLE = "role";
    private static DatabaseManger INSTANCE;

    public static synchronized DatabaseManger getInstance(Context context) {
        if (INSTANCE == null) {
            // Holds the application context, not the caller's, so the shared instance does not
            // keep an activity alive.
            INSTANCE = new DatabaseManger(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private DatabaseManger(Context context) {
        // Schema version 1; onUpgrade does nothing, so raising this number would leave the old
        // table unchanged.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The role, level and time columns come
        // from DbRole, and the rest come from RoleInfoBean.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, uid TEXT, username TEXT, sid TEXT, role TEXT,"
                + " level TEXT, time TEXT, s_name TEXT, s_start_time TEXT, role_id TEXT, role_name TEXT, role_level TEXT,"
                + " role_power TEXT, create_role_time TEXT, role_last_login_time TEXT, role_login_days TEXT,"
                + " role_recharge TEXT, role_recharge_day TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveOrUpdate(DbRole role) {
        ContentValues values = new ContentValues();
        // A fixed id makes every save hit the same primary key, so the table holds at most one
        // row.
        values.put("id", 1);
        values.put("uid", role.getUid());
        values.put("username", role.getUsername());
        values.put("sid", role.getSid());
        values.put("role", role.getRole());
        values.put("level", role.getLevel());
        values.put("time", role.getTime());
        values.put("s_name", role.getsName());
        values.put("s_start_time", role.getsStartTime());
        values.put("role_id", role.getRoleId());
        values.put("role_name", role.getRoleName());
        values.put("role_level", role.getRoleLevel());
        values.put("role_power", role.getRolePower());
        values.put("create_role_time", role.getCreateRoleTime());
        values.put("role_last_login_time", role.getRoleLastLoginTime());
        values.put("role_login_days", role.getRoleCumulativeLoginDays());
        values.put("role_recharge", role.getRoleAccumulatesRecharge());
        values.put("role_recharge_day", role.getRoleRechargeDay());
        // CONFLICT_REPLACE deletes the old row and inserts this one, so any field that is null in
        // role becomes null in the table instead of keeping its old value.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 最后保存的角色，没有时返回 null
     */
    public synchronized DbRole getRole() {
        // Reads all rows but uses only the first; with the fixed id there is at most one.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            // moveToFirst is false on an empty table, which gives the null case.
            if (!cursor.moveToFirst()) {
                return null;
            }
            DbRole role = new DbRole();
            role.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            role.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            role.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            role.setRole(cursor.getString(cursor.getColumnIndex("role")));
            role.setLevel(cursor.getString(cursor.getColumnIndex("level")));
            role.setTime(cursor.getString(cursor.getColumnIndex("time")));
            role.setsName(cursor.getString(cursor.getColumnIndex("s_name")));
            role.setsStartTime(cursor.getString(cursor.getColumnIndex("s_start_time")));
            role.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
            role.setRoleName(cursor.getString(cursor.getColumnIndex("role_name")));
            role.setRoleLevel(cursor.getString(cursor.getColumnIndex("role_level")));
            role.setRolePower(cursor.getString(cursor.getColumnIndex("role_power")));
            role.setCreateRoleTime(cursor.getString(cursor.getColumnIndex("create_role_time")));
            role.setRoleLastLoginTime(cursor.getString(cursor.getColumnIndex("role_last_login_time")));
            role.setRoleCumulativeLoginDays(cursor.getString(cursor.getColumnIndex("role_login_days")));
            role.setRoleAccumulatesRecharge(cursor.getString(cursor.getColumnIndex("role_recharge")));
            role.setRoleRechargeDay(cursor.getString(cursor.getColumnIndex("role_recharge_day")));
            return role;
        } finally {
            // Runs on both returns, so the cursor is closed whether or not a row was found.
            cursor.close();
        }
    }
}
