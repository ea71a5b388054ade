/*
 * Runs the home board around a HomeView. onCreate wires the tab buttons and the game tip to
 * onClick, selects tab 0 and asks SDKConfig to refresh user info; show asks for a game-coin
 * refresh. onDelayShow reads four switch flags from CacheHelper, hides switched-off tabs, selects
 * the first visible one and hides the menu when none remain. onNewMsg routes keyed messages (user
 * info, coin, chosen server, game info, withdrawal) to the page views HomeView built. Tab clicks
 * map to page indexes 0 to 3, and the game tip opens the server-select board.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.hongbao.GameServiceSelectDisplay;
import com.lanrenia.welfaresdk.modules.hongbao.HbListView;
import com.lanrenia.welfaresdk.modules.hongbao.HbView;
import com.lanrenia.welfaresdk.modules.mine.MineView;

public class HomeDisplay extends DisplayBoard<HomeView> implements View.OnClickListener {
    public static String TAG = "HomeDisplay";

    public HomeDisplay(Context context) {
        super(context);
        // The base opening animation is off; the entrance motion comes from HomeView.initAnim, run
        // in onDisplay.
        showOpenAnim(false);
    }

    @Override
    public HomeView bindBaseView() {
        return new HomeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        setCancelable(true);
        getBaseView().home_hb_layout.setOnClickListener(this);
        getBaseView().home_gr_layout.setOnClickListener(this);
        getBaseView().home_kf_layout.setOnClickListener(this);
        getBaseView().home_lb_layout.setOnClickListener(this);
        getBaseView().home_game_tip.setOnClickListener(this);

        // Tab 0 is picked before the switch flags are read; onDelayShow may pick another tab once
        // hidden tabs are known.
        getBaseView().selectTabStatus(0);
        SDKConfig.getInternal().refreshUserInfo();
    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // Each false flag hides both the marker and the button of one tab; count tallies the tabs
        // left, e.g. only gift and hb on gives count 2.
        boolean kf_switch = CacheHelper.getHelper().getSwitchInfoBean().getNav_kefu();
        boolean gift_switch = CacheHelper.getHelper().getSwitchInfoBean().getNav_gift();
        boolean mine_switch = CacheHelper.getHelper().getSwitchInfoBean().getCenter_switch();
        boolean hb_switch = CacheHelper.getHelper().getSwitchInfoBean().getRed_switch();
        // number of visible tabs
        int count = 0;
        if (!kf_switch) {
            getBaseView().home_tag_tab3.setVisibility(View.GONE);
            getBaseView().home_kf_layout.setVisibility(View.GONE);
        } else {
            count++;
        }
        if (!gift_switch) {
            getBaseView().home_tag_tab4.setVisibility(View.GONE);
            getBaseView().home_lb_layout.setVisibility(View.GONE);
        } else {
            count++;
        }
        if (!mine_switch) {
            getBaseView().home_tag_tab2.setVisibility(View.GONE);
            getBaseView().home_gr_layout.setVisibility(View.GONE);
        } else {
            count++;
        }
        if (!hb_switch) {
            getBaseView().home_tag_tab1.setVisibility(View.GONE);
            getBaseView().home_hb_layout.setVisibility(View.GONE);
        } else {
            count++;
        }
        // The first visible tab in page order (0 hb, 1 mine, 2 kf) is chosen, else 3; with only kf
        // and gift on, tab 2 is selected.
        if (hb_switch) {
            getBaseView().selectTabStatus(0);
        } else if (mine_switch) {
            getBaseView().selectTabStatus(1);
        } else if (kf_switch) {
            getBaseView().selectTabStatus(2);
        } else {
            getBaseView().selectTabStatus(3);
        }
        // With all four switches off, the whole menu bar is hidden.
        if (count <= 0) {
            getBaseView().home_menu_layout.setVisibility(View.GONE);
        } else {
            getBaseView().home_menu_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        SDKConfig.getInternal().refreshGameCoin();
    }

    @Override
    public void onDisplay() {
        super.onDisplay();
        getBaseView().initAnim();
    }

    @Override
    public void onNewMsg(String key, Object value) {
        // The value argument is not read; each branch fetches its data from getParameter() under
        // the matching key.
        super.onNewMsg(key, value);
        if ("userInfo".equals(key)) { //刷新用户信息
            // Pages refresh only when the stored userInfo flag is true; the instanceof checks skip
            // pages that HomeView made EmptyView for an invalid user.
            if (getParameter().getBooleanParameter(key, false)) {
                if (getBaseView().mHbView instanceof HbView) {
                    ((HbView) getBaseView().mHbView).userInfoOnRefresh();
                }
                if (getBaseView().mMineView instanceof MineView) {
                    ((MineView) getBaseView().mMineView).userInfoOnRefresh();
                }
            }
        } else if ("GAME_COIN".equals(key)) {
            if (getBaseView().mMineView instanceof MineView) {
                ((MineView) getBaseView().mMineView).refreshMineGameCurrency();
            }
        } else if ("SERVICE_ID".equals(key)) {
            try {
                // The chosen GameServiceBean is handed to the hb page's selectService.
                GameServiceBean gameServiceBean = (GameServiceBean) getParameter().getObjectParameter("SERVICE_ID");
                ((HbView) getBaseView().mHbView).selectService(gameServiceBean);
            } catch (Exception e) {

            }
        }
        if ("GAME_INFO_USER".equals(key)) { // 分区回调刷新
            try {
                WelfareActInfoBean welfare = (WelfareActInfoBean) getParameter().getObjectParameter(key);
                // server_id and role_id are saved through SPUtil before the header changes; blank
                // role or server names fall back to SDKConfig's gameServiceBean, and part_status 1
                // shows role and server instead of the game tip.
                SPUtil.save("server_id", welfare.server_id);
                SPUtil.save("role_id", welfare.role_id);
                getBaseView().setServiceInfo(welfare.role_level, TextUtils.isEmpty(welfare.role_name) ? SDKConfig.getInternal().gameServiceBean.role_name : welfare.role_name,
                        TextUtils.isEmpty(welfare.server_name) ? SDKConfig.getInternal().gameServiceBean.server_name : welfare.server_name,
                        welfare.part_status == 1);
                ((HbView) getBaseView().mHbView).actInfoOnRefresh();
                ((MineView) getBaseView().mMineView).actInfoOnRefresh();
            } catch (Exception e) {

            }
        }
        if ("TX_HOME_HB".equals(key)) {
            // Withdrawal results go to the gift list page when TIPS equals HbListView.TIPS, the
            // value HomeView built that page with, and to the hb page otherwise; a missing TIPS
            // reads as 0.
            String TX_sms_code = getParameter().getStringParameter("sms_code", "");
            int tips = getParameter().getIntParameter("TIPS", 0);
            if (tips == HbListView.TIPS) {
                ((HbListView) getBaseView().mGiftView).withdrawBack(TX_sms_code, tips);
            } else {
                ((HbView) getBaseView().mHbView).withdrawBack(TX_sms_code, tips);
            }

        }
    }

    @Override
    public void close() {
        // Closing only dismisses the dialog; onDestroy has nothing to release.
        dismiss();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through RHelper on each click and compared in turn; the four
        // tab buttons map to page indexes 0 to 3.
        if (v.getId() == RHelper.id("home_hb_layout")) {
            getBaseView().selectTabStatus(0);
        } else if (v.getId() == RHelper.id("home_gr_layout")) {
            getBaseView().selectTabStatus(1);
        } else if (v.getId() == RHelper.id("home_kf_layout")) {
            getBaseView().selectTabStatus(2);
        } else if (v.getId() == RHelper.id("home_lb_layout")) {
            getBaseView().selectTabStatus(3);
        } else if (v.getId() == RHelper.id("home_game_tip")) {
            // 尚未参加福利活动: pick a server and role to join (answered by "SERVICE_ID")
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            // The app name from CacheHelper is passed under NAME to the server-select board.
            parameter.setStringParameter("NAME", CacheHelper.getHelper().getAppInfo().getAppname());
            DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(),
                    GameServiceSelectDisplay.class, GameServiceSelectDisplay.TAG, parameter);
        }
    }

}
