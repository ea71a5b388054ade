package com.lanrenia.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;

/**
 * A short example game: the host's part. It inits the SDK, and logs in once init has succeeded.
 * The ids and keys are those the stand-in server registers for its example app.
 */
public class ExampleGameActivity extends Activity {

    static final String APP_ID = "1001", APP_KEY = "stubAppKey7477", TG_KEY = "stubTgKey7477";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                YXSDK.getInstance().login(ExampleGameActivity.this);
            }

            @Override
            public void onFailed(SDKException e) {
                Log.e("ExampleGame", "init failed: " + e.getErrorMsg());
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult result) {
                Log.i("ExampleGame", "login: " + result.getUid());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(SDKException e) {
                Log.e("ExampleGame", "login failed: " + e.getErrorMsg());
            }
        });
        YXSDK.getInstance().init(this, new InitParams(APP_ID, APP_KEY, "android", TG_KEY,
                "示例游戏", "1001", "示例游戏", "1001", "wx0000000000000000"));
        YXSDK.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YXSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YXSDK.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YXSDK.getInstance().onDestroy(this);
    }
}
