/*
 * Starts a WeChat authorization request and turns its later result into a LoginCallback call.
 * login stores the caller's callback and sends the request. The WeChat callback page passes the
 * answer to onLoginCallback, which takes and clears the stored callback, so only one login can be
 * pending and a repeated answer is logged and dropped.
 */
package com.lanrenia.login.login_wechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录。授权结果由微信回调页交给 onLoginCallback，转成带 wxCode 的 TposLoginResponse。
 */
public class WeChatLogin {
    private static final String STATE = "sdk7477_wechat_login";

    private final IWXAPI wxapi;
    private LoginCallback loginCallback;

    public WeChatLogin(Context context) {
        // Reads LoginConfig.WE_CHAT_APP_ID at this point, so that value must be set before this
        // object is built.
        wxapi = WXAPIFactory.createWXAPI(context, LoginConfig.WE_CHAT_APP_ID, true);
        wxapi.registerApp(LoginConfig.WE_CHAT_APP_ID);
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    public void login(LoginRequestBody requestBody, LoginCallback callback) {
        // When WeChat is not installed, the error comes back at once with code -4 and no callback
        // is stored.
        if (!wxapi.isWXAppInstalled()) {
            callback.onLoginError(new BaseResponse(-4, "您未安装微信"));
            return;
        }
        // A second login before the first answer replaces this callback, and the first caller is
        // never told.
        loginCallback = callback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = STATE;
        wxapi.sendReq(req);
    }

    /**
     * 微信授权的结果
     */
    public void onLoginCallback(BaseResp resp) {
        LoginCallback callback = loginCallback;
        loginCallback = null;
        if (callback == null) {
            Log.e("SDK7477", "onLoginCallback: 没有等待中的登录");
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                TposLoginResponse response = new TposLoginResponse();
                response.errorCode = resp.errCode;
                // The cast to SendAuth.Resp happens only on success, where the code to exchange
                // for login data is read.
                response.wxCode = ((SendAuth.Resp) resp).code;
                callback.onLoginSuccess(response);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onLoginCancel(new BaseResponse(resp.errCode, "取消微信登录"));
                break;
            default:
                callback.onLoginError(new BaseResponse(resp.errCode,
                        TextUtils.isEmpty(resp.errStr) ? "微信授权失败" : resp.errStr));
                break;
        }
    }
}
