/*
 * Checks the account's status with the server on a background timer and logs the user out when the
 * server reports an abnormal account. Starting the task cancels any earlier one, then runs a check
 * at once and every ten minutes after that. A failed check only shows the error message. An
 * abnormal result stops the polling and clears the login state on the UI thread.
 */
package com.lanrenia.welfaresdk.helper;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户信息
 */
public class UserHelper {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private volatile static UserHelper INSTANCE;

    private static final String TAG = "UserHelper";

    private Timer timer;
    private TimerTask timerTask;
    /**
     * 10 × 60 × 1000 = 600,000 ms, the time between checks.
     */
    private final long TIME_INTERVAL = 10 * 60 * 1000;

    private UserHelper() {
        timer = new Timer();
    }

    public static UserHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (UserHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserHelper();
                }
            }
        }
        return INSTANCE;
    }
    /*开始定时任务，查询用户信息状况*/
    public void startUserStatusTask() {
        resetTimeTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                getUserStatus();
            }
        };
        // java.util.Timer runs the task on its own thread, the first time with no delay.
        timer.schedule(timerTask, 0, TIME_INTERVAL);
    }

    private void resetTimeTask() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    /*获取用户信息状态
*
* 该接口监测用户状态，若不是正常用户，则注销用户
* */
    private void getUserStatus() {
        HttpController.getInstance().accountStatus(new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean publicBean) {
                if (!publicBean.isNormalUser()) {
                    //注销
                    logout();
                }
            }

            @Override
            public void onError(int code, String message) {
                ToastHelper.show(message);
            }
        });
    }

    private void logout() {
        ToastHelper.show("该账号已注销");
        resetTimeTask();
        // With no active activity, only the toast and the cancellation happen; the login flag,
        // cached user info and display boards stay as they are.
        if (SDKConfig.getInternal().isActive()) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKConfig.getInternal().isLogin = false;
                        AntiAddictionHelper.getHelper().resetFlag();
                        CacheHelper.getHelper().setUserInfo(null);
                        DisplayBoardManager.getInstance().closeAllDisplayBoard();
                        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();
                    }
                });
            }
    }


}
