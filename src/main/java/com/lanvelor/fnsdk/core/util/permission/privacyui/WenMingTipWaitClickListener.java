/*
 * Wait button handler that puts the dialog's rootView back as content when both exist, the
 * counterpart of the disagree handler's switch to defaultView, then calls the listener's
 * onTipClickWait.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class WenMingTipWaitClickListener implements View.OnClickListener {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingTipWaitClickListener(WenMingUserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.dialog != null && dialog.rootView != null) {
            dialog.dialog.setContentView(dialog.rootView);
        }

        if (dialog.listener != null) {
            dialog.listener.onTipClickWait();
        }
    }
}
