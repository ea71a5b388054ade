/*
 * Layout for the auto-login board, whose one button lets the user leave auto login for the manual
 * login board.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;

public class AutoLoginView extends BaseView {
    //切换账号，跳转至登录界面
    Button btn_change;
    /**
     * Read by the delayed task in AutoLoginDisplay; once true, that task skips the auto-login
     * request.
     */
    boolean isChangeAccount = false;

    public AutoLoginView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_auto_login");
    }

    @Override
    public void onCreate() {
        btn_change = (Button) getLayoutView().findViewById(RHelper.id("btn_change"));
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardManager.getInstance().startDisplayBoard(context,LoginDisplay.class);
                // Set after LoginDisplay is opened so that the pending auto login is cancelled.
                isChangeAccount = true;
            }
        });
    }
}
