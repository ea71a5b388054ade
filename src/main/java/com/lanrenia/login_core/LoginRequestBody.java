/*
 * Carries the activity for a third-party login request; it can be set, but no getter reads it
 * back.
 */
package com.lanrenia.login_core;

import android.app.Activity;

/**
 * 第三方登录请求
 */
public class LoginRequestBody {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
