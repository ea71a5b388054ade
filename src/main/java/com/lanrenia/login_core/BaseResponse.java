/*
 * Plain pair of error code and message; the no-argument constructor leaves the code at 0 and the
 * message null.
 */
package com.lanrenia.login_core;

/**
 * 第三方登录、分享的结果：错误码和提示
 */
public class BaseResponse {

    public int errorCode;
    public String errorMessage;

    public BaseResponse() {
    }

    public BaseResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
