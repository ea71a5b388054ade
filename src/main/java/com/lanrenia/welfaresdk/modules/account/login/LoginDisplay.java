/*
 * Hosts the login board built by LoginView and wires its help button to open the login help page
 * in WebActivity. It forwards picture-check, SMS-code and area-code messages to the phone login
 * page. When shown after a delay, it selects the tab configured by the login switch, and when
 * destroyed while logged in it refreshes user and app info.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

/**
 * 登录界面
 */
public class LoginDisplay extends DisplayBoard<LoginView> implements View.OnClickListener {
    public static String TAG = LoginDisplay.class.getSimpleName();

    public LoginDisplay(Context mActivity) {
        super(mActivity);
    }

    @Override
    public LoginView bindBaseView() {
        // A new LoginView is built each time this is called, unlike AutoLoginDisplay, which caches
        // its view.
        return new LoginView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        initView();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // With at least one tab, tab 1 is selected first; the next two lines then move both the
        // tab strip and the pager to getCurrentIndex(), with no page animation.
        if (getBaseView().getLoginTypeCount() != 0) {
            getBaseView().navigationTabStrip.setSelectedNavigationItem(1);
        }
        getBaseView().navigationTabStrip.setSelectedNavigationItem(getBaseView().getCurrentIndex());
        getBaseView().login_page.setCurrentItem(getBaseView().getCurrentIndex(), false);
    }

    @Override
    public void onDestroy() {
        if (SDKConfig.getInternal().isLogin) {
            SDKConfig.getInternal().refreshUserInfo();
            SDKConfig.getInternal().getAppInfo();
        }
    }

    private void initView() {
        getBaseView().help_btn.setOnClickListener(this);
    }

    @Override
    public void onNewMsg(String cmd, Object msg) {
        super.onNewMsg(cmd, msg);
        if ("PIC_CODE".equals(cmd)) {
            // PIC_CODE carries a boolean result under its own key, defaulting to false, plus a
            // DATA string defaulting to null; sms_code and AREA_CODE carry strings that default to
            // empty.
            getBaseView().mPhoneLoginView.setVerifyResult(getParameter().getBooleanParameter(cmd, false), getParameter().getStringParameter("DATA", null));
        }
        if ("sms_code".equals(cmd)) {
            getBaseView().mPhoneLoginView.setSMSCode(getParameter().getStringParameter(cmd, ""));
        }
        if ("AREA_CODE".equals(cmd)) {
            getBaseView().mPhoneLoginView.setAreaCode(getParameter().getStringParameter(cmd, ""));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == getBaseView().help_btn) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("WEB_TITLE_ENABLE", true);
            intent.putExtra("WEB_URL", APIs.H5.HELP_LOGIN);
            getContext().startActivity(intent);
        }
    }

}
