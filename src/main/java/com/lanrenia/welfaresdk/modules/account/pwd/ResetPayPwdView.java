/*
 * Holds the reset-pay-password form: onCreate inflates nothing itself but looks up the phone
 * label, code field, send button, two password fields and submit button from the bound layout. The
 * getters read those fields, so they work only after onCreate has run. The title bar is given
 * ResetPayPwdDisplay.TAG, which ties it to that board's tag.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ResetPayPwdView extends BaseView {

    /**
     * Widget fields are package-private, so code in this package reads and wires them directly.
     */
    TextView tv_phone;
    EditText et_code;
    Button btn_send;
    EditText et_pay_pwd;
    EditText et_pay_repwd;
    Button btn;

    public ResetPayPwdView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_reset_pay_pwd");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_reset_pay_pwd_title", ResetPayPwdDisplay.TAG);
        tv_phone = (TextView) getLayoutView().findViewById(RHelper.id("tv_phone"));
        et_code = (EditText) getLayoutView().findViewById(RHelper.id("et_code"));
        btn_send = (Button) getLayoutView().findViewById(RHelper.id("btn_send"));
        et_pay_pwd = (EditText) getLayoutView().findViewById(RHelper.id("et_pay_pwd"));
        et_pay_repwd = (EditText) getLayoutView().findViewById(RHelper.id("et_pay_repwd"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    public String getCode() {
        return et_code.getText().toString().trim();
    }

    /**
     * Trimmed text, so " 123456 " comes back as "123456". An empty field gives an empty string.
     */
    public String getPwd() {
        return et_pay_pwd.getText().toString().trim();
    }

    /**
     * Trimmed the same way as getPwd, so the two values can be compared on equal terms.
     */
    public String getRePwd() {
        return et_pay_repwd.getText().toString().trim();
    }
}
