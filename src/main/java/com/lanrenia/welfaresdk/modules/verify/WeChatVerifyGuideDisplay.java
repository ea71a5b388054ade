/*
 * Guides the user to link a WeChat account before withdrawing. onCreate routes both buttons to
 * onClick, which tells them apart by view id. When Util.isClickAllowed permits, the bind button
 * refreshes user info and shows a steps dialog. The dialog's confirm button launches the WeChat
 * app and closes every display board.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Util;

public class WeChatVerifyGuideDisplay extends DisplayBoard<WeChatVerifyGuideView> implements View.OnClickListener {
    public static String TAG = "WeChatVerifyGuideDisplay";
    public WeChatVerifyGuideDisplay(Context context) {
        super(context);
    }


    @Override
    public WeChatVerifyGuideView bindBaseView() {
        return new WeChatVerifyGuideView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        getBaseView().bind_btn.setOnClickListener(this);
        getBaseView().help_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared rather than view references, so the two buttons need distinct ids in
        // the layout.
        if (getBaseView().bind_btn.getId() == v.getId()) {
            // Code inside runs only when Util.isClickAllowed() returns true for this click.
            if (Util.isClickAllowed()) {
                // The refresh is requested as soon as the guide dialog opens, before the user does
                // anything in WeChat.
                SDKConfig.getInternal().refreshUserInfo();
                DialogUtils.showDialog(getContext(), "领取步骤", "<b>一、关注微信公众号</b><br>\n" +
                                "帐号成功绑定手机后使用活跃的微信号前往微信公众号“示例游戏”，回复关键字“身份认证”，根据指引绑定示例帐号。<br><br>" +
                                "<b>二、提现</b><br>\n" +
                                "完成绑定身份后返回游戏直接提现/个人中心-钱包提现，直接提现会直接到账，钱包提现会在24小时内审核发放。<br><br>" +
                                "<b>温馨提示：</b><br>\n" +
                                "1.请使用活跃的微信进行提现，否则会被微信自动拦截；\n" +
                                "2.提现将会通过公众号进行发放，期间请勿取消关注；\n" +
                                "3.如绑定手机或微信后未及时刷新状态请重新启动游戏。\n"
                        , "打开微信", new DialogUtils.DialogButtonClickListener() {
                            @Override
                            public void sureButtonClick() {
                                try {
                                    // getLaunchIntentForPackage returns null when the app is not
                                    // installed. getComponent() then throws, and the catch shows
                                    // the launch-failure toast instead.
                                    Intent wechatIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                    // A fresh MAIN/LAUNCHER intent with NEW_TASK takes only the
                                    // component from the launch intent, so the app's entry
                                    // activity starts in its own task.
                                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    launchIntent.setComponent(wechatIntent.getComponent());
                                    // Without a host activity nothing is started, yet the boards
                                    // below are still closed.
                                    if (SDKConfig.getInternal().mActivity != null) {
                                        SDKConfig.getInternal().mActivity.startActivity(launchIntent);
                                    }
                                    // Reached only when no exception occurred, so the boards stay
                                    // open after a failed launch.
                                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                                } catch (Exception e) {
                                    ToastHelper.show("微信启动失败");
                                }
                            }

                            @Override
                            public void cancelButtonClick() {
                            }
                        });

            }
        } else if (getBaseView().help_btn.getId() == v.getId()) {


        }
    }

    @Override
    public void onDestroy() {

    }
}
