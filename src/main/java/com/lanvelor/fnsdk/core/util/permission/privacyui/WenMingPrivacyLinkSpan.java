/*
 * Lets a link in the tip dialog's text open its URL in the policy web view. Clicks less than 500
 * ms after the last accepted one are ignored, using a timestamp kept on the dialog.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.lanvelor.fnsdk.core.commonweb.policy.FNPolicyManager;

/**
 * 温馨提示弹窗上可点击链接
 */
class WenMingPrivacyLinkSpan extends ClickableSpan {
    final WenMingUserPrivacyTipDialog tipDialog;
    final URLSpan linkSpan;
    final Context context;

    WenMingPrivacyLinkSpan(WenMingUserPrivacyTipDialog dialog, URLSpan span, Context context) {
        this.tipDialog = dialog;
        this.linkSpan = span;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String url = linkSpan.getURL();

        // 防止连续点击
        if (System.currentTimeMillis() - tipDialog.lastActionTime < 500) {
            return;
        }
        // Stamped only when a click passes, so taps at 200 ms and 400 ms after an accepted one are
        // both dropped.
        tipDialog.lastActionTime = System.currentTimeMillis();

        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        FNPolicyManager.getInstance().showWebViewByUrl(activity, url, true);
    }
}
