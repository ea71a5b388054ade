/*
 * Forwards the SDK's lifecycle, account, payment and role events to the AppLog analytics library
 * through AppLog and GameReportHelper. AppLog is initialized in onLauncherCreate only when
 * ThirdSupportUtil.ifTTReport() is true, and onResume and onPause use the same check. Login,
 * register, payment, role, logout and exit events are sent without that check. Login, register,
 * payment and role events end by setting AppLog's unique user ID to sUserId, while logout and exit
 * clear it with null. The OAID that AppLog reports is saved under "DEVICE_OAID" only if nothing is
 * stored there yet.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.lanrenia.sdk.analy.api.PayChannels;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.ThirdSupportUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TTAnalysisObserver implements IBaseAnalysisObserver {

    private static final String TAG = "TTAnalysisObserver";

    public TTAnalysisObserver() {
    }

    @Override
    public void onLauncherCreate(Context context) {
        if (ThirdSupportUtil.ifTTReport()) {
            // The app name and id are read from SPUtil keys. An empty or null id makes
            // initToutiaoAd return without initializing AppLog.
            initToutiaoAd(context, SPUtil.get("7477_TTAppName"), SPUtil.get("7477_TTAppId"));
        } else {
            // The channel is written both to the SDK logger and to the Android log, so it appears
            // in either log.
            LogUtils.i("不初始化头条，当前渠道-->" + AnalysisHelper.getInstance().getChannelID(context));
            Log.i(TAG, "不初始化头条，当前渠道-->" + AnalysisHelper.getInstance().getChannelID(context));
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        if (ThirdSupportUtil.ifTTReport()) {
            // The session is reported only under the same check that chose whether to initialize
            // AppLog at launch.
            com.bytedance.applog.AppLog.onResume(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (ThirdSupportUtil.ifTTReport()) {
            com.bytedance.applog.AppLog.onPause(context);
        }
    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

    @Override
    public void onAccountLogin(Context context, String sUserId, String sUserName) {
        //账号登陆事件
        GameReportHelper.onEventLogin("account_login", true);
        // Later AppLog events are tagged with this user; logout and exit clear the tag again.
        com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
    }

    @Override
    public void onLoginByPhone(Context context, String sUserId, String sUserName) {
        //手机登陆事件
        GameReportHelper.onEventLogin("phone_login", true);
        com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
    }

    @Override
    public void onRegister(Context context, String sUserId, String sUserName) {
        //注册事件
        GameReportHelper.onEventRegister("account_register", true);
        com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
    }

    @Override
    public void onPaymentSuccess(Context context, String sUserId, String sUserName,
                                 OrderInfo orderInfo, GameRoleInfo gameRole, boolean isVirtualPay) {
        // A positive real amount wins as the reported unit price. Otherwise getAmount() is used;
        // for example, realamount 0 and amount 6 reports 6. If the getters return floating values,
        // the (int) cast truncates, so 6.9 is sent as 6.
        if (orderInfo.getRealamount() > 0) {
            // The real amount is logged through a separate plugin logger before it is reported.
            com.ipaynow.plugin.log.LogUtils.d("YXSDK", "手游币上报真实金额:"+orderInfo.getRealamount());
            // The quantity is fixed at 1 and the success flag at true. The pay channel is mapped
            // through PayChannels.getPayChannel before it is sent.
            GameReportHelper.onEventPurchase(
                    null,
                    orderInfo.getProductName(),      //商品名称
                    orderInfo.getProductID(),           //商品id
                    1,           //商品数量
                    PayChannels.getPayChannel(orderInfo.getPayChannel()),//支付方式
                    orderInfo.getCurrencyCode(),//货币类型
                    true,  //是否支付成功
                    (int) orderInfo.getRealamount());//商品单价
            com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
        } else {
            // This path is taken when realamount is zero or negative. It differs from the branch
            // above only in the price source.
            GameReportHelper.onEventPurchase(
                    null,
                    orderInfo.getProductName(),      //商品名称
                    orderInfo.getProductID(),           //商品id
                    1,           //商品数量
                    PayChannels.getPayChannel(orderInfo.getPayChannel()),//支付方式
                    orderInfo.getCurrencyCode(),//货币类型
                    true,  //是否支付成功
                    (int) orderInfo.getAmount());//商品单价
            com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
        }
    }

    @Override
    public void onPlayerInfoChange(Context context, String sUserId, String sUserName, String serverId,
                                   String gameRoleId, String gameRoleName, int gameRoleLevel, String gameRolePower,
                                   GameRoleInfo gameRole) {
        try {
            // The game_role_info event carries the user and role fields, with role power sent
            // under the key "score".
            JSONObject gameRoleJo = new JSONObject();
            gameRoleJo.put("user_id", sUserId);
            gameRoleJo.put("user_name", sUserName);
            gameRoleJo.put("game_server_id", serverId);
            gameRoleJo.put("game_role_id", gameRoleId);
            gameRoleJo.put("game_role_name", gameRoleName);
            gameRoleJo.put("game_role_level", gameRoleLevel);
            gameRoleJo.put("score", gameRolePower);
            com.bytedance.applog.AppLog.onEventV3("game_role_info", gameRoleJo);

            // A current flag of 1 also reports role creation and 2 reports a level update. Any
            // other flag sends only game_role_info. These calls read the id and level from
            // gameRole, not from the separate gameRoleId and gameRoleLevel parameters, so gameRole
            // must be non-null.
            if (gameRole.getCurrentFlag() == 1) {
                //创角
                GameReportHelper.onEventCreateGameRole(gameRole.getGameRoleID());
            } else if (gameRole.getCurrentFlag() == 2) {
                //升级
                GameReportHelper.onEventUpdateLevel(gameRole.getGameRoleLevel());
            }
            // The user ID is set only after every report in the try block has succeeded.
            com.bytedance.applog.AppLog.setUserUniqueID(sUserId);
        } catch (JSONException e) {
            // Only JSONException is caught. If put throws, the later reports and the user ID
            // update are skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout(String sUserId, String sUserName) {
        try {
            // The logout event is sent before the unique ID is cleared. If building the JSON
            // throws, the ID stays set.
            JSONObject logoutJo = new JSONObject();
            logoutJo.put("user_id", sUserId);
            logoutJo.put("user_name", sUserName);
            com.bytedance.applog.AppLog.onEventV3("logout", logoutJo);
            //清除用户设置
            com.bytedance.applog.AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExitApp(Context context, String sUserId, String sUserName) {
        try {
            // This mirrors onLogout with the "exit" event name: report first, then clear the
            // unique ID.
            JSONObject exitJo = new JSONObject();
            exitJo.put("user_id", sUserId);
            exitJo.put("user_name", sUserName);
            com.bytedance.applog.AppLog.onEventV3("exit", exitJo);
            //清除用户设置
            com.bytedance.applog.AppLog.setUserUniqueID(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onApplicationCreate(Application application, AppInitParams initParams) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private void initToutiaoAd(Context context, String appName, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Logger.i("initToutiaoAd: aid 为空，不初始化");
            return;
        }
        try {
            // The channel from AnalysisHelper becomes AppLog's channel, the same value logged when
            // reporting is off.
            String channel = AnalysisHelper.getInstance().getChannelID(context);
            Logger.d("toutiao channel : " + channel);
            InitConfig config = new InitConfig(appId, channel);
            config.setEnablePlay(true);
            com.bytedance.applog.AppLog.init(context, config);
            // The OAID observer is registered after AppLog.init, and it receives the OAID
            // asynchronously.
            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    Logger.i("initToutiaoAd onOaidLoaded: " + oaid.id);
                    // First write wins: an OAID already saved under "DEVICE_OAID", by this
                    // callback or elsewhere, is never overwritten.
                    if (TextUtils.isEmpty(SPUtil.get("DEVICE_OAID", ""))) {
                        SPUtil.save("DEVICE_OAID", oaid.id);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during init is printed and logged, then swallowed, so launch continues
            // without AppLog.
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }
}
