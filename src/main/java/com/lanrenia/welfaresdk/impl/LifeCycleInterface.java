package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lanrenia.welfaresdk.api.bean.AppInitParams;

/**
 * 生命周期接口
 */
public interface LifeCycleInterface {

    /**
     * Account switching sits beside the lifecycle calls, but it is not an activity callback.
     */
    void switchAccount(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onApplicationCreate(Application application, AppInitParams initParams);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Takes no Activity, unlike the activity callbacks above.
     */
    void onConfigurationChanged(Configuration newConfig);
}
