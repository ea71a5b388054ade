package com.lanrenia.welfaresdk.helper.timer;

/**
 * 倒计时监听
 */
public interface CountDownListener {

    /**
     * @param millisUntilFinished 剩余秒数
     */
    void onCount(long millisUntilFinished);

    void onFinish();
}
