/*
 * Relative layout used as the small privacy dialog's main panel; it keeps a dialog reference, and
 * its touch handling simply defers to RelativeLayout.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class LittleTipLayout extends RelativeLayout {
   final LittleUserPrivacyTipDialog tipDialog;

   LittleTipLayout(LittleUserPrivacyTipDialog dialog, Context context) {
      super(context);
      this.tipDialog = dialog;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }
}
