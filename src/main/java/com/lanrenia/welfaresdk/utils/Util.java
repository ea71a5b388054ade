/*
 * General helpers: two debounce gates, an emulator heuristic, a daily time-window test, URL
 * encoding, process exit and screen size. Each gate keeps its own static timestamp taken from
 * SystemClock.elapsedRealtime, which wall-clock changes do not affect. That state is shared by all
 * callers in the process.
 */
package com.lanrenia.welfaresdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 通用工具
 */
public class Util {
    //两次点击的最小间隔
    private static final long FAST_CLICK_DELAY = 1000;
    //0 表示还没有记录
    private static long lastClickTime = 0;
    /**
     * Timestamp of the last call that isIntervalTime let through. It is kept apart from
     * lastClickTime so the two gates never block each other.
     */
    private static long lastIntervalTime = 0;

    /**
     * 距离上一次放行不足 interval 毫秒时返回 true（应拦截）；否则记下本次时间并返回 false
     */
    public static boolean isIntervalTime(long interval) {
        long now = SystemClock.elapsedRealtime();
        // With interval 500: a pass at 10000 ms, then a call at 10300 is blocked (300 < 500) and
        // leaves the timestamp alone, so a call at 10500 passes.
        if (lastIntervalTime != 0 && now - lastIntervalTime < interval) {
            return true;
        }
        lastIntervalTime = now;
        return false;
    }

    /**
     * 防止连点：返回 true 表示允许这次点击，距上次放行的点击不足 1 秒时返回 false
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 是否是模拟器
     */
    public static boolean isEmulator(Context context) {
        // A match on any one of these build properties is enough to return true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * 当前时间是否在 [开始, 结束) 之内；结束早于开始时跨过零点，如 22:00 到次日 08:00
     */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin) {
        return isInTimeScope(Calendar.getInstance(), beginHour, beginMin, endHour, endMin);
    }

    static boolean isInTimeScope(Calendar now, int beginHour, int beginMin, int endHour, int endMin) {
        // Times are compared as minutes since midnight: 22:00 becomes 1320 and 08:00 becomes 480.
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = beginHour * 60 + beginMin;
        int end = endHour * 60 + endMin;
        if (begin <= end) {
            return current >= begin && current < end;
        }
        // With begin 1320 and end 480, 23:30 (1410) meets the first test and 07:00 (420) the
        // second. Equal begin and end take the branch above and match nothing.
        return current >= begin || current < end;
    }

    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this raw-string fallback is not
            // expected to run.
            return str;
        }
    }

    /**
     * 结束界面并退出进程
     */
    public static void exitApp(Context context) {
        // finishAffinity exists only on Activity; any other context goes straight to killing the
        // process.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
