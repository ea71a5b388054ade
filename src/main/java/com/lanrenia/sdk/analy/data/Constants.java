package com.lanrenia.sdk.analy.data;

/**
 * 常量
 */
public class Constants {
    /**
     * Portal服务器地址
     */
    public static final String mPortalHost = System.getProperty("analy.portal", "https://portal.example/");
}
