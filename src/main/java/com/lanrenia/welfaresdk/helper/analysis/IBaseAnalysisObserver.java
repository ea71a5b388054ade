/*
 * Contract an analytics channel implements to receive SDK events: app start, activity and fragment
 * lifecycle, activity and permission results, and account, payment, role and exit events. Every
 * method returns void, so an observer cannot send a result back through the subject that calls it.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * 数据上报观察者：一个上报渠道一个实现
 */
public interface IBaseAnalysisObserver {

    /**
     * Receives the Application and its init params rather than a Context like most other methods.
     */
    void onApplicationCreate(Application application, AppInitParams initParams);

    void onLauncherCreate(Context context);

    void onCreate(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onDestroy(Context context);

    void onFragmentResume(Context context, String fragmentName);

    void onFragmentPause(Context context, String fragmentName);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * Has no Context argument; an implementation that needs one must keep it from an earlier call.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onAccountLogin(Context context, String sUserId, String sUserName);

    void onLoginByPhone(Context context, String sUserId, String sUserName);

    void onRegister(Context context, String sUserId, String sUserName);

    /**
     * onlyThird arrives together with the order and role info; its meaning is left to each
     * implementation.
     */
    void onPaymentSuccess(Context context, String sUserId, String sUserName,
                          OrderInfo orderInfo, GameRoleInfo gameRoleInfo, boolean onlyThird);

    void onPlayerInfoChange(Context context, String sUserId, String sUserName, String serverId,
                            String roleId, String roleName, int currentLevel, String score, GameRoleInfo gameRoleInfo);

    void onLogout(String sUserId, String sUserName);

    void onExitApp(Context context, String sUserId, String sUserName);
}
