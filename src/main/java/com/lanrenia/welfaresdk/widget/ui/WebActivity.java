/*
 * Hosts a WebView that either shows a plain page from WEB_URL or, when WEB_TAG equals PAY_H5_TYPE,
 * loads an H5 payment page with a Referer header and shows a cancel/confirm bar. onCreate reads
 * the intent extras before initView builds the WebView, so initWebView's payment branch sees
 * payTag and payUrl. Each navigation goes through handleOverrideUrlLoading: the Alipay PayTask can
 * claim it first, and other non-http schemes are handed to other apps. Either bar button reports
 * the order through HttpController and closes; on failure the order is saved locally through
 * DBUtils. WebView state is saved on pause and restored when the activity is recreated.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.cps.HttpCallback;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity implements View.OnClickListener{
	
    /**
     * Intent extra keys; PAY_H5_TYPE is the WEB_TAG value that selects payment mode.
     */
    public static final String WEB_URL = "WEB_URL";
    public final static String WEB_TAG = "WEB_TAG";
    public final static String PAY_H5_TYPE = "PAY_H5_TYPE";

    private String payUrl;
	private String mHomeUrl = "";
	/**
	 * Last URL seen, set when a page finishes and on every overridden load; used to spot a
	 * repeated load of the same URL.
	 */
	private String mCurrentUrl;
	private WebView mWebView;
	private FrameLayout mContainer;
    /**
     * Snapshot written in onPause; onCreate prefers it over the saved-instance bundle.
     */
    protected Bundle mWebViewState;
    ImageView title_back;
    View back_ly;
    private String payTag = "";
    private String payReferer = "";

    private TextView mCancel;//取消支付
    private TextView mConfirm;//确认支付
    private LinearLayout dialogLayout;


    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RHelper.layout("sdk7477_activity_web"));
        if (getIntent() != null){
            mHomeUrl = getIntent().getStringExtra(WEB_URL);
        }

        // getExtras may be null or a cast may fail; the exception is only printed, and fields not
        // yet set keep their defaults, so an unset payTag leaves the activity in plain-page mode.
        try {
            payReferer = getIntent().getExtras().getString("PAY_REFERER");
            payTag = getIntent().getExtras().getString(WEB_TAG);
            payUrl = getIntent().getExtras().getString("PAY_URL");
            mOrderInfo = (OrderInfo) getIntent().getExtras().getSerializable("ORDERINFO");
            mGameRoleInfo = (GameRoleInfo)getIntent().getExtras().getSerializable("GAMEROLEINFO");

        }catch (Exception e){
            e.printStackTrace();
        }

        initView();

        // Restores in this order: in-memory snapshot, then saved instance state, then a fresh
        // load; payment mode skips the fresh load because initWebView has already loaded payUrl.
        if (mWebViewState != null) {
            mWebView.restoreState(mWebViewState);
        } else if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else if (!PAY_H5_TYPE.equals(payTag)) {//H5支付页已在initWebView中加载
            mWebView.loadUrl(mHomeUrl);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) mWebView.saveState(outState);
    }

    private void initView() {
        title_back = (ImageView) findViewById(RHelper.id("title_back"));
        back_ly = findViewById(RHelper.id("back_ly"));
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The WEB_TITLE_ENABLE extra defaults to false, which hides the back bar.
        if (getIntent().getBooleanExtra("WEB_TITLE_ENABLE", false)) {
            back_ly.setVisibility(View.VISIBLE);
        } else {
            back_ly.setVisibility(View.GONE);
        }

        mContainer = (FrameLayout) findViewById(RHelper.id("web_container"));
        // The WebView is created in code and added to the container, so onDestroy can detach and
        // destroy it independently of the layout.
        mWebView = new WebView(this);
        mContainer.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialogLayout = (LinearLayout) findViewById(RHelper.id("result"));

        mCancel = (TextView) findViewById(RHelper.id("result_cancel"));
        mConfirm = (TextView) findViewById(RHelper.id("result_confirm"));
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // The confirm/cancel bar appears only in payment mode.
        if (PAY_H5_TYPE.equals(payTag)) {
            dialogLayout.setVisibility(View.VISIBLE);
        } else {

            dialogLayout.setVisibility(View.GONE);
        }

        initWebView();
    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);
        // Raises the minimum font size by 8 over the WebView's current default.
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);
        mWebView.setVerticalScrollbarOverlay(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        mWebView.setBackgroundColor(0xffffffff);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();
        //下载链接交给系统打开
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads go to whatever app handles ACTION_VIEW for the URL; if none exists,
                // the exception is only printed and nothing else happens.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.setWebViewClient(new mWebViewClient());
        mWebView.setWebChromeClient(new mWebChromeClient());
        // Exposed to page script as the global "Android", so a page can call
        // Android.closeActivity() to close this activity.
        mWebView.addJavascriptInterface(new InJavaScript(), "Android");
        // 开启Remote Debugging
        if (android.os.Build.VERSION.SDK_INT >= 19
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Enabled only on API 19 and above, and only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // In payment mode an empty payUrl finishes at once; otherwise the page is loaded with the
        // PAY_REFERER extra sent as its Referer header.
        if (PAY_H5_TYPE.equals(payTag)) {
            if (TextUtils.isEmpty(payUrl)) {
                finish();
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", payReferer);
                mWebView.loadUrl(payUrl, extraHeaders);
            }
        }
    }
	
	private boolean handleOverrideUrlLoading(final WebView view, final String url) {
        final PayTask task = new PayTask(WebActivity.this);

        // payInterceptorWithUrl reports whether the SDK took over this URL; its callback supplies
        // a return URL, whose load is posted with runOnUiThread because WebView calls belong on
        // the UI thread.
        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(H5PayResultModel h5PayResultModel) {
                final String url = h5PayResultModel.getReturnUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });

                }
            }
        });

        if (isIntercepted) {
            return true;
        }

        if (url.startsWith("weixin://")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {

                ToastHelper.show("未检测到微信客户端，请检测后重试");
            }
            return true;
        }
        // A second request for the URL already current goes back rather than reloading.
        // mCurrentUrl is updated before the scheme checks, so non-http URLs are recorded too.
        if (mCurrentUrl != null && url.equals(mCurrentUrl)) {
            mWebView.goBack();
            return true;
        } else {
            mCurrentUrl = url;
        }
        if (url.startsWith("http:")
                || url.startsWith("https:")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component means the intent resolves only through intent filters,
            // together with the BROWSABLE category.
            intent.setComponent(null);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Only the alipays:, weixin: and qq: schemes get an install hint; other unhandled
            // schemes fail silently, and all of them still return true.
            if (url.startsWith("alipays:")) {
                ToastHelper.show("请安装支付宝客户端");
            }else if(url.startsWith("weixin:")){
                ToastHelper.show("请安装微信客户端");
            }else if(url.startsWith("qq:")){
                ToastHelper.show("请安装QQ客户端");
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) mWebView.onResume();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            // A fresh Bundle on every pause, so the snapshot always reflects the latest state.
            mWebViewState = new Bundle();
            mWebView.saveState(mWebViewState);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Blanks the page and clears history before detaching and destroying; the field is
            // then nulled so the other lifecycle guards skip it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            mContainer.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key walks WebView history first and closes the activity only when there is
        // nothing to go back to.
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }

    /** js通信接口 **/
    final class InJavaScript {
        InJavaScript() {
        }

        @JavascriptInterface
        public void closeActivity() {
            finish();
        }
    }

    private class mWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    private class mWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records the finished URL so handleOverrideUrlLoading can detect a reload of the same
            // page.
            mCurrentUrl = url;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Two overrides cover both platform callbacks: the request-based one from API 24 and the
         * string-based one on older versions; both delegate to the same handler.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleOverrideUrlLoading(view, request.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel do the same thing: both report the order and close.
        if (v.getId() == RHelper.id("result_confirm")) {
            uploadData();
        } else if (v.getId() == RHelper.id("result_cancel")) {
            uploadData();
        }
    }

    /**
     * Refreshes user info, then builds an order record with times 1, the order amount as a string,
     * the order ID, and the username and UID from SPUtil, and posts it to wxH5Paylog. Success
     * reports the payment to AnalysisHelper; failure stores the record through DBUtils. Both paths
     * finish the activity on the UI thread.
     */
    private void uploadData() {
        SDKConfig.getInternal().refreshUserInfo();
        final PayH5OrderBean mPayOrderBean = new PayH5OrderBean();
        mPayOrderBean.setTimes(1);
        mPayOrderBean.setPayMoney(String.valueOf(WebActivity.this.mOrderInfo.getAmount()));
        mPayOrderBean.setOrderId(WebActivity.this.mOrderInfo.getsPOrderID());
        mPayOrderBean.setUsername(SPUtil.get("USER_NAME"));
        mPayOrderBean.setUid(SPUtil.get("UID"));

        HttpController.getInstance().wxH5Paylog(this, mPayOrderBean.getUid(), mPayOrderBean.getUsername(), mPayOrderBean.getOrderId(), mPayOrderBean.getPayMoney(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AnalysisHelper.getInstance().onPaymentSuccess(WebActivity.this,SPUtil.get("UID"),SPUtil.get("USER_NAME"),WebActivity.this.mOrderInfo,WebActivity.this.mGameRoleInfo,true);
                        WebActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The order is written to the local database on the callback's thread before
                // finish is posted, so a failed report is kept for later.
                DBUtils dbUtils = DBUtils.getInstance(WebActivity.this);
                dbUtils.insertOrder(mPayOrderBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebActivity.this.finish();
                    }
                });
            }
        });
    }
}
