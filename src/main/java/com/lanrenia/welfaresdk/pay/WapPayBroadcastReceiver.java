/*
 * Receives the registered broadcast and only logs its action and extras. It does nothing else with
 * them.
 */
package com.lanrenia.welfaresdk.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 接收网页支付广播 "com.lanrenia.pay.action"（由 PayWrapper 注册），只记录日志
 */
public class WapPayBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // intent.getExtras() may be null, and it is then logged as "null".
        Logger.i("WapPayBroadcastReceiver", "WapPay 广播: " + intent.getAction() + " " + intent.getExtras());
    }
}
