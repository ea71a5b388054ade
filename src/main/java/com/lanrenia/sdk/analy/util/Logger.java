package com.lanrenia.sdk.analy.util;

import android.util.Log;

/**
 * 日志，级别同 android.util.Log（2 = VERBOSE ... 6 = ERROR），低于 logLevel 的不输出
 */
public class Logger {
    public static String TAG = "YXKJ_CPS";
    private static int logLevel = Log.INFO;

    public static void setLogLevel(int level) {
        // A message prints only when its level is at or above logLevel. The default INFO drops d
        // and prints i, w and e; Log.ASSERT (7) silences all four.
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void d(String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(TAG, msg, tr);
        }
    }
}
