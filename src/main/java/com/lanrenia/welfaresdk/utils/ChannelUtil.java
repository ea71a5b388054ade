/*
 * Delegates to the analytics SDK's ChannelUtil of the same name, passing
 * Config.getDefaultChannel() as the fallback value.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;

import com.lanrenia.sdk.analy.data.Config;

/**
 * 渠道号，与数据上报（AnalyAgent.getChannelID）用的渠道一致，取不到时为默认渠道
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return com.lanrenia.sdk.analy.util.ChannelUtil.getChannel(context, Config.getDefaultChannel());
    }
}
