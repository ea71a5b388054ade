package com.lanrenia.welfaresdk.utils;

/**
 * Same device identifiers as the analytics SDK's: {@link com.lanrenia.sdk.analy.util.DeviceUtil}.
 */
public class DeviceUtil extends com.lanrenia.sdk.analy.util.DeviceUtil {
}
