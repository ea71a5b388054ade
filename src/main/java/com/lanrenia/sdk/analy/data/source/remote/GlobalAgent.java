/*
 * Sends analytics events as signed GET requests through AsynHttpHelper: device, register, tourist
 * registration, login, logout, payment, role, version and active. Each event method fills a
 * parameter map and adds a "sign" value, which Util.getSign computes from the entries present at
 * that point using config.mTGkey. The method then passes the map to sendRequest. When a request
 * fails, sendRequest stores its query string in SharedPreferences under the callback tag.
 * remedyData later reads the stored entries for the register, payment and role-info endpoint keys,
 * resends them, and deletes each one once the server returns code 200.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * tg接口代理
 */
public class GlobalAgent {
    public static final String TAG = "GlobalAgent";
    private static GlobalAgent INSTANCE;

    public static GlobalAgent getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (INSTANCE == null) {
            synchronized (GlobalAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlobalAgent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The constructor is private so getInstance is the only way to obtain the agent.
     */
    private GlobalAgent() {

    }

    /**
     * The request runs without blocking and nothing is returned to the caller. The response is
     * cast to String and parsed into EmptyInfo. Code 200 and code -103 are logged at debug level,
     * and any other code is logged as a warning with the URL. Only transport failures reach
     * onFailure and get stored; a reply with a non-200 code is logged and dropped.
     */
    public void sendRequest(final AnalyAgent.AnalyConfig config, final String url, final Map<String, String> params) {
        AsynHttpHelper.get(url, params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                EmptyInfo emptyInfo = EmptyInfo.parse((String) response);
                if (emptyInfo.getCode() == 200) {
                    Logger.d(tag + " collection success");
                } else if (emptyInfo.getCode() == -103) {
                    Logger.d(emptyInfo.getMessage());
                } else {
                    Logger.w(url + "," + emptyInfo.getMessage());
                }
            }

            @Override
            public void onFailure(String tag, Throwable error) {
                Logger.e(tag, error);
                // The parameters are kept as a query string so remedyData can rebuild the request
                // by appending it to its key.
                SPUtil.save(config.mCxt, tag, URLUtil.map2get(params));
            }
        });
    }

