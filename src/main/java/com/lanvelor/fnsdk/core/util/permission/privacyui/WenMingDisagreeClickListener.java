/*
 * Disagree button handler that swaps the dialog's content to its defaultView when both the
 * underlying dialog and that view exist. It then notifies the listener via onClickDisagree,
 * without dismissing anything.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class WenMingDisagreeClickListener implements View.OnClickListener {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingDisagreeClickListener(WenMingUserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.dialog != null && dialog.defaultView != null) {
            dialog.dialog.setContentView(dialog.defaultView);
        }

        if (dialog.listener != null) {
            dialog.listener.onClickDisagree();
        }
    }
}
