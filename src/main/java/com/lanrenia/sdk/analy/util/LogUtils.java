package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志，initLog 打开调试后 i 才输出；e 总是输出
 */
public class LogUtils {
    private static boolean sDebug = false;
    private static String sTag = "YXKJ-CPS";

    public static void initLog(boolean debug, Context context, String tag) {
        sDebug = debug;
        // The tag replaces the default for both i and e.
        sTag = tag;
    }

    public static void i(String msg) {
        // i stays silent until initLog(true, ...), while e ignores sDebug.
        if (sDebug) {
            Log.i(sTag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(sTag, msg);
    }
}
