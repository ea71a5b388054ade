/*
 * Builds the two-page game-coin record screen. A close button asks DisplayBoardManager to close
 * the board by GameCoinChangeDisplay.TAG, and the pager's pages are the layout views of two
 * GameCoinChangeListView instances. GameCoinChangeDisplay later attaches adapters to those pages
 * and binds the tab host to the pager.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

public class GameCoinChangeView extends BaseView {
    GameCoinChangeListView changeHistoryView1;
    GameCoinChangeListView changeHistoryView2;
    ControlViewPager xf_vp;
    MaterialTabHost xf_tab;
    ImageView bar_x;

    ArrayList<View> mPageDatas;
    ControlViewPagerAdapter mPageAdapter;

    public GameCoinChangeView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_gamehistory_change");
    }

    @Override
    public void onCreate() {
        xf_vp = (ControlViewPager) getLayoutView().findViewById(RHelper.id("xf_vp"));
        xf_tab = (MaterialTabHost) getLayoutView().findViewById(RHelper.id("xf_tab"));
        bar_x = (ImageView) getLayoutView().findViewById(RHelper.id("bar_x"));
        bar_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardManager.getInstance().closeDisplayBoard(GameCoinChangeDisplay.TAG);
            }
        });
        // The child views are created here and their onCreate is called directly. Their list and
        // placeholder fields therefore exist before the display assigns adapters to them.
        changeHistoryView1 = new GameCoinChangeListView(context);
        changeHistoryView2 = new GameCoinChangeListView(context);
        changeHistoryView1.onCreate();
        changeHistoryView2.onCreate();
        mPageDatas = new ArrayList<>();
        // Insertion order sets page order: index 0 is the first list and index 1 the second,
        // matching the tab titles the display sets.
        mPageDatas.add(changeHistoryView1.getLayoutView());
        mPageDatas.add(changeHistoryView2.getLayoutView());
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        xf_vp.setAdapter(mPageAdapter);
    }
}
