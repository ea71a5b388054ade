/*
 * Holds the WeChat app id as a mutable static field that the WeChatLogin constructor reads.
 */
package com.lanrenia.login_core;

/**
 * 第三方登录配置
 */
public class LoginConfig {

    public static String WE_CHAT_APP_ID = "";
}
