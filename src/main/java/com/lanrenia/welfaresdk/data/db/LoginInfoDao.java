/*
 * Stores login records (uid, username, pwd) in a local SQLite table whose name comes from
 * LoginInfoHelper, looked up by uid. Each method opens the database through the helper, runs one
 * statement or query, and closes it before returning, so the db field only holds the handle of the
 * most recent call. insert works as an upsert built on findToId and update. The query methods turn
 * each row back into a LoginBean by reading columns by name.
 */
package com.lanrenia.welfaresdk.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrenia.welfaresdk.data.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class LoginInfoDao {
    private LoginInfoHelper helper;
    private SQLiteDatabase db;

    public LoginInfoDao(Context context) {
        helper = new LoginInfoHelper(context);
        // The constructor opens a writable handle once, and each later method reopens its own.
        db = helper.getWritableDatabase();
    }

    public void insert(LoginBean bean) {
        //判断这条数据在表中是否已经存在
        if (findToId(bean.uid) != null) {
            //如果存在，则只更新数据
            update(bean.uid, bean);
        } else {
            //如果不存在数据库中，则整条插入
            db = helper.getWritableDatabase();
            // The values map to the auto id (null lets SQLite assign it), then uid, username and
            // pwd. With no column list, the table must have exactly these four columns in this
            // order.
            db.execSQL("insert into " + helper.dbName + " values(null,?,?,?)",
                    new Object[]{bean.uid, bean.username, bean.pwd});
            db.close();
        }

    }

    public void deleteFromId(String uid) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from " + helper.dbName + " where uid=?", new Object[]{uid});
        db.close();
    }

    public void deleteAll() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from " + helper.dbName);//不加上where语句，则是全部删除
        db.close();
    }

    public void updateForKey(String uid, String key, String newValue) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the single column named by key changes. The change applies to every row whose uid
        // matches.
        values.put(key, newValue);  //key为字段名，value为值
        //条件：uid=需要修改的uid
        String clause = "uid" + "=?";
        String[] clauses = {String.valueOf(uid)};
        db.update(helper.dbName, values, clause, clauses);
        db.close();
    }

    public void updateForKeys(String uid, String[] keys, String[] newValues) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // keys and newValues are paired by index, so newValues must be at least as long as keys or
        // this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keys.length; i++) {
            values.put(keys[i], newValues[i]);  //key为字段名，value为值
        }
        //条件：uid=需要修改的uid
        String clause = "uid" + "=?";
        String[] clauses = {String.valueOf(uid)};
        db.update(helper.dbName, values, clause, clauses);
        db.close();
    }

    public void update(String uid, LoginBean bean) {
        db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // bean.uid is written as well, so if it differs from the uid parameter, the matched row
        // ends up under a new uid.
        values.put("uid", bean.uid);  //key为字段名，value为值
        values.put("username", bean.username);
        values.put("pwd", bean.pwd);
        //条件：uid=需要修改的uid
        String clause = "uid" + "=?";
        String[] clauses = {String.valueOf(uid)};
        db.update(helper.dbName, values, clause, clauses);
        db.close();
    }

    //    根据uid查询一条数据
    public LoginBean findToId(String uid) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + helper.dbName + " where uid=?", new String[]{uid});
        LoginBean data = null;
        // Only the first matching row is read. If no row has this uid, the method returns null.
        if (cursor.moveToNext()) {
            data = new LoginBean();
            data.uid = cursor.getString(cursor.getColumnIndex("uid"));
            data.username = cursor.getString(cursor.getColumnIndex("username"));
            data.pwd = cursor.getString(cursor.getColumnIndex("pwd"));
        }
        cursor.close();
        db.close();
        return data;
    }

    public List<LoginBean> queryAllPersonData() {
        db = helper.getWritableDatabase();

        // All columns are read with no filter or ordering, so rows come back in SQLite's default
        // order.
        Cursor cursor = db.query(helper.dbName, null, null, null, null, null, null, null);

        List<LoginBean> list = new ArrayList<>();
        // An empty table gives an empty list, never null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String uid = cursor.getString(cursor.getColumnIndex("uid"));
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String pwd = cursor.getString(cursor.getColumnIndex("pwd"));

                LoginBean bean = new LoginBean();
                bean.username = username;
                bean.uid = uid;
                bean.pwd = pwd;
                list.add(bean);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return list;
    }
}
