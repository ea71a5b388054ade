/*
 * Checks a caller against a server whitelist, but only on emulators. Other devices get an
 * immediate success with code 1 and a null bean, so callers must accept a null result.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;

import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.Util;

public class WhiteListHelper {
    private static WhiteListHelper instance = null;
    private boolean isFirstIn = true;

    private WhiteListHelper() {
    }

    public static WhiteListHelper getInstance() {
        if (instance == null) {
            instance = new WhiteListHelper();
        }
        return instance;
    }

    public void getWhiteList(Context context, final HttpUtil.HttpCall<PublicBean> call) {
        if (Util.isEmulator(context)) {//模拟器才走该接口
            HttpController.getInstance().whiteList(new HttpUtil.HttpCall<PublicBean>() {
                @Override
                public void onSuccess(int code, PublicBean publicBean) {
                    if (call != null) {
                        // Success needs code 1, a non-null bean and the whitelist flag. Anything
                        // else, such as code 1 with a bean that is not whitelisted, is reported as
                        // an error with the server's code and a fixed message.
                        if (code==1&&publicBean != null && publicBean.isWhiteList()) {
                            call.onSuccess(code, publicBean);
                        } else {
                            call.onError(code, "请求失败");
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (call != null) {
                        call.onError(code, message);
                    }
                }
            });
        } else {//非模拟器直接放行
            // This path answers synchronously, before getWhiteList returns.
            if (call != null) {
                call.onSuccess(1, null);
            }
        }
    }
}
