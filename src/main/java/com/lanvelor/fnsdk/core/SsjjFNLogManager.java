package com.lanvelor.fnsdk.core;

/**
 * 平台日志管理。
 */
public class SsjjFNLogManager {

    private static SsjjFNLogManager instance;

    public static synchronized SsjjFNLogManager getInstance() {
        if (instance == null) {
            instance = new SsjjFNLogManager();
        }
        return instance;
    }

    /** 7477 是国内渠道，不是海外平台。 */
    public boolean isOverseaPlatform() {
        return false;
    }
}
