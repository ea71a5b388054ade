/*
 * Lays out the invite-code form, sets its title and sends the typed code through
 * HttpController.invite when submit is pressed. An empty field is rejected before any request.
 * Every outcome is reported only as a toast. The title bar field is public so the hosting display
 * can attach its close action.
 */
package com.lanrenia.welfaresdk.modules.gift.invite;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.widget.TitleBar;

class InputInviteCodeView extends BaseView {
    public TitleBar changeTitle;
    private EditText evInviteCode;
    private Button btnSubmit;

    public InputInviteCodeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_layout_input_invite_code");
    }

    @Override
    public void onCreate() {
        initView();
    }

    /**
     * Views are looked up by resource name, so each name here must match an id in the bound
     * layout.
     */
    private void initView() {
        changeTitle = (TitleBar) getView("change_title");
        evInviteCode = (EditText) getView("ev_invite_code");
        btnSubmit = (Button) getView("btn_submit");
        changeTitle.setTitleText("填写邀请码");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite(evInviteCode.getText().toString());
            }
        });
    }

    private void invite(String inviteCode) {
        // TextUtils.isEmpty stops only null or length 0, so a code of only spaces is still sent.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastHelper.show("邀请码不能为空");
            return;
        }
        HttpController.getInstance().invite(inviteCode, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int code, String param) {
                ToastHelper.show("被邀请成功");
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }
}
