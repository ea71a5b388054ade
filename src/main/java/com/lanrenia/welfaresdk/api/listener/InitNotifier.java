package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;

/**
 * 初始化回调
 */
public interface InitNotifier {

    /**
     * Failures carry an SDKException whose getErrorCode and getErrorMsg give details.
     */
    void onSuccess();

    void onFailed(SDKException e);
}
