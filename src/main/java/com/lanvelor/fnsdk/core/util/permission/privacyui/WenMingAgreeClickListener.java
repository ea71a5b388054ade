/*
 * Agree button handler that dismisses the dialog first and then, when the dialog has a listener,
 * reports the choice through onClickAgree.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class WenMingAgreeClickListener implements View.OnClickListener {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingAgreeClickListener(WenMingUserPrivacyTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();

        if (dialog.listener != null) {
            dialog.listener.onClickAgree();
        }
    }
}
