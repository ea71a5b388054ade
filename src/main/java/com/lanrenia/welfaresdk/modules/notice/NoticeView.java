/*
 * Inflates the notice layout and, in onCreate, looks up the notice TextView that NoticeDisplay
 * fills. The field is null until onCreate assigns it.
 */
package com.lanrenia.welfaresdk.modules.notice;

import android.app.Activity;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class NoticeView extends BaseView {
    TextView notice;

    public NoticeView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_notice");
    }

    @Override
    public void onCreate() {
        notice = (TextView) getLayoutView().findViewById(RHelper.id("notice"));
    }
}
