/*
 * Provides one page of the game-coin record pager by inflating a layout that holds a divider-free
 * list and an empty placeholder. GameCoinChangeDisplay fills the list and hides the placeholder
 * once rows arrive.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class GameCoinChangeListView extends BaseView {
    ListView layout_lv;
    View empty_ly;

    public GameCoinChangeListView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_gamehistory_change_child");
    }

    @Override
    public void onCreate() {
        // These lookups run in onCreate, which GameCoinChangeView calls directly right after
        // construction.
        layout_lv = (ListView) getLayoutView().findViewById(RHelper.id("layout_lv"));
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
        layout_lv.setDividerHeight(0);
    }
}
