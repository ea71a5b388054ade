/*
 * Holds the channel settings as public static, non-final fields. The adapter constructor copies
 * the fn_ values into FNConfig, init builds InitParams from the channel entries, and the
 * Application reads the GDT key and action set id. Changes therefore have to be made before those
 * points.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig7477FL {
    /**
     * fnsdk版本：1.2.4
     */
    public static String VERSION = "1.2.4";

    //===============================================fnsdk相关config==============================================
    public static String fn_gameId = "YOUR_FN_GAME_ID";//认证信息id
    public static String fn_platformId = "752";//渠道id
    public static String fn_platformTag = "7477";


    //===============================================渠道config==============================================
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String platformTag = "pxdlios";
    public static String tgKey = "YOUR_TG_KEY";
    public static String umengKey = "default";
    public static String touTiaoAppName = "pxdlu";
    /**
     * This is an int, unlike its neighbours, and init converts it to a String for InitParams.
     */
    public static int touTiaoAppId = 0;
    public static String KS_APPNAME = "xiaoda";
    public static String KS_APPID = "YOUR_KS_APP_ID";
    public static String userActionSetID = "YOUR_USER_ACTION_SET_ID";
    public static String appSecretKey = "YOUR_APP_SECRET_KEY";
    public static String wxAppId = "default";
    public static String qqAppId = "default";


}
