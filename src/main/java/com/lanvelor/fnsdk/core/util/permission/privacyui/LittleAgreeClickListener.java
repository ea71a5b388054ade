/*
 * Agree button handler for the small privacy dialog: it closes the dialog first, then calls the
 * dialog listener's onClickAgree when a listener is set.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class LittleAgreeClickListener implements View.OnClickListener {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleAgreeClickListener(LittleUserPrivacyTipDialog dialog) {
      this.tipDialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.tipDialog.dismiss();
      if (this.tipDialog.listener != null) {
         this.tipDialog.listener.onClickAgree();
      }

   }
}
