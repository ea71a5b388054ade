/*
 * Decides whether a logged-in user may continue after login or registration, or before a payment,
 * using the switch and real-name data cached in CacheHelper. A failed check opens a display board
 * on SDKConfig's current activity and returns false, while true means the caller may proceed.
 * checkFromLogin depends on status, which callers set with setStatus and clear with resetFlag.
 */
package com.lanrenia.welfaresdk.helper;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.modules.account.login.TeenagerDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;

public class AntiAddictionHelper {

    public enum LoginStatus {
        NONE,
        LOGIN,
        REGISTER
    }

    private static volatile AntiAddictionHelper instance;
    /**
     * Which flow the next checkFromLogin belongs to. With NONE, the switch below skips the ID
     * prompt.
     */
    LoginStatus status = LoginStatus.NONE;

    public static AntiAddictionHelper getHelper() {
        if (instance == null) {
            instance = new AntiAddictionHelper();
        }
        return instance;
    }

    private AntiAddictionHelper() {
    }

    public boolean checkFromLogin() {
        // When no user is logged in, both checks return true.
        if (SDKConfig.getInternal().isLogin) {
            // With anti-addiction on, any user who is not real-name verified gets the teenager
            // board. This takes precedence over the per-flow switches.
            if (CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
                DisplayBoardManager.getInstance().startDisplayBoard(SDKConfig.getInternal().mActivity, TeenagerDisplay.class);
                return false;
            }

            if (!CacheHelper.getHelper().isRealName()) {
                // For example, status REGISTER with getRegster_fcm true opens ID verification and
                // returns false, while status NONE falls through and returns true.
                switch (status) {
                    case LOGIN:
                        if (CacheHelper.getHelper().getSwitchInfoBean().getLogin_fcm()) {
                            DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, IDVerifyDisplay.class);
                            return false;
                        }
                        break;
                    case REGISTER:
                        if (CacheHelper.getHelper().getSwitchInfoBean().getRegster_fcm()) {
                            DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, IDVerifyDisplay.class);
                            return false;
                        }
                        break;
                }
            }
        }
        return true;
    }

    public boolean checkFormPay() {
        if (SDKConfig.getInternal().isLogin) {
            if (CacheHelper.getHelper().isOpenAntiAddiction() && !CacheHelper.getHelper().isRealName()) {
                DisplayBoardManager.getInstance().startDisplayBoard(SDKConfig.getInternal().mActivity, TeenagerDisplay.class);
                return false;
            }
            // The payment switch applies regardless of the login status flag.
            if (!CacheHelper.getHelper().isRealName()&&CacheHelper.getHelper().getSwitchInfoBean().getPay_fcm()) {
                DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, IDVerifyDisplay.class);
                return false;
            }
        }
        return true;
    }

    public void setStatus(LoginStatus status) {
        this.status = status;
    }

    public void resetFlag() {
        // Equivalent to setStatus(LoginStatus.NONE).
        status = LoginStatus.NONE;
    }
}
