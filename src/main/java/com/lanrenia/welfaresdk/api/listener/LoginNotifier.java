package com.lanrenia.welfaresdk.api.listener;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.bean.LoginResult;

/**
 * 登录回调
 */
public interface LoginNotifier {

    /**
     * Cancel and failure arrive separately; only success carries a LoginResult.
     */
    void onSuccess(LoginResult loginResult);

    void onCancel();

    void onFailed(SDKException e);
}
