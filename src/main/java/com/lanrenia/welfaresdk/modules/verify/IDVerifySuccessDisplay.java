/*
 * Board keyed by TAG that hosts IDVerifySuccessView. Both lifecycle hooks are empty, so the view's
 * layout is shown as is, with no data loaded and no listeners set here.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;

import com.lanrenia.welfaresdk.base.DisplayBoard;

/**
 * 已实名认证信息
 */
public class IDVerifySuccessDisplay extends DisplayBoard<IDVerifySuccessView> {

    /**
     * getTAG returns this value, and the manager uses it to open and close the board.
     */
    public static String TAG = "IDVerifySuccessDisplay";

    public IDVerifySuccessDisplay(Context context) {
        super(context);
    }

    @Override
    public IDVerifySuccessView bindBaseView() {
        return new IDVerifySuccessView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
