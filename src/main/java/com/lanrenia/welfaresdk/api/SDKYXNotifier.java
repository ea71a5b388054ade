/*
 * Keeps one shared set of result callbacks for init, login, logout, exit and pay. Each slot starts
 * as an anonymous implementation that only writes the method name to the Android log under TAG and
 * ignores its arguments, so a getter returns a usable object until a setter replaces it. Setters
 * overwrite a slot and return the shared instance, so several can be chained after getInstance().
 * Getters return whatever the field holds at call time, so a reference fetched before a later set
 * still points at the old callback.
 */
package com.lanrenia.welfaresdk.api;

import android.util.Log;

import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.api.listener.LogoutNotifier;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;

public class SDKYXNotifier {
    public static final String TAG = "SDKYXNotifier";
    /**
     * Created lazily by getInstance(). The constructor is private, so this is the only instance,
     * which is why the setters can return it in place of this.
     */
    private static SDKYXNotifier INSTANCE;

    /**
     * Default used until setInitNotifier is called. Passing null to a setter makes the matching
     * getter return null.
     */
    private InitNotifier initNotifier = new InitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "InitNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG, "InitNotifier.onFailed");
        }
    };

    private LoginNotifier loginNotifier = new LoginNotifier() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.i(TAG, "LoginNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "LoginNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG, "LoginNotifier.onFailed");
        }
    };

    private LogoutNotifier logoutNotifier = new LogoutNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "LogoutNotifier.onSuccess");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG, "LogoutNotifier.onFailed");
        }
    };

    private ExitNotifier exitNotifier = new ExitNotifier() {
        @Override
        public void onSuccess() {
            Log.i(TAG, "ExitNotifier.onSuccess");
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "ExitNotifier.onCancel");
        }

        @Override
        public void onFailed(SDKException e) {
            Log.i(TAG, "ExitNotifier.onFailed");
        }
    };

    /**
     * Default pay callback logs only which outcome fired; the order IDs and extras passed in are
     * dropped.
     */
    private PayNotifier payNotifier = new PayNotifier() {
        @Override
        public void onSuccess(String cpOrderID, String sdkOrderID, String cpExtrasParams) {
            Log.i(TAG, "PayNotifier.onSuccess");
        }

        @Override
        public void onCancel(String cpOrderID) {
            Log.i(TAG, "PayNotifier.onCancel");
        }

        @Override
        public void onFailed(String cpOrderID, String sdkOrderID, String cpExtrasParams) {
            Log.i(TAG, "PayNotifier.onFailed");
        }
    };

    /**
     * Double-checked: the unsynchronized null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static SDKYXNotifier getInstance() {
        if (INSTANCE == null) {
            synchronized (SDKYXNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SDKYXNotifier();
                }
            }
        }
        return INSTANCE;
    }

    private SDKYXNotifier() {
    }

    /**
     * 初始化监听器
     */
    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * Returns the singleton rather than this, but the two are the same object, so chained calls
     * like setInitNotifier(a).setPayNotifier(b) act on one instance.
     */
    public SDKYXNotifier setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return INSTANCE;
    }

    /**
     * 登录监听器
     */
    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public SDKYXNotifier setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return INSTANCE;
    }


    /**
     * 登出监听器
     */
    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public SDKYXNotifier setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return INSTANCE;
    }


    /**
     * 退出监听器
     */
    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public SDKYXNotifier setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return INSTANCE;
    }

    /**
     * 支付监听器
     */
    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public SDKYXNotifier setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return INSTANCE;
    }

}
