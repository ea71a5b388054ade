/*
 * Clickable span for links in the small privacy dialog's text; a click opens the link's URL in
 * FNPolicyManager's web view, throttled by the dialog's shownTime.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.lanvelor.fnsdk.core.commonweb.policy.FNPolicyManager;

class LittleLinkSpan extends ClickableSpan {
   final LittleUserPrivacyTipDialog tipDialog;
   final URLSpan span;
   final Context context;

   LittleLinkSpan(LittleUserPrivacyTipDialog dialog, URLSpan span, Context context) {
      this.tipDialog = dialog;
      this.span = span;
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      String url = this.span.getURL();
      long currentTime = System.currentTimeMillis();
      // ignore repeated clicks within 500 ms
      if (currentTime - this.tipDialog.shownTime < 500L) {
         return;
      }

      this.tipDialog.shownTime = System.currentTimeMillis();
      // The context must be an Activity, otherwise this cast throws ClassCastException.
      FNPolicyManager.getInstance().showWebViewByUrl((Activity)this.context, url, true);
   }
}
