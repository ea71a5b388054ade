/*
 * Exposes the game-facing entry points for init, login, account switching, payment, logout, role
 * reporting and exit. It also exposes hooks the host must call from its own Activity and
 * Application lifecycle, permission and activity-result callbacks and WeChat entry point. Most
 * methods write a log line under TAG and forward their arguments unchanged to one static YXSDKImp,
 * an SDK object made together with the singleton in getInstance(). Every instance method reads
 * that static field, so getInstance() must run first. onApplicationCreate also tracks the last
 * resumed Activity in SDKConfig.
 */
package com.lanrenia.welfaresdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.impl.SDK;
import com.lanrenia.welfaresdk.impl.YXSDKImp;

public class YXSDK {

    private String TAG = "YXSDK";

    /**
     * Stay null and 0 until init() runs. They are assigned only after sdk.init returns, so code
     * reached from inside that call still sees the unset values.
     */
    public String VERSION_NAME;
    public int VERSION_CODE;

    private static YXSDK INSTANCE;
    /**
     * Static and shared by all calls; stays null until getInstance() first creates it, and is
     * created only in that locked block.
     */
    private static YXSDKImp sdk;

    public static YXSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (YXSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YXSDK();
                    // Built in the same locked step as the instance, so both exist once
                    // getInstance() has returned.
                    if (sdk == null) {
                        sdk = new SDK();
                    }
                }
            }
        }
        return INSTANCE;
    }

    private YXSDK() {
    }

    //===========================主流程===========================

    public void init(Activity activity, InitParams initParams) {
        Log.i(TAG, "YXSDK init");
        sdk.init(activity, initParams);
        VERSION_NAME = "1.2.4";
        VERSION_CODE = 1204;
    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        Log.i(TAG, "YXSDK login");
        sdk.login(activity);
    }

    /**
     * 切换账号
     */
    public void switchAccount(Activity activity) {
        Log.i(TAG, "YXSDK switchAccount");
        sdk.switchAccount(activity);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, GameRoleInfo info, OrderInfo orderInfo) {
        Log.i(TAG, "YXSDK pay");
        sdk.pay(activity, info, orderInfo);
    }

    /**
     * 登出
     */
    public void logout(Activity activity) {
        Log.i(TAG, "YXSDK logout");
        sdk.logout(activity);
    }

    /**
     * 数据上报
     */
    public void reportRoleData(Activity activity, GameRoleInfo roleInfo) {
        // roleInfo.toString() runs before forwarding, so a null roleInfo throws
        // NullPointerException here and the report never reaches sdk.
        Log.i(TAG, "YXSDK reportRoleData GameRoleInfo:" + roleInfo.toString());
        sdk.reportRoleData(activity, roleInfo);
    }

    /**
     * 平台退出
     */
    public void exit(Activity activity) {
        Log.i(TAG, "YXSDK exit");
        sdk.exit(activity);
    }

    //==============================生命周期流程==============================
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        Log.i(TAG, "YXSDK onApplicationCreate");
        sdk.onApplicationCreate(application, appInitParams);
        // Registers a new callbacks object on every call, so calling onApplicationCreate twice
        // makes each resume be handled twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwritten on each resume, so the field holds the most recently resumed
                // Activity. Nothing here clears it when that Activity is paused or destroyed.
                SDKConfig.getInternal().mActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "YXSDK onCreate");
        sdk.onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "YXSDK onResume");
        sdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "YXSDK onPause");
        sdk.onPause(activity);
    }

    /**
     * Forwarded without a log line, unlike the other lifecycle hooks.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "YXSDK onDestroy");
        sdk.onDestroy(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "YXSDK onConfigurationChanged");
        sdk.onConfigurationChanged(newConfig);
    }

    /**
     * 更新客服
     */
    public void updateGameService(String serverName, String serverId, String roleName, String roleId) {
        Log.i(TAG, "YXSDK updateGameService");
        sdk.updateGameService(serverName, serverId, roleName, roleId);
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "YXSDK onActivityResult");
        sdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void registerWxEntry(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        Log.i(TAG, "YXSDK registerWxEntry");
        sdk.registerWxEntry(intent, iwxapiEventHandler);
    }

    /**
     * Hands a WeChat SDK response straight to the implementation, with no logging.
     */
    public void wxResponse(BaseResp baseResp){
        sdk.wxResponse(baseResp);
    }
}
