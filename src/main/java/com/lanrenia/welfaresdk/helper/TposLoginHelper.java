/*
 * Holds one WeChat login object, created from the given context when the helper is constructed.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.login.login_wechat.WeChatLogin;

public class TposLoginHelper {

    private WeChatLogin wxLogin;

    public TposLoginHelper(Context context){
        wxLogin = new WeChatLogin(context);
    }


    public WeChatLogin getWxLogin() {
        return wxLogin;
    }
}
