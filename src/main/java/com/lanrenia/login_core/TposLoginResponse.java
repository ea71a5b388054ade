package com.lanrenia.login_core;

/**
 * 第三方登录成功的结果
 */
public class TposLoginResponse extends BaseResponse {

    //微信授权 code，用于换取登录信息
    public String wxCode;
}
