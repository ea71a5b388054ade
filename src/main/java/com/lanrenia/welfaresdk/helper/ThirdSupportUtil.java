/*
 * Reports which ad platforms are enabled by reading flags from CacheHelper, and whether the
 * current channel is a TT channel by checking the channel string. AnalysisHelper uses these
 * answers to decide which observers to subscribe and how to build the channel ID.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.welfaresdk.utils.ChannelUtil;

public class ThirdSupportUtil {
    /**
     * Of these names, only jrtt_channel is read within this class.
     */
    public static String gdt = "sdk_gdtv1";
    public static String gdt_new = "sdk_gdtv2";
    public static String jrtt = "sdk_jrtt";
    public static String jrtt_channel = "sdk_jrtt_channel";
    public static String ks ="sdk_kuaishouv1";

    public static boolean ifTTReport() {
        return CacheHelper.getHelper().isIfTTSupport();
    }

    public static boolean ifKSReport() {
        return CacheHelper.getHelper().isIfKSSupport();
    }

    public static boolean ifGDTReport() {
        return CacheHelper.getHelper().isIfGDTSupport();
    }

    public static boolean isTTChannelReport() {
        // Depends on CacheHelper.setApplicationContext having been called before this method.
        Context context = CacheHelper.getHelper().getApplicationContext();
        String channel_str = ChannelUtil.getChannel(context);
        // This is a substring test, so a channel such as "abc_sdk_jrtt_channel" matches.
        return channel_str.contains(jrtt_channel);
    }

}
