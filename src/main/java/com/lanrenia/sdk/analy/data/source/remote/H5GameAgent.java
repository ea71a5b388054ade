/*
 * Sends one signed device report for H5 games through AsynHttpHelper. Its failure callback only
 * logs the error.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 7477 H5 游戏统计（E_7477_H5GAME），只上报设备
 */
public class H5GameAgent {
    private static H5GameAgent INSTANCE;

    /**
     * Creates the single instance lazily; synchronized, so concurrent first calls still build just
     * one.
     */
    public static synchronized H5GameAgent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new H5GameAgent();
        }
        return INSTANCE;
    }

    private H5GameAgent() {
    }

    public void device(String appId, String tgKey, String deviceId, String channel, String imei, String mac,
                       String android_id, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", appId);
        params.put("channel", channel);
        params.put("device", deviceId);
        params.put("os", Config.URL_PARAM_OS);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", android_id);
        // Milliseconds since the epoch as decimal text; it is put before the sign, so the sign
        // covers it.
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, tgKey));
        // Added after the sign is computed, so oaid is sent but is not part of the sign.
        params.put("oaid", oaid);
        AsynHttpHelper.get(Config.getUrlH5() + "device", params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                // The reply is parsed only for its message; a reply that is not JSON logs a parse
                // error text instead.
                Logger.d(tag + "," + EmptyInfo.parse((String) response).getMessage());
            }

            @Override
            public void onFailure(String tag, Throwable error) {
                Logger.e(tag, error);
            }
        });
    }
}
