package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Tencent GDT user-action SDK (not available here): accepts every call and logs it. */
public class GDTAction {
    static final String TAG = "GDTActionStub";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " " + channel);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction " + actionType);
    }

    public static void setUserUniqueId(String id) {
        Log.i(TAG, "setUserUniqueId " + id);
    }
}
