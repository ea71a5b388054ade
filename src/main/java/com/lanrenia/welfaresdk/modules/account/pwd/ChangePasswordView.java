/*
 * Inflates the password layout, picks a set or change title by type, and finds the two password
 * fields and the submit button; the getters return trimmed text to ChangePasswordDisplay.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ChangePasswordView extends BaseView {

    EditText et_pwd;
    EditText et_repwd;
    Button btn;
    /**
     * Fixed at construction; the display reads it to choose both the request and the success
     * message.
     */
    int type;

    public ChangePasswordView(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_change_pwd");
    }

    @Override
    public void onCreate() {
        // TYPE 2：还没有登录密码，设置密码；否则修改密码
        setTitleBar("title_bar", type == 2 ? "sdk7477_set_pwd_title" : "sdk7477_change_pwd_title", ChangePasswordDisplay.TAG);
        et_pwd = (EditText) getLayoutView().findViewById(RHelper.id("et_pwd"));
        et_repwd = (EditText) getLayoutView().findViewById(RHelper.id("et_repwd"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * Because of the trim, leading or trailing spaces are never part of the password that is sent.
     */
    public String getPwd() {
        return et_pwd.getText().toString().trim();
    }

    public String getRePwd() {
        return et_repwd.getText().toString().trim();
    }
}
