/*
 * Logs the request URL and the time elapsed since the manager's startTime, just before FNHttp
 * connects.
 */
package com.lanvelor.fnsdk.core.util.permission;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttp;

/**
 * 隐私配置请求发出前（后台线程）。
 */
class BeforeRequestCallback implements FNHttp.BeforeRequestListener {

    final PrivacyTipDialogManager manager;

    BeforeRequestCallback(PrivacyTipDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBeforeRequest(String url) {
        // Elapsed time is now minus manager.startTime, so a startTime of 1000 read at 1250 logs
        // 250ms.
        LogUtil.i("请求隐私配置：" + url + "，等待" + (System.currentTimeMillis() - manager.startTime) + "ms");
    }
}
