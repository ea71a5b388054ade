/*
 * Entry point for third-party login and sharing. init stores the WeChat app id in the login config
 * and builds the login and share helpers. login and share then send a request to the WeChat
 * implementation when the type is WECHAT. Both helpers stay null until init runs, so init must
 * come first.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginConfig;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 第三方扩展库入口
 * 定义一个统一的管理类，将第三方扩展功能统一从这个类进行管理，如登录、分享
 */
public class TposHelper {

    public static TposHelper getInstance(){
        if(helper == null){
            helper = new TposHelper();
        }
        return helper;
    }

    private static TposHelper helper;

    public enum Type{
        WECHAT,
    }

    private TposLoginHelper loginHelper = null;
    private TposShareHelper shareHelper = null;

    public TposLoginHelper getLoginHelper() {
        return loginHelper;
    }

    public TposShareHelper getShareHelper() {
        return shareHelper;
    }

    public void login(Type type, LoginRequestBody requestBody, LoginCallback callback){
        // Any type other than WECHAT is ignored, and the callback is never invoked.
        if(Type.WECHAT == type){
            helper.loginHelper.getWxLogin().login(requestBody,callback);
        }
    }

    public void share(Type type, ShareRequestBody requestBody, ShareCallback callback){
        if(Type.WECHAT == type){
            helper.shareHelper.getWeChatShare().share(requestBody,callback);
        }
    }


    public void init(Context context,String weChatAppId){
        // An empty id is only logged; the config and helpers are still set up with it.
        if(TextUtils.isEmpty(weChatAppId)){
            Logger.e("init: weChatAppId 不能为空");
        }
        LoginConfig.WE_CHAT_APP_ID = weChatAppId;
        helper.loginHelper = new TposLoginHelper(context);
        helper.shareHelper = new TposShareHelper(context);
    }



}
