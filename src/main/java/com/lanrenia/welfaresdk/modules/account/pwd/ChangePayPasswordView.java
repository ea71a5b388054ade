/*
 * Inflates the pay-password layout, sets its title bar with ChangePayPasswordDisplay's TAG and
 * finds the two entry fields and the submit button.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ChangePayPasswordView extends BaseView {

    EditText et_pay_pwd;
    EditText et_pay_repwd;
    Button btn;

    public ChangePayPasswordView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_change_pay_pwd");
    }

    @Override
    public void onCreate() {
        // Views are bound here, so the fields are null until onCreate has run.
        setTitleBar("title_bar", "sdk7477_set_pay_pwd_title", ChangePayPasswordDisplay.TAG);
        et_pay_pwd = (EditText) getLayoutView().findViewById(RHelper.id("et_pay_pwd"));
        et_pay_repwd = (EditText) getLayoutView().findViewById(RHelper.id("et_pay_repwd"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * The text is trimmed, so a padded entry such as " 123456 " counts as six characters in the
     * display's check.
     */
    public String getPwd() {
        return et_pay_pwd.getText().toString().trim();
    }

    public String getRePwd() {
        return et_pay_repwd.getText().toString().trim();
    }
}
