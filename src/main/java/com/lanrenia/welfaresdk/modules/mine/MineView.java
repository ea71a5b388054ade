/*
 * Hosts the mine tab: a pager that always has the account page, plus wallet and coin pages when
 * their switches in the cached switch info are on, each with its own tab title. Pages are built
 * once, on the first onCreate, guarded by isCreate. The refresh methods pass each call on to the
 * child views and skip any page that was never built.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

public class MineView extends BaseView {

    ControlViewPager mine_page;

    MaterialTabHost navigationTabStrip;

    /**
     * The adapter and page list are filled in initView; page order matches tab title order.
     */
    ControlViewPagerAdapter mPageAdapter;
    ArrayList<View> mPageDatas;

    /**
     * Child views; the wallet and coin views stay null when their switch was off at build time.
     */
    MineAccountInfoView mMineAccountInfoView;
    MineWalletView mMineWalletView;
    MineGameCurrencyView mMineGameCurrency;
    public MineView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_mine");
    }

    /**
     * Set after initView so later onCreate calls do not rebuild the pages and replace the child
     * views.
     */
    private boolean isCreate = false;

    @Override
    public void onCreate() {
        if(!isCreate){
            initView();
            isCreate = true;
        }
    }

    /**
     * 用户信息刷新
     */
    public void userInfoOnRefresh() {
        // Before the mine tab is first opened there is no page yet; initView reads the cache then.
        if (!isCreate) return;
        mMineAccountInfoView.userInfoOnRefresh();
        // wallet and coin pages exist only when their switches are on
        if (mMineWalletView != null) {
            mMineWalletView.userInfoOnRefresh();
        }
        if (mMineGameCurrency != null) {
            mMineGameCurrency.userInfoOnRefresh();
        }
    }

    /**
     * Refreshes only the coin balance, and does nothing when the coin page was not built.
     */
    public void refreshMineGameCurrency(){
        if (mMineGameCurrency != null) {
            mMineGameCurrency.userInfoOnRefresh();
        }
    }

    /**
     * 平台信息刷新
     */
    public void actInfoOnRefresh() {
        mMineAccountInfoView.actInfoOnRefresh();
        if (mMineWalletView != null) {
            mMineWalletView.actInfoOnRefresh();
        }
        if (mMineGameCurrency != null) {
            mMineGameCurrency.actInfoOnRefresh();
        }
    }

    /**
     * Builds the pages in the order account, wallet, coin, adding each page's layout view and its
     * tab title together, so page i and title i always match. The switches are read only here, so
     * changing them later adds or removes no page.
     */
    private void initView(){
        navigationTabStrip = (MaterialTabHost)getLayoutView().findViewById(RHelper.id("mine_tab"));
        mine_page = (ControlViewPager)getLayoutView().findViewById(RHelper.id("mine_page"));
        ArrayList<String> tabString = new ArrayList<String>();

        mPageDatas = new ArrayList<>();

        mMineAccountInfoView = new MineAccountInfoView(context);
        mMineAccountInfoView.onCreate();
        mPageDatas.add(mMineAccountInfoView.getLayoutView());
        tabString.add(context.getString(RHelper.string("sdk7477_home_mine_tab1")));

        if(CacheHelper.getHelper().getSwitchInfoBean().getWallet()){
            mMineWalletView = new MineWalletView(context);
            mPageDatas.add(mMineWalletView.getLayoutView());
            tabString.add(context.getString(RHelper.string("sdk7477_home_mine_tab2")));
            mMineWalletView.onCreate();
        }

        if(CacheHelper.getHelper().getSwitchInfoBean().getCoin_status()){
            mMineGameCurrency = new MineGameCurrencyView(context);
            mPageDatas.add(mMineGameCurrency.getLayoutView());
            tabString.add(context.getString(RHelper.string("sdk7477_home_mine_tab3")));
            mMineGameCurrency.onCreate();
        }

        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        mine_page.setAdapter(mPageAdapter);
        navigationTabStrip.setTitles(tabString);
        navigationTabStrip.bindViewPager(mine_page);
        navigationTabStrip.setSelectedNavigationItem(0);
        // The offscreen limit equals the page count (1 to 3), so every page stays attached while
        // tabs change and refreshes can reach pages that are not on screen.
        mine_page.setOffscreenPageLimit(mPageDatas.size());
        mine_page.setCurrentItem(1);
    }
}
