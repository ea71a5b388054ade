package com.lanrenia.welfaresdk.net.cps;

/**
 * Same callback as the analytics SDK's: {@link com.lanrenia.sdk.analy.net.ResultCallback}.
 */
public interface ResultCallback extends com.lanrenia.sdk.analy.net.ResultCallback {
}
