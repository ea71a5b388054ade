/*
 * Turns a numeric pay channel into the name it is reported under; any number but 1 becomes its
 * decimal text, so 12 gives "12".
 */
package com.lanrenia.sdk.analy.api;

/**
 * 支付渠道名称
 */
public class PayChannels {

    /**
     * 1 为平台支付渠道（OrderInfo.PAY_CHANNEL_PLATFORM），其他渠道按编号上报
     */
    public static String getPayChannel(int payChannel) {
        if (payChannel == 1) {
            return "platform";
        }
        return String.valueOf(payChannel);
    }
}
