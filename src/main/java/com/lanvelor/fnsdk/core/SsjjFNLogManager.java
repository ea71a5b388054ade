/*
 * Logs game lifecycle events as formatted lines and hands out order ids built locally from the
 * current time and the product. One shared instance is created lazily. The log methods only format
 * their arguments and pass them to LogUtil.i, while getOrderId parses extJson, derives the id and
 * answers through the listener before it returns.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 平台日志管理。日志没有服务器地址，只记在本地日志里；订单号在本地生成。
 */
public class SsjjFNLogManager {

    private static SsjjFNLogManager instance;

    /**
     * Synchronized so that threads racing on first use still end up sharing one instance.
     */
    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    /** 7477 是国内渠道，不是海外平台。 */
    public boolean isOverseaPlatform() {
        return false;
    }

    public void logAppOpen(Activity activity) {
        // activity must be non-null; only its package name goes into the line.
        LogUtil.i("打开游戏 " + activity.getPackageName());
    }

    public void logBeforeLogin() {
        LogUtil.i("登录前");
    }

    public void logLoginFinish(String uid) {
        LogUtil.i("登录完成 uid=" + uid);
    }

    public void logSelectServer(String roleLevel, String uid, String serverName, String serverId) {
        LogUtil.i("选服 uid=" + uid + " 等级=" + roleLevel + " 区服=" + serverName + "(" + serverId + ")");
    }

    public void logCreateRole(String roleName, String uid, String serverId) {
        LogUtil.i("创建角色 uid=" + uid + " 角色=" + roleName + " 区服=" + serverId);
    }

    public void logRoleLevel(String roleLevel, String uid, String serverId) {
        LogUtil.i("角色升级 uid=" + uid + " 等级=" + roleLevel + " 区服=" + serverId);
    }

    /**
     * 生成订单号（下单时间加上由商品算出的四位数，不含 "_"），通过 Bundle 的 "orderId" 交回；
     * extJson 不是 JSON 时下单失败。
     */
    public void getOrderId(SsjjFNProduct product, String extJson, SsjjFNOrderListener listener) {
        String callback;
        try {
            // optString gives an empty string when extJson has no callback key, so the key below
            // can still be built.
            callback = new JSONObject(extJson).optString("callback");
        } catch (JSONException e) {
            listener.onException(new SsjjFNException("订单参数错误：" + e.getMessage()));
            return;
        }
        String key = product.productId + "|" + product.price + "|" + product.uid + "|" + callback;
        // Locale.US keeps the timestamp and the padded suffix in ASCII digits whatever the device
        // locale; the timestamp alone is 17 digits, so every id is 21 characters.
        String orderId = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", (key.hashCode() & 0x7fffffff) % 10000);
        LogUtil.i("下单 orderId=" + orderId + " productId=" + product.productId + " callback=" + callback);
        Bundle values = new Bundle();
        values.putString("orderId", orderId);
        // The listener runs synchronously on the caller's thread before getOrderId returns.
        listener.onCompleted(values);
    }
}
