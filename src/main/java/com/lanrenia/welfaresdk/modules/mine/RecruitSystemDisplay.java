/*
 * Board that shows RecruitSystemView, built for the owner activity, under the TAG
 * "RecruitSystemDisplay"; its own create and destroy hooks do nothing.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;

import com.lanrenia.welfaresdk.base.DisplayBoard;

public class RecruitSystemDisplay extends DisplayBoard<RecruitSystemView> {

    /**
     * Public and non-final; RecruitSystemView also passes this value to setTitleBar.
     */
    public static String TAG = "RecruitSystemDisplay";

    public RecruitSystemDisplay(Context context) {
        super(context);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public RecruitSystemView bindBaseView() {
        return new RecruitSystemView(getOwnerActivity());
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
