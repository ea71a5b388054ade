package com.ipaynow.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

/**
 * Stand-in for the ipaynow pay plugin (not available here): answers unpaid. pay() reports
 * respCode "02" (cancelled) on the main thread, unless a test sets another answer with
 * {@link #setResultForTest}.
 */
public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private static String sRespCode = "02";
    private static String sErrorCode = "";
    private static String sRespMsg = "用户取消支付";
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    /** Only tests call this; null restores the unpaid answer. */
    public static void setResultForTest(String respCode, String errorCode, String respMsg) {
        sRespCode = respCode == null ? "02" : respCode;
        sErrorCode = errorCode;
        sRespMsg = respMsg;
    }

    public IpaynowPlugin init(Activity activity) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    /**
     * No ipaynow pay page opens; the set answer is posted to the main thread instead.
     */
    public void pay(String payInfo) {
        Log.i("IpaynowPluginStub", "pay " + payInfo + " -> respCode " + sRespCode);
        final ResponseParams params = new ResponseParams();
        params.respCode = sRespCode;
        params.errorCode = sErrorCode;
        params.respMsg = sRespMsg;
        final ReceivePayResult target = receiver;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    // The receiver set before pay() is the one called.
                    target.onIpaynowTransResult(params);
                }
            }
        });
    }
}
