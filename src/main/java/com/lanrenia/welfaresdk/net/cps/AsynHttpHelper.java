package com.lanrenia.welfaresdk.net.cps;

/**
 * Same helper as the analytics SDK's: {@link com.lanrenia.sdk.analy.net.AsynHttpHelper}.
 */
public class AsynHttpHelper extends com.lanrenia.sdk.analy.net.AsynHttpHelper {
}
