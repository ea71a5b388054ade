/*
 * Carries share content. Only bitmap and shareType have setters; the other fields are read through
 * getters.
 */
package com.lanrenia.welfaresdk.share;

import android.graphics.Bitmap;

/**
 * 分享的内容。有 url 时分享网页，有图片时分享图片，否则分享文字。
 */
public class ShareRequestBody {

    private String title;
    private String subTitle;
    private String url;
    private String imageUrl;
    private Bitmap bitmap;
    //微信场景 0.会话 1.朋友圈 2.收藏 3.指定联系人
    private int shareType;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
