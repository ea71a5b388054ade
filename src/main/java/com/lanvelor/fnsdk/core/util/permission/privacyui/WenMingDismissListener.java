/*
 * Logs a message when the WenMingUserPrivacyTipDialog's window is dismissed; the handler does
 * nothing else and never reads its stored dialog reference.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.LogUtil;

class WenMingDismissListener implements DialogInterface.OnDismissListener {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingDismissListener(WenMingUserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        LogUtil.i("弹窗关闭了");
    }
}
