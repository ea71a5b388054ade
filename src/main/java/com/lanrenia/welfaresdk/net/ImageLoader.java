/*
 * Loads a network image by creating a new HttpUtil for each call and handing it the url and
 * callback.
 */
package com.lanrenia.welfaresdk.net;

import android.graphics.Bitmap;

/**
 * 网络图片加载，即 HttpUtil.loadImg
 */
public class ImageLoader {

    public static void loadImage(String url, HttpUtil.HttpCall<Bitmap> call) {
        new HttpUtil<Bitmap>().loadImg(url, call);
    }
}
