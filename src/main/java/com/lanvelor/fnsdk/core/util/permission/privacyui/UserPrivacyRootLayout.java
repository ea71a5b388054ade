/*
 * Relative layout used as the full privacy dialog's root panel; it holds a dialog reference and
 * passes touch events straight to RelativeLayout.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class UserPrivacyRootLayout extends RelativeLayout {
   final UserPrivacyTipDialog tipDialog;

   UserPrivacyRootLayout(UserPrivacyTipDialog dialog, Context context) {
      super(context);
      this.tipDialog = dialog;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return super.onTouchEvent(event);
   }
}
