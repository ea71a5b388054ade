/*
 * Has three outcome methods; WeChatLogin passes success as a TposLoginResponse and cancel or error
 * as a BaseResponse.
 */
package com.lanrenia.login_core;

/**
 * 第三方登录回调
 */
public interface LoginCallback {

    void onLoginSuccess(TposLoginResponse response);

    void onLoginCancel(BaseResponse response);

    void onLoginError(BaseResponse response);
}
