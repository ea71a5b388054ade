/*
 * One-method callback that reports the result of initialization as a code and a message.
 */
package com.lanrenia.sdk.analy.api;

/**
 * 初始化结果回调
 */
public interface ConfigNotifier {
    void onFinish(int code, String msg);
}
