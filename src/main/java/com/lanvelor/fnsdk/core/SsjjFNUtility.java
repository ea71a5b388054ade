/*
 * Wraps Toast.makeText and show; duration takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.lanvelor.fnsdk.core;

import android.content.Context;
import android.widget.Toast;

/**
 * 平台工具方法。
 */
public class SsjjFNUtility {

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
