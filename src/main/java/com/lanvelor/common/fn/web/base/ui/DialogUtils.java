/*
 * Builds a full-window, untitled dialog shell that the caller fills with content and must dismiss.
 */
package com.lanvelor.common.fn.web.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 弹窗工具。
 */
public class DialogUtils {

    /** 无标题、透明背景、铺满窗口、不可取消的弹窗；内容由调用方 setContentView。 */
    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must run before the caller's setContentView, since Android requires window features to
        // be requested first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither Back nor an outside touch closes it, so only an explicit dismiss does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
