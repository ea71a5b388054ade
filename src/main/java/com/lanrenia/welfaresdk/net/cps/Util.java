package com.lanrenia.welfaresdk.net.cps;

/**
 * Same signing as the analytics SDK's: {@link com.lanrenia.sdk.analy.util.Util#getSign}.
 */
public class Util extends com.lanrenia.sdk.analy.util.Util {
}
