package com.lanrenia.sdk.analy.net;

/**
 * 请求结果回调，tag 为请求的地址，response 为返回的字符串
 */
public interface ResultCallback {
    /**
     * From AsynHttpHelper, response is the body as a String, delivered on the main thread.
     */
    void onResponse(String tag, Object response);

    void onFailure(String tag, Throwable error);
}
