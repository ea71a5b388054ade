/*
 * Shows the order a host game follows with the SDK adapter: set the user listener, call init,
 * start login only from init's success callback, and forward resume, pause and destroy to the
 * adapter after each matching super call. Login results are only logged.
 */
package com.lanrenia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNAdapters;

/**
 * A short example game of the platform: the host's part. It gets the channel's adapter, inits it,
 * and logs in once init has succeeded; the lifecycle goes to the adapter.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Fetched when the activity object is built, before onCreate, so every lifecycle method below
     * uses the same adapter instance.
     */
    private final SsjjFNAdapter fn = FNAdapters.getAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init, so the listener is already in place when onSucceed starts login.
        fn.setUserListener(new SsjjFNUserListener() {
            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                Log.i("ExampleGame", "login: " + user.uid);
            }

            @Override
            public void onLoginCancel() {
            }

            @Override
            public void onLoginFailed(String msg) {
                Log.e("ExampleGame", "login failed: " + msg);
            }

            @Override
            public void onLogout() {
            }
        });
        fn.init(this, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                // The qualified this is needed because a plain this here would be the init
                // listener, not the activity.
                fn.login(ExampleGameActivity.this);
            }

            @Override
            public void onFailed(String msg) {
                Log.e("ExampleGame", "init failed: " + msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        fn.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fn.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fn.onDestroy();
    }
}
