/*
 * Wait button handler for the small privacy dialog: it puts contentView back as the dialog's
 * content when both still exist, then calls the listener's onTipClickWait.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class LittleWaitClickListener implements View.OnClickListener {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleWaitClickListener(LittleUserPrivacyTipDialog dialog) {
      this.tipDialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (this.tipDialog.dialog != null && this.tipDialog.contentView != null) {
         this.tipDialog.dialog.setContentView(this.tipDialog.contentView);
      }

      if (this.tipDialog.listener != null) {
         this.tipDialog.listener.onTipClickWait();
      }

   }
}
