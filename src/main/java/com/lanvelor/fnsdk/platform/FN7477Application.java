/*
 * Runs at process start, before any Activity, and hands YXSDK the GDT app key and user action set
 * id from FNConfig7477FL through AppInitParams. Android only runs this class if the manifest names
 * it as the application.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;
import android.content.Context;

import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;

public class FN7477Application extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitParams params = new AppInitParams();
        //gdt
        params.setGDTAppKey(FNConfig7477FL.appSecretKey);
        params.setGDTUserActionSetID(FNConfig7477FL.userActionSetID);
        YXSDK.getInstance().onApplicationCreate(this, params);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
