/*
 * Process-wide in-memory store for data the SDK fetches or is configured with: app info, user
 * info, switches, welfare activity info, role info, ad-platform flags and keys, and invite data.
 * It is a lazily created singleton. Most members are plain get/set pairs, and the derived checks
 * near the end read from these same fields. Nothing here is persisted, so all values last only as
 * long as the process.
 */
package com.lanrenia.welfaresdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;

public class CacheHelper {

    /**
     * volatile so the double-checked locking in getHelper publishes a fully constructed instance.
     */
    private static volatile CacheHelper helper;
    private AppInfo appInfo;
    private UserInfoBean userInfo;

    private String GameCoin;

    private SwitchInfoBean switchInfoBean;
    private WelfareActInfoBean welfareBean;
    private GameRoleInfo gameRoleInfo;

    /**
     * The GDT keys and invite strings start as empty strings, not null.
     */
    private String GDTUserActionSetID = "";
    private String GDTAppKey = "";

    /**
     * ThirdSupportUtil reads these flags, and AnalysisHelper uses the answers to decide which
     * observers to subscribe.
     */
    private boolean ifTTSupport;
    private boolean ifKSSupport;
    private boolean ifGDTSupport;
    private String inviteCode = "";
    private String inviteQrCode = "";
    private int inviteStatus;

    private Context applicationContext = null;

    public static CacheHelper getHelper() {
        if (helper == null) {
            synchronized (CacheHelper.class) {
                if (helper == null) {
                    helper = new CacheHelper();
                }
            }
        }
        return helper;
    }

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }

    public boolean isIfTTSupport() {
        return ifTTSupport;
    }

    public void setIfTTSupport(boolean ifTTSupport) {
        this.ifTTSupport = ifTTSupport;
    }

    public boolean isIfKSSupport() {
        return ifKSSupport;
    }

    public void setIfKSSupport(boolean ifKSSupport) {
        this.ifKSSupport = ifKSSupport;
    }

    public boolean isIfGDTSupport() {
        return ifGDTSupport;
    }

    public void setIfGDTSupport(boolean ifGDTSupport) {
        this.ifGDTSupport = ifGDTSupport;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public void setGameRoleInfo(GameRoleInfo gameRoleInfo) {
        this.gameRoleInfo = gameRoleInfo;
    }

    public WelfareActInfoBean getWelfareBean() {
        return welfareBean;
    }

    public void setWelfareBean(WelfareActInfoBean welfareBean) {
        this.welfareBean = welfareBean;
    }

    public SwitchInfoBean getSwitchInfoBean() {
        // Created lazily, so this getter never returns null. A null passed to the setter is
        // replaced by a fresh bean on the next read.
        if (switchInfoBean == null) switchInfoBean = new SwitchInfoBean();
        return switchInfoBean;
    }

    public void setSwitchInfoBean(SwitchInfoBean switchInfoBean) {
        this.switchInfoBean = switchInfoBean;
    }

    public AppInfo getAppInfo() {
        // Same lazy creation as getSwitchInfoBean, so callers always get an AppInfo object.
        if (appInfo == null) appInfo = new AppInfo();
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public UserInfoBean getUserInfo() {
        // Same lazy creation, which lets isRealName and isAdult read the user info without a null
        // check.
        if (userInfo == null) userInfo = new UserInfoBean();
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfoBean) {
        this.userInfo = userInfoBean;
    }

    public String getGameCoin() {
        return GameCoin;
    }

    public void setGameCoin(String gameCoin) {
        this.GameCoin = gameCoin;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteQrCode() {
        return inviteQrCode;
    }

    public void setInviteQrCode(String inviteQrCode) {
        this.inviteQrCode = inviteQrCode;
    }

    public boolean isNeedGetInviteInfo() {
        // True only when both the invite code and the QR code are null or empty.
        return TextUtils.isEmpty(inviteCode) && TextUtils.isEmpty(inviteQrCode);
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public String getWeChatBindPublicAccount() {
        // Reads the field directly instead of calling getAppInfo, so an app info that was never
        // set yields "" without creating one.
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPublic_accounts())) {
            return appInfo.getPublic_accounts();
        }
        return "";
    }

    public String getServicePublicAccount() {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getPublic_accounts2())) {
            return appInfo.getPublic_accounts2();
        }
        return "";
    }

    public boolean isBindWechat() {
        // True only when welfare info is present and its is_auth is exactly "2".
        return getHelper().getWelfareBean() != null && "2".equals(getHelper().getWelfareBean().is_auth);
    }

    public boolean isOpenAntiAddiction() {
        // Goes through getSwitchInfoBean, so if no switches were ever set, the result is the
        // default bean's value.
        return getHelper().getSwitchInfoBean().getAddiction_switch();
    }

    public boolean isRealName() {
        return getHelper().getUserInfo().isRealName();
    }

    public boolean isAdult() {
        // Only an is_limit value of 4 counts as adult. Any other value gives false.
        return getHelper().getUserInfo().is_limit == 4;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        // A null argument is ignored, so a context, once set, cannot be cleared through this
        // setter.
        if (applicationContext != null) {
            this.applicationContext = applicationContext;
        }
    }
}
