/*
 * Opens a URL in a WebView placed inside a dialog, either full screen or as a plain dialog. One
 * shared instance is created lazily; each call builds a new dialog and WebView.
 */
package com.lanvelor.fnsdk.core.commonweb.policy;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelor.fnsdk.core.LogUtil;

/**
 * 协议/政策页面：在 WebView 弹窗中打开链接。
 */
public class FNPolicyManager {

    private static FNPolicyManager instance;

    /**
     * Synchronized so that concurrent first calls still share one instance.
     */
    public static synchronized FNPolicyManager getInstance() {
        if (instance == null) {
            instance = new FNPolicyManager();
        }
        return instance;
    }

    /**
     * @param fullScreen true 全屏显示，否则按普通弹窗显示
     */
    public void showWebViewByUrl(Activity activity, String url, boolean fullScreen) {
        LogUtil.i("打开协议页面：" + url);
        Dialog dialog = fullScreen
                ? new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                : new Dialog(activity);
        WebView webView = new WebView(activity);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
