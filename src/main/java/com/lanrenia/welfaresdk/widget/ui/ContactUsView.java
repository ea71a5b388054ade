/*
 * Shows a dialog with the support QQ number, the public account and an online-support link, all
 * read from the cached app info. initView binds the views, renders the cache at once, then asks
 * the server for fresh app info. On a non-null answer it updates the cache and renders the texts
 * again. Tapping the online item opens WebActivity with the cached support URL, and the close item
 * dismisses the dialog.
 */
package com.lanrenia.welfaresdk.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.YxkjBaseDialog;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

/**
 * 联系客服弹窗：QQ、客服公众号、在线客服（与客服页头部相同的信息）
 */
public class ContactUsView extends YxkjBaseDialog implements View.OnClickListener {

    private TextView tvQQ;
    private TextView tvPublic;
    private TextView tvOnline;
    private TextView tvClose;

    public ContactUsView(Context context) {
        super(context);
    }

    @Override
    protected String bindLayout() {
        // Layout resource name, resolved by the base dialog.
        return "sdk7477_dialog_contact_us";
    }

    @Override
    protected void initView() {
        super.initView();
        tvQQ = (TextView) bindViewId("tv_qq");
        tvPublic = (TextView) bindViewId("tv_public");
        tvOnline = (TextView) bindViewId("tv_online");
        tvClose = (TextView) bindViewId("tv_close");
        // The QQ and public-account views only display text; only the online and close items react
        // to taps.
        tvOnline.setOnClickListener(this);
        tvClose.setOnClickListener(this);
        // The cached values are rendered first so the dialog is not blank while the request runs.
        setContent();
        // 初始化被拦截时还没有取过应用信息，这里取一次
        HttpController.getInstance().getAppInfo(new HttpUtil.HttpCall<AppInfo>() {
            @Override
            public void onSuccess(int code, AppInfo data) {
                // Only a non-null answer replaces the cache; on error the cached texts stay as
                // they are.
                if (data != null) {
                    CacheHelper.getHelper().setAppInfo(data);
                    setContent();
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    private void setContent() {
        String qq = CacheHelper.getHelper().getAppInfo().getQq_url();
        // The QQ field can hold several entries joined by "&&&" and only the first is shown, e.g.
        // "12345&&&67890" gives "12345". An empty value leaves just the label.
        tvQQ.setText("客服QQ：" + (TextUtils.isEmpty(qq) ? "" : qq.split("&&&")[0]));
        tvPublic.setText("客服公众号：" + CacheHelper.getHelper().getServicePublicAccount());
    }

    @Override
    public void onClick(View v) {
        if (isThisView(v, tvOnline)) {
            String url = CacheHelper.getHelper().getAppInfo().getKf_url();
            // With no support URL the tap does nothing.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("WEB_URL", url);
                intent.putExtra("WEB_TITLE_ENABLE", true);
                getContext().startActivity(intent);
            }
        } else if (isThisView(v, tvClose)) {
            dismiss();
        }
    }
}
