package com.lanrenia.welfaresdk.helper.timer;

/**
 * 倒计时监听
 */
public interface CountDownListener {

    /**
     * @param secondsLeft 剩余秒数
     */
    void onCount(long secondsLeft);

    /**
     * Signals the end of the countdown, separately from onCount.
     */
    void onFinish();
}
