/*
 * Logs info messages to logcat under the fixed tag "fnsdk" and prints null as "null".
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

/**
 * 平台日志。
 */
public class LogUtil {

    private static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
