/*
 * Display board that hosts AntiAddictionView. Whoever opens it must put an AntiAddictionStatus
 * under the parameter key "addtiction_status", which is cast and passed to the view. The board's
 * own create and destroy hooks do nothing.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.content.Context;

import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionStatus;

public class AntiAddictionDisplay extends SimpleDisplayBoard<AntiAddictionView> {

    public AntiAddictionDisplay(Context ownerActivity) {
        super(ownerActivity);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public AntiAddictionView bindBaseView() {
        return new AntiAddictionView(getOwnerActivity(), (AntiAddictionStatus) getParameter().getObjectParameter("addtiction_status"));
    }
}
