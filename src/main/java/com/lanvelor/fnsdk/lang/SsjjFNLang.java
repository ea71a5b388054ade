package com.lanvelor.fnsdk.lang;

/**
 * 平台地址。
 */
public class SsjjFNLang {

    /** 初始化配置（隐私弹窗），系统属性 fnsdk.initcfg 可覆盖 */
    public static String URL_INIT_CFG = System.getProperty("fnsdk.initcfg", "https://fnsdk.example/cfg/init_cfg");
}
