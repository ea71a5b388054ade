/*
 * Hosts a SettingView built on the owner activity inside a simple board. onCreate only makes the
 * board cancelable, and onDestroy has nothing to release.
 */
package com.lanrenia.welfaresdk.modules.kefu;

import android.content.Context;

import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;

/**
 * 调试信息（SDK、账号与设备配置）
 */
public class SettingDisplayBoard extends SimpleDisplayBoard<SettingView> {

    public SettingDisplayBoard(Context context) {
        super(context);
    }

    @Override
    public SettingView bindBaseView() {
        return new SettingView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        setCancelable(true);
    }

    @Override
    public void onDestroy() {

    }
}
