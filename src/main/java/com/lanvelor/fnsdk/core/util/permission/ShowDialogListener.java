/*
 * Turns the privacy dialog's button events into manager results for one activity and entry. Only
 * agree and exit produce a result; the other two events only log.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.permission.privacyui.UserPrivacyTipListener;

/**
 * 隐私弹窗按钮结果：同意报 codeNext；拒绝后退出报 codeShown 并结束页面。
 */
class ShowDialogListener implements UserPrivacyTipListener {

    final PrivacyTipDialogManager manager;
    final Activity activity;
    final UerPrivacyEntry entry;

    ShowDialogListener(PrivacyTipDialogManager manager, Activity activity, UerPrivacyEntry entry) {
        this.manager = manager;
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onClickAgree() {
        // The parsed entry travels with the result, so the receiver sees the shown permissions.
        manager.notifyResult(manager.codeNext, entry, "agree");
    }

    @Override
    public void onClickDisagree() {
        // No result is reported here, so the flow keeps waiting for agree or exit.
        LogUtil.i("用户不同意隐私协议");
    }

    @Override
    public void onExitGame() {
        // The result is reported before finish, while the activity is still alive.
        manager.notifyResult(manager.codeShown, entry, "disagree, exit game");
        activity.finish();
    }

    @Override
    public void onTipClickWait() {
        LogUtil.i("用户返回隐私协议");
    }
}
