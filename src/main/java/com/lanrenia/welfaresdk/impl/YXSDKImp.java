/*
 * Abstract base for a platform SDK implementation. Subclasses must supply init, login,
 * switchAccount, logout, pay, exit and the two WeChat hooks. The LifeCycleInterface callbacks,
 * role and server reporting, and the float-view methods default to empty bodies, so a subclass
 * overrides only what its platform needs. getOrientation is the one concrete method with logic.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;

/**
 * 定义SDK基本的功能接口；其中包含生命周期管理、平台接口实现；
 */
public abstract class YXSDKImp implements LifeCycleInterface {

    /**
     * 初始化SDK
     *
     * @param initParams
     */
    public abstract void init(Activity activity, InitParams initParams);

    /**
     * 打开登录窗口
     */
    public abstract void login(Activity activity);

    /**
     * 切换账号
     */
    @Override
    public abstract void switchAccount(Activity activity);

    /**
     * 登出
     */
    public abstract void logout(Activity activity);

    /**
     * 上传用户所在服务器
     */
    public void updateGameService(String serverName, String serverId, String roleName, String roleId) {

    }

    /**
     * 上报角色数据
     *
     * @param gameRoleInfo 角色信息
     */
    public void reportRoleData(Activity activity, GameRoleInfo gameRoleInfo) {
    }


    /**
     * 支付
     *
     * @param orderInfo
     */
    public abstract void pay(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo);


    /**
     * Showing or hiding a float view, reporting role data and entering the platform do nothing
     * unless a subclass overrides them.
     */
    public void showFloatView(Activity activity) {

    }

    public void hideFloatView(Activity activity) {

    }

    public void reportUserRoleData(Activity activity, GameRoleInfo roleInfo) {
    }

    public void enterPlatform(Activity activity) {
    }

    /**
     * 获取屏幕方向
     *
     * @param activity
     * @return 如果是true为横向
     */
    public boolean getOrientation(Activity activity) {
        // The value is read from the activity's current Configuration, so it reflects the
        // orientation at call time. Portrait or undefined orientation returns false.
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public abstract void exit(Activity activity);

    /**
     * Each activity and application lifecycle callback below is an empty default for subclasses to
     * override.
     */
    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }


    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    // application 生命周期

    @Override
    public void onApplicationCreate(Application application, AppInitParams initParams) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Takes an incoming Intent together with a WeChat open SDK event handler. wxResponse receives
     * the resulting BaseResp, and both are left to each platform subclass.
     */
    public abstract void registerWxEntry(Intent data, IWXAPIEventHandler handler);

    public abstract void wxResponse(BaseResp resp);
}
