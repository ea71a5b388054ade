/*
 * Builds the home screen: it finds its views by resource name, creates four page views and loads
 * their layouts into the pager with setScrollable(false). selectTabStatus restyles the tab bar and
 * moves the pager to one page, and within this class it is the only caller of the page views'
 * onCreate. setServiceInfo switches the header between role/server text and the game tip. initAnim
 * plays an entrance animation chosen by screen orientation. HomeDisplay drives all three and reads
 * the public markers and package-private page fields directly.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.hongbao.HbListView;
import com.lanrenia.welfaresdk.modules.hongbao.HbView;
import com.lanrenia.welfaresdk.modules.kefu.KeFuView;
import com.lanrenia.welfaresdk.modules.mine.MineView;
import com.lanrenia.welfaresdk.utils.LxcAnimationUtil;
import com.lanrenia.welfaresdk.utils.SDKUtils;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;

import java.util.ArrayList;

public class HomeView extends BaseView {
    ControlViewPager home_page;
    LinearLayout home_top_info_layout;
    LinearLayout home_select_tab_ly;
    LinearLayout home_menu_layout;
    ViewGroup home_page_layout;
    ViewGroup home_lb_layout;
    ViewGroup home_kf_layout;
    ViewGroup home_gr_layout;
    ViewGroup home_hb_layout;
    /**
     * The four tab markers are public so HomeDisplay can set them GONE for switched-off tabs;
     * selectTabStatus keeps a GONE marker GONE.
     */
    public ImageView home_tag_tab1;
    public ImageView home_tag_tab2;
    public ImageView home_tag_tab3;
    public ImageView home_tag_tab4;
    private ImageView home_hb_im;
    private ImageView home_gr_im;
    private ImageView home_kf_im;
    private ImageView home_lb_im;
    private TextView home_hb_tv;
    private TextView home_gr_tv;
    private TextView home_kf_tv;
    private TextView home_lb_tv;
    private TextView home_game_role;
    private TextView home_game_server;
    View home_game_tip;

    /**
     * Page views in pager order are mHbView 0, mMineView 1, mKeFuView 2 and mGiftView 3; they are
     * package-private so HomeDisplay can reach and cast them.
     */
    BaseView mGiftView, mHbView, mKeFuView, mMineView;

    ArrayList<View> mPageDatas;

    ControlViewPagerAdapter mPageAdapter;

    HomeView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        // Every view is found by resource name via RHelper, so each name must match an id in the
        // layout.
        home_game_role = getLayoutView().findViewById(RHelper.id("home_game_role"));
        home_game_server = getLayoutView().findViewById(RHelper.id("home_game_server"));
        home_game_tip =  getLayoutView().findViewById(RHelper.id("home_game_tip"));

        home_top_info_layout = (LinearLayout) getLayoutView().findViewById(RHelper.id("home_top_info_layout"));
        home_page = (ControlViewPager) getLayoutView().findViewById(RHelper.id("home_page"));
        home_menu_layout = (LinearLayout) getLayoutView().findViewById(RHelper.id("home_menu_layout"));
        home_page_layout = (ViewGroup) getLayoutView().findViewById(RHelper.id("home_page_layout"));
        home_lb_layout = (ViewGroup) getLayoutView().findViewById(RHelper.id("home_lb_layout"));
        home_kf_layout = (ViewGroup) getLayoutView().findViewById(RHelper.id("home_kf_layout"));
        home_gr_layout = (ViewGroup) getLayoutView().findViewById(RHelper.id("home_gr_layout"));
        home_hb_layout = (ViewGroup) getLayoutView().findViewById(RHelper.id("home_hb_layout"));
        home_select_tab_ly = (LinearLayout) getLayoutView().findViewById(RHelper.id("home_select_tab_ly"));

        home_tag_tab1 = (ImageView) getLayoutView().findViewById(RHelper.id("home_tag_tab1"));
        home_tag_tab2 = (ImageView) getLayoutView().findViewById(RHelper.id("home_tag_tab2"));
        home_tag_tab3 = (ImageView) getLayoutView().findViewById(RHelper.id("home_tag_tab3"));
        home_tag_tab4 = (ImageView) getLayoutView().findViewById(RHelper.id("home_tag_tab4"));

        home_hb_im = (ImageView) getLayoutView().findViewById(RHelper.id("home_hb_im"));
        home_gr_im = (ImageView) getLayoutView().findViewById(RHelper.id("home_gr_im"));
        home_kf_im = (ImageView) getLayoutView().findViewById(RHelper.id("home_kf_im"));
        home_lb_im = (ImageView) getLayoutView().findViewById(RHelper.id("home_lb_im"));

        home_hb_tv = (TextView) getLayoutView().findViewById(RHelper.id("home_hb_tv"));
        home_gr_tv = (TextView) getLayoutView().findViewById(RHelper.id("home_gr_tv"));
        home_kf_tv = (TextView) getLayoutView().findViewById(RHelper.id("home_kf_tv"));
        home_lb_tv = (TextView) getLayoutView().findViewById(RHelper.id("home_lb_tv"));

        mPageDatas = new ArrayList<>();
        // isValidUser is read once, when the view is built; for an invalid user the hb, mine and
        // gift pages are EmptyView and only the kf page is real, and nothing here rebuilds them if
        // that changes.
        boolean isValidUser = SDKConfig.getInternal().isValidUser();
        mHbView = isValidUser ? new HbView(context) : new EmptyView(context);
        mMineView = isValidUser ? new MineView(context) : new EmptyView(context);
        mKeFuView = new KeFuView(context);
        // The gift page is built with HbListView.TIPS, the same value HomeDisplay compares to
        // route withdrawal results to this page.
        mGiftView = isValidUser ? new HbListView(context, 5, HbListView.TIPS) : new EmptyView(context);
        // Insertion order fixes the page indexes that selectTabStatus and HomeDisplay.onClick rely
        // on.
        mPageDatas.add(mHbView.getLayoutView());
        mPageDatas.add(mMineView.getLayoutView());
        mPageDatas.add(mKeFuView.getLayoutView());
        mPageDatas.add(mGiftView.getLayoutView());
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        home_page.setScrollable(false);
        home_page.setAdapter(mPageAdapter);
        // The limit equals the page count, 4, and no page is farther than 3 from any other.
        home_page.setOffscreenPageLimit(mPageDatas.size());

    }

    /**
     * Both lines are prefixed with string resources; isSend true shows role and server and hides
     * the tip view, and false does the reverse.
     */
    public void setServiceInfo(int level, String role,String server,boolean isSend) {
        String gameRole = context.getString(RHelper.string("sdk7477_home_jsm")) + role;
        String gameServer = context.getString(RHelper.string("sdk7477_home_qf")) + server;
        home_game_role.setText(gameRole);
        home_game_server.setText(gameServer);
        if (isSend){
            setViewVisible(home_game_role,  home_game_server);
            setViewGone(home_game_tip);
        }else {
            setViewGone(home_game_role, home_game_server);
            setViewVisible(home_game_tip);
        }

    }

    void selectTabStatus(int id) {
        // Markers already GONE stay GONE, so tabs hidden by HomeDisplay do not reappear; all
        // others become INVISIBLE, keeping their space, until the chosen one is made VISIBLE.
        home_tag_tab1.setVisibility(home_tag_tab1.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        home_tag_tab2.setVisibility(home_tag_tab2.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        home_tag_tab3.setVisibility(home_tag_tab3.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
        home_tag_tab4.setVisibility(home_tag_tab4.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);

        // Every icon and label is reset to its default drawable and color666 before the chosen tab
        // gets its selected drawable and break_text_color.
        home_hb_im.setImageResource(RHelper.drawable("sdk7477_icon_hb_default"));
        home_gr_im.setImageResource(RHelper.drawable("sdk7477_icon_grzx_default"));
        home_kf_im.setImageResource(RHelper.drawable("sdk7477_icon_kefu_default"));
        home_lb_im.setImageResource(RHelper.drawable("sdk7477_icon_libao_default"));

        home_hb_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
        home_gr_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
        home_kf_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));
        home_lb_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_color666")));

        // An id outside 0 to 3 matches no case: every marker stays hidden and all styles stay
        // default, yet the pager is still asked for that item.
        switch (id) {
            case 0:
                // The page's onCreate runs on every selection of its tab, not just the first, so
                // clicking the same tab again runs it again.
                mHbView.onCreate();

                home_tag_tab1.setVisibility(View.VISIBLE);
                home_hb_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_break_text_color")));
                home_hb_im.setImageResource(RHelper.drawable("sdk7477_icon_hb_sle"));
                break;
            case 1:
                mMineView.onCreate();
                home_tag_tab2.setVisibility(View.VISIBLE);
                home_gr_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_break_text_color")));
                home_gr_im.setImageResource(RHelper.drawable("sdk7477_icon_grzx_sle"));
                break;
            case 2:
                mKeFuView.onCreate();
                home_tag_tab3.setVisibility(View.VISIBLE);
                home_kf_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_break_text_color")));
                home_kf_im.setImageResource(RHelper.drawable("sdk7477_icon_kefu_sle"));
                break;
            case 3:
                mGiftView.onCreate();
                home_tag_tab4.setVisibility(View.VISIBLE);
                home_lb_tv.setTextColor(context.getResources().getColor(RHelper.color("sdk7477_break_text_color")));
                home_lb_im.setImageResource(RHelper.drawable("sdk7477_icon_libao_sle"));
                break;
        }
        // Portrait uses the pager's default call; landscape passes false so the page changes
        // without smooth scrolling.
        if (SDKUtils.isScreenOriatationPortrait(context)) {
            home_page.setCurrentItem(id);
        } else {
            home_page.setCurrentItem(id, false);
        }
    }

    void initAnim() {
        // Portrait animates along Y with offsets 100 and 200; landscape animates along X with -100
        // and -200; both also fade alpha.
        if (SDKUtils.isScreenOriatationPortrait(context)) {
            // Durations rise from 350 for the menu to 600 for the page and tab row and 800 for the
            // top info, so the parts settle in that order.
            new LxcAnimationUtil(home_menu_layout)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 100, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(350)
                    .start();

            new LxcAnimationUtil(home_page_layout, home_select_tab_ly)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 200, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(600)
                    .start();

            new LxcAnimationUtil(home_top_info_layout)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_Y, 100, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(800)
                    .start();
        } else {
            new LxcAnimationUtil(home_menu_layout)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_X, -100, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(350)
                    .start();

            new LxcAnimationUtil(home_page_layout, home_select_tab_ly)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_X, -200, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(600)
                    .start();

            new LxcAnimationUtil(home_top_info_layout)
                    .addAnimation(LxcAnimationUtil.AnimaType.TRANSLATION_X, -100, 0)
                    .addAnimation(LxcAnimationUtil.AnimaType.ALPHA, 0, 0, 1)
                    .setDuration(800)
                    .start();
        }

    }
}
