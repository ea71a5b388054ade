/*
 * Runs the SMS code step. onCreate reads phone, area code and flag from the board parameters,
 * shows the target number and starts the resend lockout at once. Resend either goes through the
 * picture captcha board first, when the captcha switch is on, or sends directly. Confirm checks
 * the input, passes the code on only for flag 1, then closes. A successful resend replaces the
 * timer field, and onDestroy removes the current timer.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.timer.CountDownListener;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * 短信验证：验证码已由打开者发出，这里输入验证码、可重新发送。
 * FLAG 1（手机快捷登录）把验证码以 sms_code 发回登录界面。
 */
public class SMSVerifyDisplay extends DisplayBoard<SMSVerifyView> implements View.OnClickListener {

    public static String TAG = "SMSVerifyDisplay";

    /**
     * phone, areaCode and flag are copied from the parameters once, in onCreate, and stay fixed
     * afterwards.
     */
    String phone;
    String areaCode;
    int flag;
    /**
     * The most recent countdown. A successful resend overwrites it.
     */
    CountingDownTimer timer;

    public SMSVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public SMSVerifyView bindBaseView() {
        return new SMSVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        phone = getParameter().getStringParameter("DATA", "");
        areaCode = getParameter().getStringParameter("AREA_CODE", "");
        flag = getParameter().getIntParameter("FLAG", 0);

        // For areaCode "86" and phone "5551234" this shows "验证码已发送至 +86 5551234". An empty
        // areaCode drops the "+86 " part.
        getBaseView().tv_phone.setText("验证码已发送至 " + (TextUtils.isEmpty(areaCode) ? "" : "+" + areaCode + " ") + phone);
        getBaseView().btn_send.setOnClickListener(this);
        getBaseView().btn.setOnClickListener(this);
        // The lockout starts on open, so resend stays disabled for the first 60 seconds.
        timer = startCountDown(getOwnerActivity(), getBaseView().btn_send);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getBaseView().btn_send.getId()) {
            //开启图形验证码时，和首次发送一样先取图形码
            if (CacheHelper.getHelper().getSwitchInfoBean() != null && CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {
                // Passes this board's TAG as FROM. The PIC_CODE branch in onNewMsg is where a
                // picture code leads on to sendSMS.
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setStringParameter("FROM", TAG);
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class, ImageVerifyDisplay.TAG, parameter);
            } else {
                // With the switch off, or no switch info cached, sends at once with an empty
                // picture code.
                sendSMS("");
            }
        } else if (v.getId() == getBaseView().btn.getId()) {
            String code = getBaseView().getCode();
            // The code is trimmed, so input of only spaces counts as empty and the board stays
            // open.
            if (TextUtils.isEmpty(code)) {
                ToastHelper.show("请输入验证码");
                return;
            }
            if (flag == 1) {
                DisplayBoardManager.getInstance().sendMsg(LoginDisplay.TAG, "sms_code", code);
            }
            // Closes for every flag, but only flag 1 passes the code on before closing.
            DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
        }
    }

    @Override
    public void onNewMsg(String key, Object value) {
        super.onNewMsg(key, value);
        // Both conditions must hold: the key is PIC_CODE and the PIC_CODE parameter reads true.
        if ("PIC_CODE".equals(key) && getParameter().getBooleanParameter(key, false)) {
            // Sends whatever DATA now holds as the picture code. phone was copied earlier, so the
            // number being texted is not affected.
            sendSMS(getParameter().getStringParameter("DATA", ""));
        }
    }

    void sendSMS(String picCode) {
        // Uses the stored area code and phone with the fixed purpose "phonecode".
        HttpController.getInstance().sendSMS(areaCode, phone, picCode, "phonecode", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("验证码已发送");
                // The countdown restarts only on success. On error the button keeps its current
                // state.
                timer = startCountDown(getOwnerActivity(), getBaseView().btn_send);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    /**
     * 验证码发出后，按钮 60 秒内不能重新发送；返回的计时器在面板关闭时移除
     */
    public static CountingDownTimer startCountDown(Activity activity, final Button btn_send) {
        btn_send.setEnabled(false);
        // A one-element array lets the listener refer to the timer before build() has returned it.
        final CountingDownTimer[] timer = new CountingDownTimer[1];
        // Counts down from 60 and shows "60s", "59s" and so on on the button.
        timer[0] = new CountingDownTimer.Builder().setTimeSeconds(60).setCountDownListener(new CountDownListener() {
            @Override
            public void onCount(long count) {
                btn_send.setText(count + "s");
            }

            @Override
            public void onFinish() {
                // On finish the timer unregisters itself, then re-enables the button with the
                // resend text.
                TimerManagerHelper.getInstance().removeObserver(timer[0]);
                btn_send.setEnabled(true);
                btn_send.setText("重新发送");
            }
        }).build();
        // Registered with the activity so the helper drives the ticks.
        TimerManagerHelper.getInstance().addObserver(activity, timer[0]);
        return timer[0];
    }

    @Override
    public void onDestroy() {
        // Removes only the timer now held in the field.
        TimerManagerHelper.getInstance().removeObserver(timer);
    }
}
