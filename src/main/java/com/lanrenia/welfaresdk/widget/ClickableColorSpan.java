/*
 * Overrides updateDrawState without calling super, so ClickableSpan's default link color and
 * underline are not applied.
 */
package com.lanrenia.welfaresdk.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击的文字：不加下划线，也不改颜色，颜色由同一段文字上的 ForegroundColorSpan 决定。
 */
public abstract class ClickableColorSpan extends ClickableSpan {

    public ClickableColorSpan() {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
