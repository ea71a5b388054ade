/*
 * Shows an optional full-screen splash image over the activity and removes it after a fixed delay
 * without blocking the caller. It must run on the UI thread because it creates and shows a Dialog.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * 开屏：游戏带有名为 "fnsdk_splash" 的图片资源时全屏显示 2 秒，没有时不显示。
 */
public class SsjjFNSplashManager {

    public static void showSplash(Activity activity) {
        // getIdentifier returns 0 when the drawable does not exist, which is the signal to skip
        // the splash.
        int id = activity.getResources().getIdentifier("fnsdk_splash", "drawable", activity.getPackageName());
        if (id == 0) {
            LogUtil.i("没有开屏图");
            return;
        }
        ImageView image = new ImageView(activity);
        image.setImageResource(id);
        // CENTER_CROP fills the whole screen and crops whatever overflows, keeping the aspect
        // ratio.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        // Not cancelable, so the back key cannot close the splash early.
        dialog.setCancelable(false);
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        dialog.show();
        // Posting to the main looper makes showSplash return at once; the dismiss runs 2000 ms
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }
}
