/*
 * Four login-state callbacks; SsjjFNUserListenerImpl logs each one and then forwards it to a
 * wrapped listener.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/**
 * 用户登录、登出结果。
 */
public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);

    void onLoginCancel();

    void onLoginFailed(String msg);

    void onLogout();
}
