/*
 * Builds the customer-service tab: an ExpandableListView whose header shows contact details from
 * the cached app info and whose rows are questions fetched from the server. The isCreate flag
 * means repeated onCreate calls build the views and fetch the list only once. The header shows a
 * QR image, a QQ group line, a public account name and links to web customer-service pages. The
 * VIP entry appears only for users whose is_reach_vip is 1. getKeFuList turns each flat server
 * item into a group holding one child, refills the same datas list the adapter holds, and then
 * notifies the adapter.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.util.ArrayList;

public class KeFuView extends BaseView implements View.OnClickListener{
    ExpandableListView elv_kf;
    ArrayList<KeFuBean.KeFuListBean> datas;
    KeFuQuestionAdapter mAdapter;
    View headView;
    TextView wx_hint,qq_group,public_num,heat_kf_ol,vip_ku_ol;
    ImageView heat_qrcode;
    View vip_line;
    /**
     * Set after the first onCreate, so later calls do nothing.
     */
    private boolean isCreate = false;

    public KeFuView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_ke_fu");
    }

    @Override
    public void onCreate() {
        if(!isCreate){
            initView();
            getKeFuList();
            isCreate = true;
        }
    }

    private void initView() {
        elv_kf = (ExpandableListView) getLayoutView().findViewById(RHelper.id("elv_kf"));
        datas = new ArrayList<>();
        mAdapter = new KeFuQuestionAdapter(context,datas,elv_kf);
        headView = View.inflate(context, RHelper.layout("sdk7477_layout_head_kefu"), null);
        // The header is added before setAdapter, which older Android list views require for a
        // header to appear.
        elv_kf.addHeaderView(headView);
        elv_kf.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        wx_hint = (TextView) headView.findViewById(RHelper.id("wx_hint"));
        heat_qrcode = (ImageView) headView.findViewById(RHelper.id("heat_qrcode"));
        qq_group = (TextView) headView.findViewById(RHelper.id("qq_group"));
        heat_kf_ol = (TextView) headView.findViewById(RHelper.id("heat_kf_ol"));
        public_num = (TextView) headView.findViewById(RHelper.id("public_num"));
        vip_line = headView.findViewById(RHelper.id("vip_line"));
        vip_ku_ol = (TextView) headView.findViewById(RHelper.id("vip_ku_ol"));

        loadQrcode();
        setQQNum();
        wx_hint.setOnClickListener(this);
        heat_kf_ol.setOnClickListener(this);
        vip_ku_ol.setOnClickListener(this);
        setPublicNum();


        // getUserInfo is dereferenced directly, so user info must already be cached before this
        // view is created.
        if(CacheHelper.getHelper().getUserInfo().is_reach_vip ==1){
            vip_line.setVisibility(View.VISIBLE);
            vip_ku_ol.setVisibility(View.VISIBLE);
        }else {
            vip_line.setVisibility(View.GONE);
            vip_ku_ol.setVisibility(View.GONE);
        }


        // A long press saves the QR view to the gallery only when app info has a QR URL. Returning
        // false otherwise lets the press finish as a normal tap, which then reaches onClick;
        // returning true consumes it.
        heat_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(CacheHelper.getHelper().getAppInfo()==null || TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getQrcode_url())){
                    return false;
                }

                SDKUtils.saveMediaImageForView(context,v,"客服二维码");
                ToastHelper.show("二维码已保存到图库");
                return true;
            }
        });
        heat_qrcode.setOnClickListener(this);
    }

    void setPublicNum(){
        wx_hint.setText(CacheHelper.getHelper().getServicePublicAccount());
    }

    void setQQNum(){
        try{
            // Appends, in orange after the localized prefix, the part of the QQ URL before the
            // first "&&&"; for example "12345&&&x" shows 12345. Any failure, such as missing app
            // info or a null QQ URL, is swallowed, and the line keeps its layout text.
            qq_group.setText(Html.fromHtml(context.getString(RHelper.string("sdk7477_kf_text_qq"))+"<font color='#FF6B00'>"+CacheHelper.getHelper().getAppInfo().getQq_url().split("&&&")[0]+"</font>"));
        }catch (Exception e){}

    }

    void getKeFuList(){
        HttpController.getInstance().getKeFuList(new HttpUtil.HttpCall<KeFuBean>() {
            @Override
            public void onSuccess(int requestCode, KeFuBean data) {
                // A null response or list skips the rebuild but still notifies the adapter, so any
                // earlier rows stay in place.
                if (data!=null&&data.list!=null){
                    // datas is the same list the adapter was built with, so it is cleared and
                    // refilled in place rather than replaced.
                    datas.clear();

                    // Each server item carries both a title and content. It becomes a group titled
                    // item.title with a single child holding item.content, so three items give
                    // three groups of one answer each.
                    for (KeFuBean.ChildrenBean item: data.list) {

                        KeFuBean.KeFuListBean group = new KeFuBean.KeFuListBean();
                        group.title = item.title;
                        group.children = new ArrayList<KeFuBean.ChildrenBean>();
                        KeFuBean.ChildrenBean child = new KeFuBean.ChildrenBean();
                        child.content = item.content;
                        group.children.add(child);
                        datas.add(group);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int requestCode, String errorMsg) {
                ToastHelper.show(errorMsg);
            }
        });
    }

    void loadQrcode(){
        // Loads only when a QR URL exists; a failed load leaves the image as the layout set it.
        if (CacheHelper.getHelper().getAppInfo()!=null&&!TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getQrcode_url())) {
            ImageLoader.loadImage(CacheHelper.getHelper().getAppInfo().getQrcode_url(), new HttpUtil.HttpCall<Bitmap>() {
                @Override
                public void onSuccess(int requestCode, Bitmap data) {
                    heat_qrcode.setImageBitmap(data);
                }

                @Override
                public void onError(int requestCode, String errorMsg) {
                }
            });
        }
    }




    @Override
    public void onClick(View v) {
        // The plain customer-service page opens with WEB_TITLE_ENABLE set, while the VIP page
        // opens without that extra. Either tap does nothing when its URL is missing.
        if(v.getId()==heat_kf_ol.getId()){
            if(CacheHelper.getHelper().getAppInfo()!=null&&!TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getKf_url())){
                Intent intent = new Intent(context,WebActivity.class);
                intent.putExtra("WEB_URL",CacheHelper.getHelper().getAppInfo().getKf_url());
                intent.putExtra("WEB_TITLE_ENABLE",true);
                context.startActivity(intent);
            }
        }else if(v.getId()==vip_ku_ol.getId()){
            if(CacheHelper.getHelper().getAppInfo()!=null&&!TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getKf_vip_url())){
                Intent intent = new Intent(context,WebActivity.class);
                intent.putExtra("WEB_URL",CacheHelper.getHelper().getAppInfo().getKf_vip_url());
                context.startActivity(intent);
            }
        }else if(v.getId()==wx_hint.getId()){
            SDKConfig.getInternal().cDebug(2);
        }else if(v.getId()==heat_qrcode.getId()){
            SDKConfig.getInternal().cDebug(1);
        }
    }



}
