package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrenia.sdk.analy.data.Config;

/**
 * 统计 SDK 的 SharedPreferences，文件名为 PREFSNAME
 */
public class SPUtil {
    /**
     * Public and non-final: changing it sends all later reads and writes to another file, and
     * values in the old file stay there.
     */
    public static String PREFSNAME = Config.PREFSNAME;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFSNAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // save already sees the value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    /**
     * 没有保存时返回 null
     */
    public static String get(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
