/*
 * Turns a fixed catalogue of SDK failure cases into an exception. Each enum constant pairs a
 * user-facing message with a numeric code string, and the constructor passes the message to the
 * superclass while keeping the code in its own field. getErrorMsg reads the message back through
 * getMessage, so both accessors report the same constant the exception was built from.
 */
package com.lanrenia.welfaresdk;

import com.lanrenia.welfaresdk.api.SDKException;

public class SDKYXException extends SDKException {

    /**
     * Codes are four-digit strings with a gap: no constant uses "1017", so callers matching on
     * codes should not assume a contiguous range.
     */
    public enum ErrorCode {
        INIT_CONTEXT_BE_NULL("初始化失败，context为空！", "1001"),
        INIT_PARAMS_BE_NULL("初始化失败，InitParams参数为null！", "1002"),
        INIT_NOTIFIER_BE_NULL("初始化失败，请检查InitNotifier回调是否设置！", "1003"),
        INIT_PARAMS_ERROR("初始化失败，请检查InitParams参数是否为空！", "1004"),
        INIT_PARAMS_APPID_ERROR("AppId不能出现空格", "1005"),
        INIT_PARAMS_APPKEY_ERROR("AppKey不能出现空格", "1006"),
        INIT_PARAMS_PLATFORM_ERROR("Platform不能出现空格", "1007"),
        INIT_PARAMS_TGKEY_ERROR("TgKey不能出现空格", "1008"),
        INIT_PARAMS_TTAPPID_ERROR("TTAppId不能出现空格", "1009"),
        INIT_PARAMS_TTAPPNAME_ERROR("TTAppName不能出现空格", "1010"),
        INIT_TOUTIAO_AD_ERROR("头条初始化失败", "1011"),
        LOGIN_INIT_ERROR("登录初始化失败，请检查初始化参数！", "1012"),
        NOT_COCOS_CLASS("无cocos2dx类库", "1013"),
        WECHAT_NOT_INSTALL("wechat not find", "1014"),
        ALIPAY_NOT_INSTALL("alipay not find", "1015"),
        QQ_NOT_INSTALL("QQ not find", "1016"),
        LOGIN_ING("登录正在进行中，不能频繁操作", "1018"),
        LOGIN_REPEAT("已经登录，不能重复操作", "1019"),
        INIT_PARAMS_KSAPPNAME_ERROR("快手AppName不能出现空格", "1020"),
        INIT_PARAMS_KSAPPID_ERROR("快手AppId不能出现空格", "1021");

        public String errorMsg;
        public String errorCode;

        ErrorCode(String msg, String code) {
            this.errorMsg = msg;
            this.errorCode = code;
        }
    }

    private String errorCode;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMsg() {
        return getMessage();
    }

    /**
     * The code must not be null, because dereferencing code.errorMsg for the super call would
     * throw NullPointerException before any field is set.
     */
    public SDKYXException(SDKYXException.ErrorCode code) {
        super(code.errorMsg);
        this.errorCode = code.errorCode;
    }
}
