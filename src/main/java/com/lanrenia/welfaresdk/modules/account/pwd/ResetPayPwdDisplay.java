/*
 * Pay password reset screen whose number comes from storage, not from input. The send button
 * requests a resetpaypwd SMS and starts a countdown; the submit button checks the code, the
 * six-character password and the confirmation in that order before calling resetPayPwd. Success
 * refreshes user info and closes the board, and onDestroy unregisters the countdown timer.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * 重置支付密码：向已绑定的手机（SP PHONE）发送验证码，凭验证码设置新的支付密码
 */
public class ResetPayPwdDisplay extends DisplayBoard<ResetPayPwdView> implements View.OnClickListener {

    public static String TAG = "ResetPayPwdDisplay";
    /**
     * Null until a send succeeds; removeObserver then receives null, which removes nothing.
     */
    CountingDownTimer timer;

    public ResetPayPwdDisplay(Context context) {
        super(context);
    }

    @Override
    public ResetPayPwdView bindBaseView() {
        return new ResetPayPwdView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        // The number is read once for this label; a value saved later does not update it, though
        // sendSMS reads storage again on each send.
        getBaseView().tv_phone.setText("验证码将发送至 " + SPUtil.get("PHONE"));
        getBaseView().btn_send.setOnClickListener(this);
        getBaseView().btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike BindPhoneDisplay, the send button needs no input check here, because the number
        // comes from storage.
        if (v.getId() == getBaseView().btn_send.getId()) {
            sendSMS();
        } else if (v.getId() == getBaseView().btn.getId()) {
            // The checks run code first, then length, then match, so only the first failing rule
            // is shown.
            if (TextUtils.isEmpty(getBaseView().getCode())) {
                ToastHelper.show("请输入验证码");
                return;
            }
            String pwd = getBaseView().getPwd();
            if (pwd.length() != 6) {
                ToastHelper.show("请输入6位数字支付密码");
                return;
            }
            if (!pwd.equals(getBaseView().getRePwd())) {
                ToastHelper.show("两次输入的密码不一致");
                return;
            }
            // Arguments go password first, then code, the same order resetPayPwd takes.
            resetPayPwd(pwd, getBaseView().getCode());
        }
    }

    void sendSMS() {
        // The empty second argument is passed the same way in BindPhoneDisplay; only the scene
        // string differs.
        HttpController.getInstance().sendSMS(SPUtil.get("PHONE"), "", "resetpaypwd", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("验证码已发送");
                timer = SMSVerifyDisplay.startCountDown(getOwnerActivity(), getBaseView().btn_send);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    void resetPayPwd(String pwd, String code) {
        HttpController.getInstance().resetPayPwd(pwd, code, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("支付密码重置成功");
                SDKConfig.getInternal().refreshUserInfo();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }


    @Override
    public void onDestroy() {
        TimerManagerHelper.getInstance().removeObserver(timer);
    }
}
