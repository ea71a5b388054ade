/*
 * Inflates the bind-phone layout by resource name and looks up its two inputs and two buttons;
 * BindPhoneDisplay attaches the click handling and reads the fields.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class BindPhoneView extends BaseView {

    EditText et_phone;
    EditText et_code;
    Button btn_send;
    Button btn;

    public BindPhoneView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_bind_phone");
    }

    @Override
    public void onCreate() {
        // Views are looked up only here, so the fields stay null until onCreate has run.
        setTitleBar("title_bar", "sdk7477_bind_phone_title", BindPhoneDisplay.TAG);
        et_phone = (EditText) getLayoutView().findViewById(RHelper.id("et_phone"));
        et_code = (EditText) getLayoutView().findViewById(RHelper.id("et_code"));
        btn_send = (Button) getLayoutView().findViewById(RHelper.id("btn_send"));
        btn = (Button) getLayoutView().findViewById(RHelper.id("btn"));
    }

    /**
     * Returns the text trimmed of surrounding whitespace; an empty field gives an empty string,
     * which the display rejects.
     */
    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    public String getCode() {
        return et_code.getText().toString().trim();
    }
}
