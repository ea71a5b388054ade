package com.lanrenia.welfaresdk.api.bean;

/**
 * Application 初始化参数
 */
public class AppInitParams {

    /**
     * Plain holder with no checks; both values stay null unless set.
     */
    private String GDTUserActionSetID;
    private String GDTAppKey;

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
}
