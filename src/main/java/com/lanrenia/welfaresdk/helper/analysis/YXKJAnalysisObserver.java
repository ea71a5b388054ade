/*
 * Forwards the SDK's lifecycle, account, payment and role events to AnalyAgent, with no conditions
 * except for virtual payments. It holds no state. Payment and role-change both copy the fields of
 * GameRoleInfo into a new RoleInfoBean and pass it with the flat arguments. Payments marked as
 * virtual are dropped before anything is built, and the fragment, create, destroy, application,
 * activity-result and permission callbacks do nothing.
 */
package com.lanrenia.welfaresdk.helper.analysis;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * 日志管理器，用以记录sdk的事件日志
 */
public class YXKJAnalysisObserver implements IBaseAnalysisObserver {

    public YXKJAnalysisObserver(){

    }

    @Override
    public void onLauncherCreate(Context context) {

    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Unlike the AppLog observer, resume and pause are forwarded with no reporting switch.
        AnalyAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        AnalyAgent.onPause(context);
    }

    @Override
    public void onFragmentResume(Context context, String fragmentName) {

    }

    @Override
    public void onFragmentPause(Context context, String fragmentName) {

    }

    @Override
    public void onAccountLogin(Context context, String sUserId, String sUserName) {
        AnalyAgent.onLogin(sUserId, sUserName);
    }

    @Override
    public void onLoginByPhone(Context context, String sUserId, String sUserName) {
        // Phone login goes to its own AnalyAgent call, so it stays apart from account login.
        AnalyAgent.onLoginWithPhone(sUserId, sUserName);
    }

    @Override
    public void onRegister(Context context, String sUserId, String sUserName) {
        AnalyAgent.onRegister(sUserId, sUserName);
    }

    @Override
    public void onPaymentSuccess(Context context, String sUserId, String sUserName,
                                 OrderInfo orderInfo, GameRoleInfo gameRole, boolean isVirtualPay) {
        // Only non-virtual payments reach AnalyAgent.onPayment. A virtual pay returns before
        // gameRole is touched, so gameRole may be null there.
        if (isVirtualPay) {
            return;
        }
        // For real payments gameRole must be non-null, because every field of the bean is read
        // from it. The int level becomes a string through +"", so 15 becomes "15".
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRole.getCreateRoleTime());
        roleInfoBean.setRoleAccumulatesRecharge(gameRole.getRoleAccumulatesRecharge());
        roleInfoBean.setRoleCumulativeLoginDays(gameRole.getRoleCumulativeLoginDays());
        roleInfoBean.setRoleId(gameRole.getGameRoleID());
        roleInfoBean.setRoleLastLoginTime(gameRole.getRoleLastLoginTime());
        roleInfoBean.setRoleLevel(gameRole.getGameRoleLevel()+"");
        roleInfoBean.setRoleName(gameRole.getGameRoleName());
        roleInfoBean.setRoleRechargeDay(gameRole.getRoleRechargeDay());
        roleInfoBean.setSid(gameRole.getServerID());
        roleInfoBean.setsName(gameRole.getServerName());
        roleInfoBean.setsStartTime(gameRole.getServerStartTime());
        roleInfoBean.setUid(sUserId);
        roleInfoBean.setUsername(sUserName);
        roleInfoBean.setRolePower(gameRole.getGameRolePower());
        // The amount is sent as a string built from getAmount(), not the real amount. A null role
        // id is replaced by "", while the server id is passed as it is.
        AnalyAgent.onPayment(sUserId, sUserName, orderInfo.getsPOrderID(), orderInfo.getProductID(), orderInfo.getAmount()+"", orderInfo.getCurrencyCode(),
                gameRole.getGameRoleID() == null ? "" : gameRole.getGameRoleID(), gameRole.getServerID(), roleInfoBean);
    }

    @Override
    public void onPlayerInfoChange(Context context, String sUserId, String sUserName, String serverId,
                                   String gameRoleId, String gameRoleName, int gameRoleLevel, String gameRolePower,
                                   GameRoleInfo gameRole) {
        // This bean is built the same way as in onPaymentSuccess, so gameRole must be non-null
        // here too.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setCreateRoleTime(gameRole.getCreateRoleTime());
        roleInfoBean.setRoleAccumulatesRecharge(gameRole.getRoleAccumulatesRecharge());
        roleInfoBean.setRoleCumulativeLoginDays(gameRole.getRoleCumulativeLoginDays());
        roleInfoBean.setRoleId(gameRole.getGameRoleID());
        roleInfoBean.setRoleLastLoginTime(gameRole.getRoleLastLoginTime());
        roleInfoBean.setRoleLevel(gameRole.getGameRoleLevel()+"");
        roleInfoBean.setRoleName(gameRole.getGameRoleName());
        roleInfoBean.setRoleRechargeDay(gameRole.getRoleRechargeDay());
        roleInfoBean.setSid(gameRole.getServerID());
        roleInfoBean.setsName(gameRole.getServerName());
        roleInfoBean.setsStartTime(gameRole.getServerStartTime());
        roleInfoBean.setUid(sUserId);
        roleInfoBean.setUsername(sUserName);
        roleInfoBean.setRolePower(gameRole.getGameRolePower());

        // The flat arguments come from the method parameters, not from gameRole, so the two
        // sources can differ. The int level is sent as a string, for example 15 becomes "15".
        AnalyAgent.setGameRoleInfo(sUserId, sUserName, serverId, gameRoleId, gameRoleName, gameRoleLevel+"", roleInfoBean);
    }

    @Override
    public void onLogout(String sUserId, String sUserName) {
        AnalyAgent.onLogout(sUserId, sUserName);
    }

    @Override
    public void onExitApp(Context context, String sUserId, String sUserName) {
        // Exit is forwarded with the user only; no Context is passed on.
        AnalyAgent.onExitApp(sUserId, sUserName);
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
}
