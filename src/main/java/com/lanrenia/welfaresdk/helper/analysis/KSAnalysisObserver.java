/*
 * Reports app activation, page visits, registration, payments and level changes to the TurboAgent
 * SDK as an analysis observer. The SDK is set up from onLauncherCreate with an app name and id
 * read from SPUtil and the channel from AnalysisHelper. Setup sets isInit, and every reporting
 * callback returns early until it is true. During setup, an OAID listener saves the first valid
 * OAID when none is stored and then unregisters itself, and activation is reported last.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ipaynow.plugin.log.LogUtils;
import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.utils.Logger;

/**
 * 快手SDK
 */
public class KSAnalysisObserver implements IBaseAnalysisObserver {

    /**
     * Set only by initKSSDK; it guards every TurboAgent call outside setup.
     */
    private boolean isInit = false;

    @Override
    public void onLauncherCreate(Context context) {
        initKSSDK(context, SPUtil.get("7477_KSAppName"), SPUtil.get("7477_KSAppId"));
    }

    @Override
    public void onResume(Context context) {
        if (!isInit) {
            return;
        }
        // Page events need the context to be an Activity.
        TurboAgent.onPageResume((Activity) context);
    }

    @Override
    public void onPause(Context context) {
        if (!isInit) {
            return;
        }
        TurboAgent.onPagePause((Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        if (!isInit) {
            return;
        }
        // Also removes the OAID listener if it has not fired yet.
        TurboAgent.unRegisterOAIDListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onAccountLogin(Context context, String userID, String userName) {

    }

    @Override
    public void onLogout(String userID, String userName) {

    }

    @Override
    public void onLoginByPhone(Context context, String userID, String userName) {

    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {

    }

    @Override
    public void onRegister(Context context, String userID, String userName) {
        if (!isInit) {
            return;
        }
        // Registration is reported without the user id or name.
        TurboAgent.onRegister();
    }

    @Override
    public void onPaymentSuccess(Context context, String userID, String userName, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        if (!isInit) {
            return;
        }
        // 1、下单参数中传递了Realamount（真实金额），采用真实金额上报
        // 2、下单参数中未传递Realamount（真实金额），则采用Amount上报
        if (orderInfo.getRealamount() > 0) {
            LogUtils.d("YXSDK", "手游币上报真实金额:" + orderInfo.getRealamount());
            TurboAgent.onPay(orderInfo.getRealamount());
        } else {
            TurboAgent.onPay(orderInfo.getAmount());
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String userID, String userName, String serverID, String roleID, String roleName, int level, String score, GameRoleInfo gameRoleInfo) {
        if (!isInit) {
            return;
        }
        // Only the level is reported from the role data.
        TurboAgent.onGameUpgradeRole(level);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onExitApp(Context context, String userID, String userName) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onFragmentPause(Context context, String tag) {

    }

    @Override
    public void onFragmentResume(Context context, String tag) {

    }

    /**
     * 接入快手SDK
     *
     * @param context
     * @param ksAppName
     * @param ksAppId
     */
    private void initKSSDK(Context context, String ksAppName, String ksAppId) {
        Logger.i("快手SDK ksAppId->" + ksAppId);
        Logger.i("快手SDK ksAppName->" + ksAppName);
        // Debug mode follows the SDK's isDebug setting.
        TurboConfig.TurboConfigBuilder builder = TurboConfig.TurboConfigBuilder.create(context)
                .setEnableDebug(SDKConfig.getInternal().isDebug)//是否启用debug模式
                .setAppChannel(AnalysisHelper.getInstance().getChannelID(context))//渠道号
                .setAppName(ksAppName)//appName
                .setAppId(ksAppId);//appId
        TurboConfig config = builder.build();
        TurboAgent.init(config);
        // The flag is set right after init, before the OAID listener is registered and activation
        // is reported.
        isInit = true;
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                Logger.i("快手SDK oaid->" + oaid);
                // A stored OAID is never overwritten, so the first one saved stays.
                if (TextUtils.isEmpty(SPUtil.get("DEVICE_OAID", ""))) {
                    SPUtil.save("DEVICE_OAID", oaid);
                }
                //使用后注销监听器
                TurboAgent.unRegisterOAIDListener();
            }
        });
        TurboAgent.onAppActive();
    }
}
