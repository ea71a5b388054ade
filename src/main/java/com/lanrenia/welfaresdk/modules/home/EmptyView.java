/*
 * Binds only the empty home-child layout. onCreate looks up and wires nothing, because the blank
 * page has no views to fill.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 未登录或未选择区服角色时代替页面显示的空白页
 */
public class EmptyView extends BaseView {

    public EmptyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_empty");
    }

    @Override
    public void onCreate() {

    }
}
