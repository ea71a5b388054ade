package com.ipaynow.plugin.log;

import android.util.Log;

/** Stand-in for the ipaynow pay plugin's logger (not available here): writes to logcat. */
public class LogUtils {
    private static final String TAG = "ipaynow";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
