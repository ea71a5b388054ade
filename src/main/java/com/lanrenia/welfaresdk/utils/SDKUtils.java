/*
 * View helpers for immersive mode, orientation and snapshots. saveMediaImageForView posts its work
 * to the view's message queue so it runs after pending layout. It then draws the view into an
 * ARGB_8888 bitmap of the view's size and inserts that bitmap into the gallery through MediaStore.
 */
package com.lanrenia.welfaresdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

/**
 * 界面相关工具
 */
public class SDKUtils {

    /**
     * 隐藏底部导航栏（沉浸式）
     */
    public static void hideBottomUIMenu(Context context, Window window) {
        // With IMMERSIVE_STICKY, a swipe reveals the bar temporarily and it then hides again on
        // its own.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 把 View 的画面存入系统相册。等 View 布局完成后再截取。
     *
     * @param title 图片标题
     */
    public static void saveMediaImageForView(final Context context, final View view, final String title) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view is
                // logged and skipped.
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    Logger.e("saveMediaImageForView: View 还没有尺寸");
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                try {
                    // Failures from the content resolver are logged and not rethrown, so the
                    // caller gets no result either way.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
                } catch (Exception e) {
                    Logger.e("saveMediaImageForView: 保存图片失败 " + e.getMessage());
                }
            }
        });
    }
}
