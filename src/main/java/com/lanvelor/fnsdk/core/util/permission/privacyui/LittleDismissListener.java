/*
 * Dismiss callback for the small privacy dialog; it only writes an info log saying the compliance
 * popup closed, and changes no state.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.LogUtil;

class LittleDismissListener implements DialogInterface.OnDismissListener {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleDismissListener(LittleUserPrivacyTipDialog dialog) {
      this.tipDialog = dialog;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      LogUtil.i("合规弹窗关闭了");
   }
}
