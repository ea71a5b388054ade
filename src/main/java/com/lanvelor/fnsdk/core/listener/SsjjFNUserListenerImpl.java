/*
 * Decorates a user listener. Each callback writes its log line before forwarding the same
 * arguments, so the line appears even if the wrapped listener throws.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/**
 * 转给另一个监听的用户监听；没有时只记日志。
 */
public class SsjjFNUserListenerImpl implements SsjjFNUserListener {

    /**
     * Fixed at construction; a null value is allowed and checked on every call.
     */
    private final SsjjFNUserListener listener;

    public SsjjFNUserListenerImpl(SsjjFNUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSucceed(SsjjFNUser user) {
        // A null user is logged as uid=null instead of throwing, and is still forwarded as null.
        LogUtil.i("登录成功 uid=" + (user == null ? null : user.uid));
        if (listener != null) {
            listener.onLoginSucceed(user);
        }
    }

    @Override
    public void onLoginCancel() {
        LogUtil.i("取消登录");
        if (listener != null) {
            listener.onLoginCancel();
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        // msg is concatenated as is, so a null message logs as the text null.
        LogUtil.i("登录失败：" + msg);
        if (listener != null) {
            listener.onLoginFailed(msg);
        }
    }

    @Override
    public void onLogout() {
        LogUtil.i("已登出");
        if (listener != null) {
            listener.onLogout();
        }
    }
}
