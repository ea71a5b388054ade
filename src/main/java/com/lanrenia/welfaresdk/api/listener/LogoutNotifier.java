package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;

/**
 * 登出回调
 */
public interface LogoutNotifier {

    /**
     * Failures carry an SDKException whose getErrorCode and getErrorMsg give details.
     */
    void onSuccess();

    void onFailed(SDKException e);
}
