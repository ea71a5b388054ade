package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK (not available here): answers unpaid. payV2 returns resultStatus
 * "6001" (user cancelled) unless a test sets another status with {@link #setResultStatusForTest};
 * payInterceptorWithUrl never takes over a page.
 */
public class PayTask {
    private static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** Only tests call this; null restores the unpaid answer. */
    public static void setResultStatusForTest(String resultStatus) {
        sResultStatus = resultStatus == null ? "6001" : resultStatus;
    }

    /**
     * No Alipay pay page opens here; unlike Alipay, the set status returns at once.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTaskStub", "payV2 " + orderInfo + " -> " + sResultStatus);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(sResultStatus) ? "用户取消" : "");
        return result;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
