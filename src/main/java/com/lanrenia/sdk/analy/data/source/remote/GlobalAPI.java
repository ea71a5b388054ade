/*
 * Builds each statistics address by appending a path to Config.getUrlGlobal(). The fields are
 * static final, so the base address is read once when this class is first loaded, and later
 * changes to it are not seen. For a base B, LOGIN is B followed by login.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Config;

/**
 * global 统计接口地址，同时作为失败请求在 SP 中的 key
 */
public class GlobalAPI {
    public static final String DEVICE = Config.getUrlGlobal() + "device";
    public static final String REGISTER = Config.getUrlGlobal() + "register";
    public static final String RGT_TOURIST = Config.getUrlGlobal() + "rgtByTourist";
    public static final String LOGIN = Config.getUrlGlobal() + "login";
    public static final String LOGOUT = Config.getUrlGlobal() + "logout";
    public static final String PAYMENT = Config.getUrlGlobal() + "payment";
    public static final String ROLE_INFO = Config.getUrlGlobal() + "roleInfo";
    public static final String VERSION_INFO = Config.getUrlGlobal() + "version";
    public static final String ACTIVE = Config.getUrlGlobal() + "active";
}
