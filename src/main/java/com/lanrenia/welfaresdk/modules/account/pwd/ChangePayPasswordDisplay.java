/*
 * Pay password screen: one click handler checks length and confirmation, calls changePayPwd with
 * the single password, and on success refreshes user info and closes the board by TAG. An error
 * only shows the server message and leaves the screen open.
 */
package com.lanrenia.welfaresdk.modules.account.pwd;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * 设置支付密码（6 位数字），用于平台币支付和钱包充值
 */
public class ChangePayPasswordDisplay extends DisplayBoard<ChangePayPasswordView> {

    public static String TAG = "ChangePayPasswordDisplay";

    public ChangePayPasswordDisplay(Context context) {
        super(context);
    }

    @Override
    public ChangePayPasswordView bindBaseView() {
        return new ChangePayPasswordView(getOwnerActivity());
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
                // Only the trimmed length is checked here: six characters pass, while five or
                // seven are rejected.
                if (pwd.length() != 6) {
                    ToastHelper.show("请输入6位数字支付密码");
                    return;
                }
                // Checked after the length, so a short entry gets the length message even if the
                // two entries differ.
                if (!pwd.equals(getBaseView().getRePwd())) {
                    ToastHelper.show("两次输入的密码不一致");
                    return;
                }
                // Only pwd is sent; the confirmation serves just the local comparison.
                HttpController.getInstance().changePayPwd(pwd, new HttpUtil.HttpCall<PublicBean>() {
                    @Override
                    public void onSuccess(int code, PublicBean data) {
                        ToastHelper.show("支付密码设置成功");
                        SDKConfig.getInternal().refreshUserInfo();
                        DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The board stays open on failure, so the user can edit the entries and
                        // retry.
                        ToastHelper.show(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
