/*
 * Logs a message when the privacy tip dialog it was built with is dismissed; the stored dialog
 * reference is not read in onDismiss.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.LogUtil;

class UserPrivacyDismissListener implements DialogInterface.OnDismissListener {
    final UserPrivacyTipDialog dialog;

    UserPrivacyDismissListener(UserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtil.i("弹窗关闭了");
    }
}
