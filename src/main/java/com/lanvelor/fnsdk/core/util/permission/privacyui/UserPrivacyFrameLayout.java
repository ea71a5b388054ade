/*
 * Frame layout for the full privacy dialog that, each time its window gains focus, stretches the
 * dialog window to fill the screen and hides the status bar.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class UserPrivacyFrameLayout extends FrameLayout {
   final UserPrivacyTipDialog tipDialog;

   UserPrivacyFrameLayout(UserPrivacyTipDialog dialog, Context context) {
      super(context);
      this.tipDialog = dialog;
   }

   @Override
   public void onWindowFocusChanged(boolean hasWindowFocus) {
      super.onWindowFocusChanged(hasWindowFocus);
      // Nothing happens on focus loss; the settings are reapplied on every regain, not only once.
      if (hasWindowFocus) {
         if (this.tipDialog.dialog != null) {
            // full screen, extending into the display cutout
            WindowManager.LayoutParams attr = this.tipDialog.dialog.getWindow().getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            attr.dimAmount = 0.3F;
            // The cutout mode field exists only from API 28 (P), so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
               attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            this.tipDialog.dialog.getWindow().setAttributes(attr);
            // Layout-fullscreen lets content draw under the status bar, and fullscreen hides the
            // bar.
            this.tipDialog.dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
         }

      }
   }
}
