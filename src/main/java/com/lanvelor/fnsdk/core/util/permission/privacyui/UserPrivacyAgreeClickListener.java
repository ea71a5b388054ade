/*
 * Agree button handler for the full privacy dialog: it dismisses the dialog before calling the
 * listener's onClickAgree, which is skipped when no listener is set.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class UserPrivacyAgreeClickListener implements View.OnClickListener {
   final UserPrivacyTipDialog tipDialog;

   UserPrivacyAgreeClickListener(UserPrivacyTipDialog dialog) {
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
