/*
 * Holds the SDK's shared settings: the debug flag, the OS value sent with requests, the endpoint
 * prefixes, the HTTP timeout, the SharedPreferences file and key names, and the SDK version. Each
 * URL getter joins the portal host from Constants with a fixed path. The collect endpoint can be
 * replaced through the "analy.collect" system property.
 */
package com.lanrenia.sdk.analy.data;

/**
 * 常量
 */
public class Config {
    /**
     * DEBUG is not final, but mPortalHost_Global reads it once when this class is initialized.
     * Setting DEBUG after that does not switch the collect host.
     */
    public static boolean DEBUG = false;

    public static String IDENTIFY = "YXKJ_CPS";
    /**
     * OS类型
     */
    public static final String URL_PARAM_OS = "android";

    /**
     * 标记默认渠道的值
     */
    public static String getDefaultChannel() {
        return "unknown";
    }

    /**
     * Constants resolves this from the "analy.portal" system property when that class loads. The
     * property has to be set before either class is first touched, or the default host stays in
     * effect.
     */
    private static final String mPortalHost = Constants.mPortalHost;
    public static final String mPortalPort = "";
    private static final String mPortalProtocol = "https://";

    /**
     * 服务器目录
     */
    private static final String mDirectory = "";

    /**
     * tg接口
     */
    private static final String mPortalHost_Global = DEBUG ? "test-collect.example/" : "collect.example/";
    public static final String mPortalAddressGlobal = mDirectory;

    /**
     * h5接口
     */
    public static final String mPortalAddressH5 = mDirectory + "h5tj/index.php/";

    /**
     * 第三方接口
     */
    public static final String mPortalAddressTparty = mDirectory + "mcv_third/index.php/";

    /**
     * This getter reads the system property on every call, so it can be overridden at runtime. The
     * other getters are built from values fixed at class load.
     */
    public static String getUrlGlobal() {
        return System.getProperty("analy.collect", mPortalProtocol + mPortalHost_Global);
    }

    /**
     * 获取H5接口前缀
     */
    public static String getUrlH5() {
        // The pieces are joined as they are, with no separator added here. The host value must
        // therefore carry its own trailing slash, as the default in Constants does.
        return mPortalHost + mPortalPort + mPortalAddressH5;
    }

    /**
     * 第三方
     */
    public static String getUrlTparty() {
        return mPortalHost + mPortalPort + mPortalAddressTparty;
    }

    /**
     * 获取TG接口前缀
     */
    public static String getUrlTG() {
        // Same joining rule as getUrlH5, using the TG path instead.
        return mPortalHost + mPortalPort + mPortalAddressGlobal;
    }

    /**
     * http请求超时设置
     */
    public static int mTimeout = 9 * 1000;

    /***************************SP相关***********************************/
    // SP文件名
    public static final String PREFSNAME = "YXKJ_CPS_PREFS";
    // 设备分配的UUID
    public static final String SPKEY_DEVICE_UUID = "YXKJ_DEVICE_UUID";
    // 设备IMEI
    public static final String SPKEY_DEVICE_IMEI = "YXKJ_DEVICE_IMEI";
    // 设备MAC
    public static final String SPKEY_DEVICE_MAC = "YXKJ_DEVICE_MAC";
    // 设备IP
    public static final String SPKEY_DEVICE_IP = "YXKJ_DEVICE_IP";
    // 设备ANDROIDID
    public static final String SPKEY_DEVICE_ANDROIDID = "YXKJ_DEVICE_ANDROIDID";
    // 设备OAID
    public static final String SPKEY_DEVICE_OAID = "YXKJ_DEVICE_OAID";
    // 唯一设备码
    public static final String SPKEY_UNIQUEDID = "YXKJ_DEVICE_UNIQUEDID";
    // 上传设备信息的sdk versioncode
    public static final String SPKEY_SDK_VERSIONCODE = "SPKEY_SDK_VERSIONCODE";
    // 上传设备信息的sdk versionName
    public static final String SPKEY_SDK_VERSIONNAME = "SPKEY_SDK_VERSIONNAME";

    // SDK版本号
    public final static int VERSION_CODE = 207;
    /**
     * GlobalAgent.versionInfo sends both version constants as cpssdk_vercode and cpssdk_vername,
     * so change them together.
     */
    public final static String VERSION_NAME = "2.0.7";
}
