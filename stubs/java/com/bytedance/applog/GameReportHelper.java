/*
 * Only logs each game event under AppLog's tag, where the real SDK sends them to its analytics.
 */
package com.bytedance.applog;

import android.util.Log;

/** Stand-in for the ByteDance AppLog SDK's game events (not available here): accepts and logs. */
public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventLogin " + method + " " + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.i(AppLog.TAG, "onEventPurchase " + name + " " + id + " " + channel + " " + currency + " " + amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        Log.i(AppLog.TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.i(AppLog.TAG, "onEventUpdateLevel " + level);
    }
}
