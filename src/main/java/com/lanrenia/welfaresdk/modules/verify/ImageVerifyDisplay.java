/*
 * Runs the image captcha step for other boards. It loads a captcha image from the GET_IMG_VERIFY
 * URL when opened and on each reload tap, and lets the user submit a typed code. Submitting a
 * non-empty code sets verifySuccess and closes the board; the code is passed on to the caller
 * rather than checked here. On destroy, it sends the code as "DATA" and the flag as "PIC_CODE" to
 * the board named by FROM.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.ImageLoader;

import java.util.HashMap;

/**
 * ImageVerify 图形验证
 */

public class ImageVerifyDisplay extends DisplayBoard<ImageVerifyView> implements View.OnClickListener {

    public static String TAG = "ImageVerifyDisplay";
    public ImageVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public ImageVerifyView bindBaseView() {
        return new ImageVerifyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Tag of the board that receives the result. It is an empty string when FROM is absent.
     */
    String fromTag;
    @Override
    public void onCreate() {
        fromTag = getParameter().getStringParameter("FROM", "");

        getImage();

        getBaseView().verify_reload.setOnClickListener(this);
        getBaseView().btn.setOnClickListener(this);
    }

    /**
     * Stays false if the board closes any other way than the submit button, so the caller receives
     * false.
     */
    boolean verifySuccess = false;

    @Override
    public void onDestroy() {
        // "DATA" is sent before "PIC_CODE" because the caller acts on PIC_CODE and reads DATA from
        // its parameters at that point.
        DisplayBoardManager.getInstance().sendMsg(fromTag, "DATA", getBaseView().getCode());
        DisplayBoardManager.getInstance().sendMsg(fromTag, "PIC_CODE", verifySuccess);

    }

    //从图形获取验证码图片
    void getImage(){
        // Each call builds the URL with an empty parameter map and fetches a new image. A failure
        // only shows the message and keeps the old image.
        ImageLoader.loadImage(HttpUtil.getGetUrl(APIs.GET_IMG_VERIFY, new HashMap<>()), new HttpUtil.HttpCall<Bitmap>() {
            @Override
            public void onSuccess(int code, Bitmap data) {
                getBaseView().verify_img.setImageBitmap(data);
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The two ids are checked separately, so a click runs at most the branch of the widget
        // that was clicked.
        if(getBaseView().verify_reload.getId() == v.getId()){
            getImage();
        }

        if(getBaseView().btn.getId() == v.getId()){
            if(TextUtils.isEmpty(getBaseView().getCode())){
                ToastHelper.show("请输入图形码");
                return;
            }
            verifySuccess = true;
            DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
        }
    }
}
