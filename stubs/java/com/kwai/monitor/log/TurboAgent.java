package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the Kuaishou TurboAgent SDK (not available here): accepts every call and logs it. */
public class TurboAgent {
    private static final String TAG = "TurboAgentStub";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config);
    }

    /** No OAID is ever delivered here. */
    public static void registerOAIDListener(Context context, OAIDListener listener) {
        Log.i(TAG, "registerOAIDListener");
    }

    public static void unRegisterOAIDListener() {
        Log.i(TAG, "unRegisterOAIDListener");
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive");
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "onPageResume");
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "onPagePause");
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }
}
