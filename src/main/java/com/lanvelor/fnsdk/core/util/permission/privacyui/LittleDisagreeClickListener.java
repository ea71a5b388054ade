package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.view.View;

class LittleDisagreeClickListener implements View.OnClickListener {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleDisagreeClickListener(LittleUserPrivacyTipDialog dialog) {
      this.tipDialog = dialog;
   }

   @Override
   public void onClick(View view) {
      // Switches to the refusal page kept in rootView before telling the listener. Both
      // null checks guard against a dialog that was already dismissed.
      if (this.tipDialog.dialog != null && this.tipDialog.rootView != null) {
         this.tipDialog.dialog.setContentView(this.tipDialog.rootView);
      }

      if (this.tipDialog.listener != null) {
         this.tipDialog.listener.onClickDisagree();
      }

   }
}
