/*
 * Turns a link in the privacy list dialog's text into a click that opens the link's URL in the
 * policy web view. It shares a click timestamp with the dialog, so quick repeat taps on any of its
 * links are dropped.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.commonweb.policy.FNPolicyManager;

/**
 * 用户隐私清单弹窗上可点击链接
 */
class UserPrivacyLinkSpan extends ClickableSpan {
    final UserPrivacyTipDialog tipDialog;
    final URLSpan linkSpan;
    final Context context;

    UserPrivacyLinkSpan(UserPrivacyTipDialog dialog, URLSpan span, Context context) {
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
        // The timestamp is stamped only after a click passes the check, so a tap 300 ms after an
        // accepted one is dropped and a tap at 600 ms goes through.
        tipDialog.lastActionTime = System.currentTimeMillis();

        LogUtil.i("点击了吗" + url);

        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) context;
        FNPolicyManager.getInstance().showWebViewByUrl(activity, url, true);
    }
}
