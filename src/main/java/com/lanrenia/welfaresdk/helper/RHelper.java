/*
 * Resolves resource ids by name at runtime through Resources.getIdentifier against the host app's
 * package; every public per-type wrapper goes through get.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

/**
 * 资源ID查找：按名字在应用包里取资源ID（getIdentifier），找不到时返回0。
 * 使用前需先 init（SDK.init 里调用）。
 */
public class RHelper {
    /**
     * Holds the application context, not an Activity, so keeping it static does not hold on to a
     * screen.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Throws NullPointerException if init has not run yet, because mContext is still null.
     */
    private static int get(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public static int layout(String name) {
        return get(name, "layout");
    }

    public static int id(String name) {
        return get(name, "id");
    }

    public static int string(String name) {
        return get(name, "string");
    }

    public static int drawable(String name) {
        return get(name, "drawable");
    }

    public static int color(String name) {
        return get(name, "color");
    }

    public static int dimen(String name) {
        return get(name, "dimen");
    }

    public static int style(String name) {
        return get(name, "style");
    }
}
