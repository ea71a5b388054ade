package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;

/**
 * 退出回调
 */
public interface ExitNotifier {

    /**
     * onCancel is separate from onFailed; only failures carry an SDKException with code and
     * message.
     */
    void onSuccess();

    void onCancel();

    void onFailed(SDKException e);
}
