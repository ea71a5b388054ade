/*
 * A RelativeLayout that holds its owning dialog; its touch override hands every event to
 * RelativeLayout unchanged, so touch handling is that of the base class.
 */
package com.lanvelor.fnsdk.core.util.permission.privacyui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

class WenMingTipLayout extends RelativeLayout {
    final WenMingUserPrivacyTipDialog dialog;

    WenMingTipLayout(WenMingUserPrivacyTipDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
