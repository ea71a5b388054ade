/*
 * Disagree button handler for the full privacy dialog: it shows a short toast and then calls the
 * listener's onClickDisagree, leaving the dialog open.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNUtility;

class UserPrivacyDisagreeClickListener implements View.OnClickListener {
   final UserPrivacyTipDialog tipDialog;
   final Context context;

   UserPrivacyDisagreeClickListener(UserPrivacyTipDialog dialog, Context context) {
      this.tipDialog = dialog;
      this.context = context;
   }

   @Override
   public void onClick(View view) {
      // The HTML asks the player to read the User Agreement and Privacy Policy and tap Agree,
      // warning that refusing blocks entry; the font tags highlight those words.
      Spanned spannable = Html.fromHtml("为保护您的隐私安全，请先阅读<font color=#ff7900>《用户协议》</font>与<font color=#ff7900>《隐私政策》</font>，阅读完成后，请点击下方<font color=#ff7900>同意</font>按钮进入游戏；若拒绝，您将无法进入游戏");
      SsjjFNUtility.showToast(this.context, spannable, Toast.LENGTH_SHORT);
      if (this.tipDialog.listener != null) {
         this.tipDialog.listener.onClickDisagree();
      }

   }
}
