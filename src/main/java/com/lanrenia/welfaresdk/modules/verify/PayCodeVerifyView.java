/*
 * Binds the pay-code verification layout and ties its title bar to PayCodeVerifyDisplay.TAG. It
 * looks up the custom password input, the forgot-code control and the error hint text. Unlike the
 * other verify views, it offers no getter, so callers read et_pay_code directly.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.PasswordEditText;

public class PayCodeVerifyView extends BaseView {

    PasswordEditText et_pay_code;
    View pay_code_forget;
    /**
     * Text slot for showing a failed pay-code attempt.
     */
    TextView pay_err_hint;

    public PayCodeVerifyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_verify_pay_code");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_verify_pay_code_title", PayCodeVerifyDisplay.TAG);
        et_pay_code = (PasswordEditText) getLayoutView().findViewById(RHelper.id("et_pay_code"));
        pay_code_forget = getLayoutView().findViewById(RHelper.id("pay_code_forget"));
        pay_err_hint = (TextView) getLayoutView().findViewById(RHelper.id("pay_err_hint"));
    }
}
