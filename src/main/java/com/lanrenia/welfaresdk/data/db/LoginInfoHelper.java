/*
 * SQLite helper for locally stored logins; SQLiteOpenHelper calls onCreate the first time the file
 * is opened, which builds the table if it is absent.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 已登录账号的数据库：一张表 (id, uid, username, pwd)
 */
public class LoginInfoHelper extends SQLiteOpenHelper {
    private static final String DB_FILE = "sdk7477_login_info.db";
    /**
     * Raising this number makes SQLiteOpenHelper call the empty onUpgrade, so an existing table
     * keeps its old schema.
     */
    private static final int DB_VERSION = 1;

    //表名
    public String dbName = "login_info";

    public LoginInfoHelper(Context context) {
        super(context, DB_FILE, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists " + dbName
                + " (id integer primary key autoincrement, uid text, username text, pwd text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
