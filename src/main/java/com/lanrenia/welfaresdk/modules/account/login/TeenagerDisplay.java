/*
 * Board that only shows a TeenagerView built on the owner Activity; its onCreate and onDestroy
 * hooks are empty, so it registers no listeners or resources.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;

import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;

/**
 * 青少年模式提示
 */
public class TeenagerDisplay extends SimpleDisplayBoard<TeenagerView> {

    public TeenagerDisplay(Context context) {
        super(context);
    }

    @Override
    public TeenagerView bindBaseView() {
        return new TeenagerView(getOwnerActivity());
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
