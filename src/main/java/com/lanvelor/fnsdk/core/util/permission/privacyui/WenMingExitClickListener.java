/*
 * Exit button handler that only forwards the click to the dialog listener's onExitGame when a
 * listener is set, leaving the dialog untouched.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class WenMingExitClickListener implements View.OnClickListener {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingExitClickListener(WenMingUserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onExitGame();
        }
    }
}
