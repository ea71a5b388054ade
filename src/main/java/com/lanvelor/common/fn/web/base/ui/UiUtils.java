/*
 * Keeps the application context and screen density taken by init, for dp conversion and asset
 * image loading. Both helpers read this shared static state.
 */
package com.lanvelor.common.fn.web.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * 界面工具：dp 换算，按文件名从 assets 加载图片。使用前先 init。
 */
public class UiUtils {

    private static Context sContext;
    /**
     * Until init runs, density 1 is used, so dpToPx just rounds the dp value.
     */
    private static float sDensity = 1f;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sDensity = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds the result, e.g. 3dp at density 1.5 gives 4.5 + 0.5
        // = 5px.
        return (int) (dp * sDensity + 0.5f);
    }

    /** 从 assets 加载图片，失败返回 null。 */
    public static Drawable loadDrawable(String file) {
        InputStream in = null;
        try {
            in = sContext.getAssets().open(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(sContext.getResources(), bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including a failed decode.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
