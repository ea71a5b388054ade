/*
 * Defines the abstract contract a channel adapter fulfils: a feature query, init, user and payment
 * flows, game-event logging, exit handling and a generic invoke. The lifecycle hooks do nothing by
 * default, so an adapter overrides only those it needs. isIn is a shared helper that matches a
 * string against a list.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * 渠道适配器的约定：游戏通过它调用渠道的初始化、登录、支付、日志、退出和生命周期。
 */
public abstract class SsjjFNAdapter {

    /**
     * s 是否等于 args 中的某一个。
     */
    public boolean isIn(String s, String... args) {
        // Null entries are skipped and a null s never matches, e.g. isIn("pay", "login", "pay") is
        // true and isIn(null, "pay") is false. With no args the result is false.
        for (String a : args) {
            if (a != null && a.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public abstract boolean isSurportFunc(String func);

    public abstract void init(Activity activity, SsjjFNInitListener initListener);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void switchUser(Activity activity);

    public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String roleLevel, String serverName, String serverId);

    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

    public abstract void logRoleLevel(String roleLevel, String serverId);

    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    /**
     * A catch-all entry for named functions outside the fixed methods; each adapter decides what
     * it returns and when it calls the listener.
     */
    public abstract boolean invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener);

    // 生命周期：渠道没有要做的事时什么也不做。

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
