/*
 * Binds the SMS verification layout, ties its title bar to SMSVerifyDisplay.TAG, and looks up the
 * phone label, code input, resend button and confirm button. SMSVerifyDisplay sets the label,
 * installs the click listener on both buttons and drives the resend countdown.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class SMSVerifyView extends BaseView {

    TextView tv_phone;
    EditText et_code;
    Button btn_send;
    Button btn;

    public SMSVerifyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_sms");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_sms_title", SMSVerifyDisplay.TAG);
        tv_phone = (TextView) getLayoutView().findViewById(RHelper.id("tv_phone"));
        et_code = (EditText) getLayoutView().findViewById(RHelper.id("et_code"));
        btn_send = (Button) getLayoutView().findViewById(RHelper.id("btn_send"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * Trimmed input, so the display treats whitespace-only input as empty.
     */
    public String getCode() {
        return et_code.getText().toString().trim();
    }
}
