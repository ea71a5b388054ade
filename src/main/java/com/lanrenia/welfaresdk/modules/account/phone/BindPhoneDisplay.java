/*
 * Screen that binds a phone number: onClick validates the entered number for either button, then
 * either sends an SMS code or submits the number and code. A successful send starts a countdown on
 * btn_send through SMSVerifyDisplay.startCountDown and keeps the returned timer, which onDestroy
 * removes from TimerManagerHelper. A successful bind saves the number under the PHONE key, asks
 * SDKConfig to refresh user info and closes this board by TAG.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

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
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

/**
 * 绑定手机：发送短信验证码，再用验证码绑定
 */
public class BindPhoneDisplay extends DisplayBoard<BindPhoneView> implements View.OnClickListener {

    /**
     * BindPhoneView passes this to setTitleBar, and it is the key used here to close the board.
     */
    public static String TAG = "BindPhoneDisplay";
    /**
     * Null until an SMS send succeeds; onDestroy still passes it to removeObserver, where a null
     * key removes nothing.
     */
    CountingDownTimer timer;

    public BindPhoneDisplay(Context context) {
        super(context);
    }

    @Override
    public BindPhoneView bindBaseView() {
        return new BindPhoneView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().btn_send.setOnClickListener(this);
        getBaseView().btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone checks run before the button is identified, so the send button also needs a
        // valid number.
        String phone = getBaseView().getPhone();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.show("手机号码不能为空");
            return;
        }
        if (!LxcStringUtils.isPhone(phone)) {
            ToastHelper.show("手机号码不能包含其他字符");
            return;
        }
        if (v.getId() == getBaseView().btn_send.getId()) {
            sendSMS(phone);
        } else if (v.getId() == getBaseView().btn.getId()) {
            if (TextUtils.isEmpty(getBaseView().getCode())) {
                ToastHelper.show("请输入验证码");
                return;
            }
            bindPhone(phone, getBaseView().getCode());
        }
    }

    void sendSMS(String phone) {
        HttpController.getInstance().sendSMS(phone, "", "bindphone", new HttpUtil.HttpCall<PublicBean>() {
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

    /**
     * phone is final so the callback can store it; the number is not read from the view again
     * after the request.
     */
    void bindPhone(final String phone, String code) {
        HttpController.getInstance().bindPhone(phone, code, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("绑定成功");
                // Saved under PHONE, the key ResetPayPwdDisplay reads to decide where to send its
                // code.
                SPUtil.save("PHONE", phone);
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
