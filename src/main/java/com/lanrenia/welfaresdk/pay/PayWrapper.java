/*
 * Wraps two payment SDKs and a WeChat H5 page flow behind one process-wide singleton. The host
 * forwards activity lifecycle calls: onCreate initialises the ipaynow plugin and registers a
 * receiver for the action com.lanrenia.pay.action, onPause and onDestroy unregister it, and
 * onResume registers it again. ipayNow and alipay both store the caller's ResultCallback in one
 * shared field and turn each SDK's status code into onSuccess, onCancel or onFailed. wechatH5
 * instead opens WebActivity with the payment page details read from the order's JSON.
 */
package com.lanrenia.welfaresdk.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.utils.PreSignMessageUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWrapper {
    public static final String TAG = PayWrapper.class.getSimpleName();
    public static boolean DEBUG = false;
    private PreSignMessageUtil mPreSign = new PreSignMessageUtil();
    /**
     * Shared by ipayNow and alipay and overwritten on each call. The SDK callbacks read it only
     * when a result arrives, so that result goes to the listener of the latest payment call.
     */
    private ResultCallback mResultListener;
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance; once
     * created it is never replaced.
     */
    private static volatile PayWrapper mInstance = null;
    /**
     * Static, so one receiver is shared by every activity that forwards lifecycle calls; null
     * means none is currently registered.
     */
    private static WapPayBroadcastReceiver mWapPayBroadcastReceiver;
    /**
     * Set only by onCreate, and ipayNow dereferences it, so onCreate must run before any ipayNow
     * call.
     */
    private IpaynowPlugin mIpaynowplugin;

    public static PayWrapper getInstance() {
        if (mInstance == null) {
            synchronized (PayWrapper. class ) {
                if (mInstance == null ) {
                    mInstance = new PayWrapper();
                }
            }
        }
        return mInstance;
    }

    private PayWrapper() {

    }


    public interface ResultCallback {
        void onSuccess(String message);

        void onCancel(String message);

        void onFailed(String message);
    }


    public void onApplicationCreate(Application application) {

    }

    public void onCreate(Activity activity) {
        mIpaynowplugin = IpaynowPlugin.getInstance().init(activity);
        // The null check keeps a repeated onCreate, or an onCreate after onResume, from
        // registering a second receiver.
        if (null == mWapPayBroadcastReceiver) {
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lanrenia.pay.action");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerPayReceiver(activity, filter);
        }
    }

    private static void registerPayReceiver(Activity activity, IntentFilter filter) {
        // The overload that takes an export flag exists from API 33; with RECEIVER_NOT_EXPORTED,
        // other apps' broadcasts do not reach the receiver. Older levels use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(mWapPayBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mWapPayBroadcastReceiver, filter);
        }
    }

    public void onResume(Activity activity) {
        // Re-registers after onPause has cleared the field, so the receiver is active only between
        // onResume and onPause.
        if (null == mWapPayBroadcastReceiver) {
            mWapPayBroadcastReceiver = new WapPayBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lanrenia.pay.action");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            registerPayReceiver(activity, filter);
        }
    }

    /**
     * The activity must be the one the receiver was registered on, because Android rejects
     * unregistering a receiver that context did not register. Clearing the field lets onResume
     * register again and turns a later onDestroy into a no-op.
     */
    public void onPause(Activity activity) {
        if (null != mWapPayBroadcastReceiver) {
            activity.unregisterReceiver(mWapPayBroadcastReceiver);
            mWapPayBroadcastReceiver = null;
        }
    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {
        if (null != mWapPayBroadcastReceiver) {
            activity.unregisterReceiver(mWapPayBroadcastReceiver);
            mWapPayBroadcastReceiver = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void ipayNow(Context context, String payInfo, final ResultCallback resultListener) {
        mResultListener = resultListener;

        // The reserved value is swapped for its URL-encoded form only when it is non-empty and
        // occurs in payInfo; otherwise payInfo goes to the plugin unchanged.
        if (!TextUtils.isEmpty(mPreSign.mhtReserved) && payInfo.contains(mPreSign.mhtReserved)) {
            payInfo = payInfo.replace(mPreSign.mhtReserved,
                    Util.urlEncode(mPreSign.mhtReserved));

        }

        // A new result receiver is installed on every call, just before pay starts.
        mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {
            /**
             * 支付结果回调函数
             */
            @Override
            public void onIpaynowTransResult(ResponseParams responseParams) {
                String respCode = responseParams.respCode;        //获取应答码
                String errorCode = responseParams.errorCode;    //获取errCode
                String respMsg = responseParams.respMsg;        //获取返回报文

                if (null != mResultListener) {
                    // 00 maps to success and 02 to cancel, both with empty messages. 01 reports
                    // errorCode and respMsg, 03 reports only respMsg, and any other code is
                    // reported as an unknown result with respCode and respMsg.
                    if (respCode.equals("00")) {
                        mResultListener.onSuccess("");
                    } else if (respCode.equals("02")) {
                        mResultListener.onCancel("");
                    } else if (respCode.equals("01")) {
                        mResultListener.onFailed("错误码:" + errorCode + "原因:" + respMsg);
                    } else if (respCode.equals("03")) {
                        mResultListener.onFailed("原因:" + respMsg);
                    } else {
                        mResultListener.onFailed("支付结果未知,respCode=" + respCode + ",respMsg=" + respMsg);
                    }
                }
            }
        }).pay(payInfo);

    }


    /**
     * 微信H5 支付，打开 WebActivity
     */
    public void wechatH5(Activity activity, PayBean payBean, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        // With WeChat present, payBean.orderinfo must be JSON holding pay_referer and pay_url.
        // These values, a WEB_TAG of PAY_H5_TYPE, and the order and role objects go to WebActivity
        // in one bundle.
        if (isWeixinAvilible(activity)) {
            Intent intent = new Intent(activity, WebActivity.class);
            Bundle bundle = new Bundle();
            String orderinfo = payBean.orderinfo;
            // If pay_referer or pay_url is missing, a toast is shown and no page opens.
            try {
                JSONObject jsonObject = new JSONObject(orderinfo);
                String pay_referer = jsonObject.getString("pay_referer");
                bundle.putString("PAY_REFERER", pay_referer);
                bundle.putString("WEB_TAG", "PAY_H5_TYPE");
                String pay_url = jsonObject.getString("pay_url");
                bundle.putString("PAY_URL", pay_url);
                bundle.putSerializable("ORDERINFO", orderInfo);
                bundle.putSerializable("GAMEROLEINFO", gameRoleInfo);
            } catch (JSONException e) {
                ToastHelper.show("订单信息错误");
                return;
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            ToastHelper.show("用户未安装微信");
        }
        // Runs whether WeChat is there or not, so every display board closes even when it is
        // missing; only an order error above leaves the boards open.
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
    }

    /**
     * Walks every installed package and returns true at the first one named com.tencent.mm; a null
     * list or no match gives false.
     */
    public static boolean isWeixinAvilible(Context context) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 支付宝支付
     */
    public void alipay(Activity activity, String orderInfo, ResultCallback resultListener) {
        mResultListener = resultListener;
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Each outcome is
        // posted back with runOnUiThread before the listener is called.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                AlipayResult alipayResult = new AlipayResult(result);
                alipayResult.getResult();
                // 获取支付宝支付的结果的状态码
                final String resultStatus = alipayResult.getResultStatus();

                // 9000 is taken as success and 6001 as cancel. Every other status, null included,
                // reaches onFailed with the raw status string as its message.
                if(TextUtils.equals(resultStatus,"9000")){
                    // 支付成功
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener){
                                mResultListener.onSuccess("支付成功");
                            }
                        }
                    });

                } else if("6001".equals(resultStatus)){
                    // 用户取消
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener){
                                mResultListener.onCancel("用户取消");
                            }
                        }
                    });
                }else {
                    // 支付失败
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mResultListener){
                                mResultListener.onFailed(resultStatus);
                            }
                        }
                    });
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