    public void device(final AnalyAgent.AnalyConfig config, String deviceId, String imei, String mac, String android_id, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device", deviceId);
        params.put("os", Config.URL_PARAM_OS);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", android_id);
        // The timestamp is the current epoch time in milliseconds, turned into a string. It is
        // included in the signature.
        params.put("time", System.currentTimeMillis() + "");
        // The sign covers only the entries put before this line. Any field added afterwards is
        // sent but left out of the signature.
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.DEVICE, params);
        // After queuing the device request, this also retries any stored register, payment and
        // role-info requests.
        remedyData(config);
    }

    public void register(final AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String regtype, String area, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("reg_type", regtype);
        params.put("area", area);
        params.put("device", deviceId);
        params.put("channel", config.mChannelID);
        params.put("os", Config.URL_PARAM_OS);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.REGISTER, params);
    }

    public void rgtByTourist(final AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("uid", userId);
        params.put("username", userName);
        // Unlike login, where the caller supplies login_type, this method fixes its value.
        params.put("login_type", "2");
        params.put("device", deviceId);
        params.put("channel", config.mChannelID);
        params.put("os", Config.URL_PARAM_OS);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.RGT_TOURIST, params);
    }

    public void login(final AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String user_type, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("login_type", user_type);
        params.put("device", deviceId);
        params.put("channel", config.mChannelID);
        params.put("os", Config.URL_PARAM_OS);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.LOGIN, params);
    }

    /**
     * Unlike the other user events, logout sends no "os" field.
     */
    public void logout(final AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("device", deviceId);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.LOGOUT, params);

        remedyData(config);
    }

    public void payment(final AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String order_id,
                        String product_id, String price, String currency, String role_id, String sid, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        params.put("username", userName);
        params.put("gid", config.mAppID);
        params.put("orderid", order_id);
        params.put("paymoney", price);
        params.put("channel", config.mChannelID);
        params.put("device", deviceId);
        params.put("cp_role_id", role_id);
        params.put("product_id", product_id);
        params.put("currency_code", currency);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        // sid is put after the sign, so it is not part of the signature input.
        params.put("sid", sid);
        sendRequest(config, GlobalAPI.PAYMENT, params);

        remedyData(config);
    }

    public void roleInfo(final AnalyAgent.AnalyConfig config, String userId, String userName, String serverId, String role_id, String role_name, String level, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("sid", serverId);
        params.put("cp_role_id", role_id);
        params.put("level", level);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        // The role name is added after signing, so the signature excludes it. It is the only value
        // URL-encoded in this class; every other value is passed to AsynHttpHelper as given.
        params.put("role", URLUtil.encode(role_name));
        sendRequest(config, GlobalAPI.ROLE_INFO, params);

        remedyData(config);
    }

    public void versionInfo(AnalyAgent.AnalyConfig config, String deviceId, int sdk_vercode, String sdk_vername, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        // This endpoint takes the device as "device_uuid", while active uses "device_id" and the
        // others use "device". The key names differ per endpoint.
        params.put("device_uuid", deviceId);
        params.put("sdk_vercode", sdk_vercode + "");
        params.put("sdk_vername", sdk_vername);
        // The request reports the host SDK version from the arguments together with this SDK's own
        // version from Config.
        params.put("cpssdk_vercode", Config.VERSION_CODE + "");
        params.put("cpssdk_vername", Config.VERSION_NAME);
        params.put("os", Config.URL_PARAM_OS);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.VERSION_INFO, params);
    }

    public void active(AnalyAgent.AnalyConfig config, String deviceId, String user_id, String user_name, String active_type, String ext) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", user_id);
        params.put("username", user_name);
        params.put("active_type", active_type);
        params.put("device_id", deviceId);
        params.put("os", Config.URL_PARAM_OS);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, GlobalAPI.ACTIVE, params);
    }

    /**
     * 补发注册/充值/角色
     */
    public void remedyData(final AnalyAgent.AnalyConfig config) {
        // This overload replays only these three keys. Stored entries under any other key are not
        // read here.
        remedyData(config, GlobalAPI.REGISTER, GlobalAPI.PAYMENT, GlobalAPI.ROLE_INFO);
    }

    /**
     * 补发存在这些 key（请求地址）下的失败请求
     */
    public void remedyData(final AnalyAgent.AnalyConfig config, String... keys) {
        // Stored values are collected into a map first, so a key passed more than once is resent
        // only once per call. For example, if only PAYMENT has a stored value among the three
        // default keys, one request goes out.
        Map<String, String> pending = new HashMap<>();
        for (String k : keys) pending.put(k, SPUtil.get(config.mCxt, k, ""));

        for (Map.Entry<String, String> entry : pending.entrySet()) {
            final String key = entry.getKey();
            String value = entry.getValue();
            // A missing entry comes back as the "" default and is skipped along with empty ones.
            if (TextUtils.isEmpty(value)) continue;
            // The URL is the key with the stored value appended, with no separator added here. The
            // stored string has to carry whatever joins it to the endpoint.
            AsynHttpHelper.get(key + value, new ResultCallback() {
                @Override
                public void onResponse(String tag, Object response) {
                    EmptyInfo emptyInfo = EmptyInfo.parse((String) response);
                    if (emptyInfo.getCode() == 200) {
                        Logger.d(key + " remedy success");
                        // The entry is removed only on code 200. Any other code, including -103,
                        // keeps it, so the same request can be resent on every later remedyData
                        // call until it succeeds.
                        SPUtil.remove(config.mCxt, key);
                    } else {
                        Logger.w(emptyInfo.getMessage());
                    }
                }

                @Override
                public void onFailure(String tag, Throwable error) {
                    // A transport failure leaves the stored entry in place for the next remedyData
                    // call.
                    Logger.e(tag, error);
                }
            });
        }
    }
}
