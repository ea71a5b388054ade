package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.os.Build;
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
      // Window settings are applied on each focus gain, because some settings can be reset while
      // the window is unfocused.
      if (hasWindowFocus) {
         if (this.tipDialog.dialog != null) {
            // full screen, extending into the display cutout
            WindowManager.LayoutParams attr = this.tipDialog.dialog.getWindow().getAttributes();
            attr.width = -1;
            attr.height = -1;
            attr.dimAmount = 0.3F;
            if (Build.VERSION.SDK_INT >= 28) {
               // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, which exists only from API 28.
               attr.layoutInDisplayCutoutMode = 1;
            }

            this.tipDialog.dialog.getWindow().setAttributes(attr);
            // 1024 is SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; 4 is SYSTEM_UI_FLAG_FULLSCREEN and hides the status bar.
            this.tipDialog.dialog.getWindow().getDecorView().setSystemUiVisibility(1024 | 4);
         }

      }
   }
}
