/*
 * Writes info and error lines to logcat under the caller's tag; String.valueOf logs a null message
 * as "null".
 */
package com.lanvelor.fn.common.realname.util;

import android.util.Log;

/**
 * 实名模块日志。
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
