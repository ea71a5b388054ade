package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 渠道号：读取 AndroidManifest 中 meta-data "CHANNEL"，没有时返回默认渠道
 */
public class ChannelUtil {

    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A numeric meta-data value comes back as a number, not a String, so it is read as
            // Object and converted with toString.
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                return channel.toString();
            }
        } catch (Exception e) {
            // A lookup failure, like a missing or empty value, falls through to defaultChannel.
            Logger.e("getChannel", e);
        }
        return defaultChannel;
    }
}
