/*
 * Sends signed statistics reports for third-party games to addresses under Config.getUrlTparty().
 * Most reports go through send with a key, which adds time and sign and then calls the unsigned
 * send. roleInfo signs by hand so it can add the encoded role name after the sign. Each request's
 * failure callback only logs the error.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方游戏统计（E_TPARTY）
 */
public class TpartyAnaly {
    private static TpartyAnaly INSTANCE;

    /**
     * Creates the single instance lazily; synchronized, so a race on first use still yields one.
     */
    public static synchronized TpartyAnaly getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TpartyAnaly();
        }
        return INSTANCE;
    }

    private TpartyAnaly() {
    }

    /**
     * A HashMap, so its iteration order does not follow the put order, unlike the maps in
     * InsideAgent.
     */
    private Map<String, String> base(String appId, String deviceId, String channel) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", appId);
        params.put("channel", channel);
        params.put("device", deviceId);
        params.put("os", Config.URL_PARAM_OS);
        return params;
    }

    /**
     * Signs, then sends; every report but roleInfo takes this path.
     */
    private void send(String name, String tgKey, Map<String, String> params) {
        sign(tgKey, params);
        send(name, params);
    }

    /**
     * Overwrites any earlier time and sign, and covers every entry present when it runs, including
     * time.
     */
    private void sign(String tgKey, Map<String, String> params) {
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, tgKey));
    }

    /**
     * Sends the map as it is, with no signing; the address is the base plus name, for example
     * login.
     */
    private void send(String name, Map<String, String> params) {
        AsynHttpHelper.get(Config.getUrlTparty() + name, params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                // The reply is parsed only for its message, which is logged with the request tag.
                Logger.d(tag + "," + EmptyInfo.parse((String) response).getMessage());
            }

            @Override
            public void onFailure(String tag, Throwable error) {
                Logger.e(tag, error);
            }
        });
    }

    public void device(String appId, String tgKey, String deviceId, String channel, String imei, String mac, String android_id) {
        Map<String, String> params = base(appId, deviceId, channel);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", android_id);
        send("device", tgKey, params);
    }

    public void version(String appId, String tgKey, String deviceId, String channel, int versionCode, String versionName) {
        Map<String, String> params = base(appId, deviceId, channel);
        // Unlike InsideAgent.version, only the caller's version pair is sent, under vercode and
        // vername.
        params.put("vercode", versionCode + "");
        params.put("vername", versionName);
        send("version", tgKey, params);
    }

    public void login(String appId, String tgKey, String deviceId, String channel, String userId, String userName) {
        Map<String, String> params = base(appId, deviceId, channel);
        params.put("uid", userId);
        params.put("username", userName);
        send("login", tgKey, params);
    }

    public void logout(String appId, String tgKey, String deviceId, String channel, String userId, String userName) {
        Map<String, String> params = base(appId, deviceId, channel);
        params.put("uid", userId);
        params.put("username", userName);
        send("logout", tgKey, params);
    }

    public void payment(String appId, String tgKey, String deviceId, String channel, String userId, String userName,
                        String order_id, String price) {
        Map<String, String> params = base(appId, deviceId, channel);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("orderid", order_id);
        params.put("paymoney", price);
        send("payment", tgKey, params);
    }

    /**
     * 角色名编码后发送，不参与签名（同 GlobalAgent）
     */
    public void roleInfo(String appId, String tgKey, String userId, String userName, String serverId, String role_name,
                         String level) {
        // No channel, device or os here, since base is not used.
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", appId);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("sid", serverId);
        params.put("level", level);
        // Signs gid, uid, username, sid, level and time.
        sign(tgKey, params);
        params.put("role", URLUtil.encode(role_name));
        // Uses the unsigned send, so the sign computed above is not replaced after role is added.
        send("roleInfo", params);
    }
}
