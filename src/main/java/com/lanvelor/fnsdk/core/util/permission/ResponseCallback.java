/*
 * Receives the privacy-config reply on FNHttp's worker thread and moves the handling onto
 * manager.handler. A failed request reports codeError with an empty entry; otherwise the body is
 * parsed and handed to showTip.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.http.FNHttp;

/**
 * 隐私配置响应（后台线程）：请求失败报 codeError；否则解析配置，回主线程显示弹窗。
 */
class ResponseCallback implements FNHttp.ResponseListener {

    final PrivacyTipDialogManager manager;
    final Activity activity;

    ResponseCallback(PrivacyTipDialogManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onResponse(final int code, final String body, final String error) {
        // This log line runs on the worker thread, and the elapsed time counts from
        // manager.startTime.
        LogUtil.i("隐私配置返回：" + code + "，耗时" + (System.currentTimeMillis() - manager.startTime) + "ms");
        // The work that touches the dialog goes through manager.handler rather than running on the
        // FNHttp thread.
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // FNHttp also sets error for every status other than 200, so a 201 reply lands
                // here as "request err:http 201".
                if (error != null) {
                    // An empty entry is passed instead of null, so receivers of the result can
                    // read its fields without a null check.
                    manager.notifyResult(manager.codeError, new UerPrivacyEntry(), "request err:" + error);
                } else {
                    // 解析失败时 entry 为 null，由 showTip 报错
                    manager.showTip(activity, UerPrivacyEntry.parse(body));
                }
            }
        });
    }
}
