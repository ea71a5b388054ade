package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ByteDance Hume channel reader (not available here): the APK carries no channel, so "". */
public class HumeSDK {

    public static String getChannel(Context context) {
        Log.i("HumeSDKStub", "getChannel -> \"\"");
        return "";
    }
}
