/*
 * Stores order records in one SQLite table through a lazily created, process-wide singleton. Every
 * public method is synchronized on the instance and opens the database through the shared
 * SQLiteOpenHelper. toValues maps a bean to the same five columns for both insert and update.
 * Update and delete match rows by order_id, and getData returns rows in insertion order by the
 * autoincrement id.
 */
package com.lanrenia.welfaresdk.utils.wechath5.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信 H5 支付未上报成功的订单表。支付日志上报失败时存入，定时重报，成功或重试过多后删除。
 * 订单号是一条记录的标识。
 */
public class DBUtils {
    private static final String DB_FILE = "sdk7477_pay_h5_order.db";
    private static final String TABLE = "pay_h5_order";

    /**
     * volatile is required for the double-checked lock in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile DBUtils INSTANCE;
    private final SQLiteOpenHelper helper;

    public static DBUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DBUtils.class) {
                if (INSTANCE == null) {
                    // Keeps the application context, so the singleton does not hold on to
                    // whichever Activity called first.
                    INSTANCE = new DBUtils(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    private DBUtils(Context context) {
        // Schema version 1. onUpgrade is empty, so raising the version would leave the existing
        // table as it is.
        helper = new SQLiteOpenHelper(context, DB_FILE, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists " + TABLE + " (id integer primary key autoincrement,"
                        + " uid text, username text, order_id text, pay_money text, times integer)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 所有未上报的订单
     */
    public synchronized List<PayH5OrderBean> getData() {
        List<PayH5OrderBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select uid, username, order_id, pay_money, times from " + TABLE + " order by id", null);
        while (cursor.moveToNext()) {
            PayH5OrderBean bean = new PayH5OrderBean();
            bean.setUid(cursor.getString(0));
            bean.setUsername(cursor.getString(1));
            bean.setOrderId(cursor.getString(2));
            bean.setPayMoney(cursor.getString(3));
            bean.setTimes(cursor.getInt(4));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    public synchronized void insertOrder(PayH5OrderBean bean) {
        helper.getWritableDatabase().insert(TABLE, null, toValues(bean));
    }

    public synchronized void updateOrder(PayH5OrderBean bean) {
        // Rewrites every row with this order_id; a bean whose order id is not in the table changes
        // nothing.
        helper.getWritableDatabase().update(TABLE, toValues(bean), "order_id=?", new String[]{bean.getOrderId()});
    }

    public synchronized void deleteOrder(PayH5OrderBean bean) {
        // Removes every row sharing the order id, so duplicate inserts of one order go together.
        helper.getWritableDatabase().delete(TABLE, "order_id=?", new String[]{bean.getOrderId()});
    }

    private static ContentValues toValues(PayH5OrderBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", bean.getUid());
        values.put("username", bean.getUsername());
        values.put("order_id", bean.getOrderId());
        values.put("pay_money", bean.getPayMoney());
        values.put("times", bean.getTimes());
        return values;
    }
}
