/*
 * Inflates the consumption record layout and looks up its list and empty placeholder for
 * ChangeConsumptionRecordDisplay to fill. It also sets a title bar keyed by that display's TAG.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class ChangeConsumptionRecordView extends BaseView {

    ListView layout_lv;
    View empty_ly;

    public ChangeConsumptionRecordView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_expense_calendar");
    }

    @Override
    public void onCreate() {
        layout_lv = (ListView) getLayoutView().findViewById(RHelper.id("layout_lv"));
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
        setTitleBar("layout_tb", "sdk7477_home_mine_consumption_list", ChangeConsumptionRecordDisplay.TAG);

        // A zero divider height removes the lines between rows.
        layout_lv.setDividerHeight(0);
    }
}
