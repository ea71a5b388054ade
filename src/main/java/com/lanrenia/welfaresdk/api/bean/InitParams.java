/*
 * Holds the fixed set of app identifiers and keys handed to YXSDK.init. All nine values are set
 * only by the constructor and exposed through getters with no setters, so an instance cannot
 * change after it is built.
 */
package com.lanrenia.welfaresdk.api.bean;

/**
 * 初始化参数
 */
public class InitParams {

    private String appID; //你的游戏对应平台的游戏ID
    private String appKey; //游戏的密钥
    private String platform; //渠道
    private String tgKey;
    private String TTAppName;
    private String TTAppId;
    private String KSAppName;
    private String KSAppId;
    private String weChatAppId;

    /**
     * @param appID       你的游戏对应平台的游戏ID
     * @param appKey      游戏的密钥
     */
    public InitParams(String appID, String appKey, String platform,String tgKey,String TTAppName,
                      String TTAppId,String KSAppName,String KSAppId,String weChatAppId) {
        // Arguments are positional and all Strings, so swapping two of them still compiles. Nulls
        // are stored as given.
        this.appID = appID;
        this.appKey = appKey;
        this.platform = platform;
        this.tgKey = tgKey;
        this.TTAppName = TTAppName;
        this.TTAppId = TTAppId;
        this.KSAppName = KSAppName;
        this.KSAppId = KSAppId;
        this.weChatAppId = weChatAppId;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTgKey() {
        return tgKey;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public String getTTAppId() {
        return TTAppId;
    }

    public String getKSAppName() {
        return KSAppName;
    }

    public String getKSAppId() {
        return KSAppId;
    }

    public String getWeChatAppId() {
        return weChatAppId;
    }
}
