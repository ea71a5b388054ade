/*
 * Login password screen: the button handler checks the two entries, then calls setPwd when the
 * view's type is 2 and changePwd otherwise, both sharing one callback. On success that callback
 * shows a message chosen by the same type, refreshes user info and closes the board.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * 登录密码：TYPE 1 修改密码，TYPE 2 设置密码（账号还没有登录密码）
 */
public class ChangePasswordDisplay extends DisplayBoard<ChangePasswordView> {

    public static String TAG = "ChangePasswordDisplay";

    public ChangePasswordDisplay(Context context) {
        super(context);
    }

    @Override
    public ChangePasswordView bindBaseView() {
        // TYPE defaults to 1, so any value except 2, a missing one included, takes the
        // change-password path.
        return new ChangePasswordView(getOwnerActivity(), getParameter().getIntParameter("TYPE", 1));
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = getBaseView().getPwd();
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.show("密码不能为空");
                    return;
                }
                // Example: "abc" (3 characters) is rejected and "abcd" passes; the length is
                // measured after the view trims the text.
                if (pwd.length() < 4) {
                    ToastHelper.show("密码位数过少");
                    return;
                }
                // The comparison is exact and case-sensitive on the trimmed text.
                if (!pwd.equals(getBaseView().getRePwd())) {
                    ToastHelper.show("两次输入的密码不一致");
                    return;
                }
                if (getBaseView().type == 2) {
                    // Both calls send the password and its confirmation, which are equal by this
                    // point.
                    HttpController.getInstance().setPwd(pwd, getBaseView().getRePwd(), call);
                } else {
                    HttpController.getInstance().changePwd(pwd, getBaseView().getRePwd(), call);
                }
            }
        });
    }

    /**
     * Built as a field at construction, but getBaseView is only read once a response arrives.
     */
    private HttpUtil.HttpCall<PublicBean> call = new HttpUtil.HttpCall<PublicBean>() {
        @Override
        public void onSuccess(int code, PublicBean data) {
            ToastHelper.show(getBaseView().type == 2 ? "密码设置成功" : "密码修改成功");
            SDKConfig.getInternal().refreshUserInfo();
            DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
        }

        @Override
        public void onError(int code, String msg) {
            ToastHelper.show(msg);
        }
    };

    @Override
    public void onDestroy() {

    }
}
