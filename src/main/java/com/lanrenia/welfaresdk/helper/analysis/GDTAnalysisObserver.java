/*
 * Forwards app lifecycle, account and payment events to the GDT action SDK as one of the analysis
 * observers. The SDK is initialised on application create with the set id, the app key and the
 * channel. Every resume then logs an app start, and on API 23 and later this first needs
 * READ_PHONE_STATE. If that permission is missing, it is requested with code 111, and
 * onRequestPermissionsResult logs the start only when all results are granted. Login,
 * registration, payment and level events also set the user's unique id.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.ipaynow.plugin.log.LogUtils;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 广点通数据监听
 */
public class GDTAnalysisObserver implements IBaseAnalysisObserver {

    @Override
    public void onApplicationCreate(Application application, AppInitParams appInitParams) {
        GDTAction.init(application, appInitParams.getGDTUserActionSetID(), appInitParams.getGDTAppKey(), AnalysisHelper.getInstance().getChannelID(application));
    }

    @Override
    public void onResume(Context context) {
        // Runs on every resume, so an app start is logged on each resume while the permission is
        // held.
        reportAppStart(context);
    }

    @Override
    public void onFragmentResume(Context context, String tag) {

    }

    @Override
    public void onFragmentPause(Context context, String tag) {

    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only on the request code used in checkAndRequestPermission; other codes are
        // ignored.
        if (requestCode == 111) {
            // 如果请求被取消，结果数组将为空
            if (hasAllPermissionsGranted(grantResults)) {
                GDTAction.logAction(ActionType.START_APP);
            }
        }
    }

    /**
     * 检查是否有申请的权限
     *
     * @param grantResults 权限结果
     * @return 返回这次申请是否都有授权
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array skips the loop and returns true, so a cancelled request still
        // logs the app start.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onLauncherCreate(Context context) {

    }

    /**
     * Account login and phone login differ only in the method name passed to onLogin.
     */
    @Override
    public void onAccountLogin(Context context, String userID, String userName) {
        //游戏账号登录
        ActionUtils.onLogin("account_login", true);
        //设置用户的唯一ID，可用于标记游戏内参与活动的用户
        GDTAction.setUserUniqueId(userID);
    }

    @Override
    public void onLoginByPhone(Context context, String userID, String userName) {
        //游戏账号登录
        ActionUtils.onLogin("phone_login", true);
        //设置用户的唯一ID，可用于标记游戏内参与活动的用户
        GDTAction.setUserUniqueId(userID);
    }

    @Override
    public void onRegister(Context context, String userID, String userName) {
        //游戏注册
        ActionUtils.onRegister("account_register", true);
        //设置用户的唯一ID，可用于标记游戏内参与活动的用户
        GDTAction.setUserUniqueId(userID);
    }

    @Override
    public void onLogout(String userID, String userName) {

    }

    @Override
    public void onExitApp(Context context, String userID, String userName) {

    }
    /**
     * 上报充值金额
     * @param userID
     * @param userName
     * @param orderInfo
     * @param gameRoleInfo
     * @param onlyThird 是否只上报第三方
     */
    @Override
    public void onPaymentSuccess(Context context, String userID, String userName, OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird) {
        //1、下单参数中传递了Realamount（真实金额），采用真实金额上报
        //2、下单参数中未传递Realamount（真实金额），则采用Amount上报
        if(orderInfo.getRealamount() > 0){
            LogUtils.d("YXSDK", "手游币上报真实金额:" + orderInfo.getRealamount());
            // Amount in cents: 12.9 becomes 1290.
            ActionUtils.onPurchase("金币", "金币", "", 1, orderInfo.getPayChannel() + "", "CNY", (int) Math.round(orderInfo.getRealamount() * 100), true);
            GDTAction.setUserUniqueId(userID);
        }else {
            // Falls back to amount when realamount is zero or negative, with the same conversion
            // to cents: 6.0 gives 600.
            ActionUtils.onPurchase("金币", "金币", "", 1, orderInfo.getPayChannel() + "", "CNY", (int) Math.round(orderInfo.getAmount() * 100), true);
            GDTAction.setUserUniqueId(userID);
        }

    }

    /**
     * Of the role data, only the level is reported.
     */
    @Override
    public void onPlayerInfoChange(Context context, String userID, String userName, String serverID, String roleID, String roleName, int level, String score, GameRoleInfo gameRoleInfo) {
        //上传玩家的角色数据信息
        ActionUtils.onUpdateLevel(level);
        //设置用户的唯一ID，可用于标记游戏内参与活动的用户
        GDTAction.setUserUniqueId(userID);
    }

    /**
     * APP启动事件上报
     *
     * @param context
     */
    private void reportAppStart(Context context) {
        // Runtime permissions exist from API 23 on, so older versions log the start right away.
        if (Build.VERSION.SDK_INT >= 23) {
            checkAndRequestPermission(context);
        } else {
            GDTAction.logAction(ActionType.START_APP);
        }
    }

    private void checkAndRequestPermission(Context context) {
        List<String> lackedPermission = new ArrayList<>();
        // Only READ_PHONE_STATE is checked, so the list holds zero or one entry.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        // 权限都已经有了，直接上报
        if (lackedPermission.size() == 0) {
            GDTAction.logAction(ActionType.START_APP);
        } else { // 请求权限方法
            // The request needs the context to be an Activity, because it is cast to one whenever
            // the permission is missing.
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 结果通过onRequestPermissionsResult回调
            ActivityCompat.requestPermissions((Activity) context, requestPermissions, 111);
        }
    }
}
