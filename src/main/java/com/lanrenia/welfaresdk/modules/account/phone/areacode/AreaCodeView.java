/*
 * Inflates the area-code layout, sets its title bar with AreaCodeDisplay's TAG and finds the
 * ListView that the display fills.
 */
package com.lanrenia.welfaresdk.modules.account.phone.areacode;

import android.app.Activity;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class AreaCodeView extends BaseView {

    ListView lv_area;

    public AreaCodeView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_area_code");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_area_code_title", AreaCodeDisplay.TAG);
        // lv_area is null until this onCreate has run.
        lv_area = (ListView) getLayoutView().findViewById(RHelper.id("lv_area"));
    }
}
