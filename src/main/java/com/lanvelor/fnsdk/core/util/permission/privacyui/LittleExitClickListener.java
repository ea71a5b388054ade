/*
 * Exit button handler for the small privacy dialog: it passes the click to the listener's
 * onExitGame when one is set, without dismissing or switching pages.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class LittleExitClickListener implements View.OnClickListener {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleExitClickListener(LittleUserPrivacyTipDialog dialog) {
      this.tipDialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (this.tipDialog.listener != null) {
         this.tipDialog.listener.onExitGame();
      }

   }
}
