package com.qq.gdt.action;

import android.util.Log;

/** Stand-in for the Tencent GDT user-action SDK's event helpers (not available here): accepts and logs. */
public class ActionUtils {

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onLogin " + method + " " + isSuccess);
    }

    public static void onRegister(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onRegister " + method + " " + isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onPurchase " + name + " " + channel + " " + currency + " " + value);
    }

    public static void onUpdateLevel(int level) {
        Log.i(GDTAction.TAG, "onUpdateLevel " + level);
    }
}
