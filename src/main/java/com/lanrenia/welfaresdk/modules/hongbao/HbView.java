/*
 * Builds the red packet page: a header with the activity total, a countdown and a join button,
 * above a tab strip whose pages are HbListView instances built from activity types sent by the
 * server. On its first onCreate it binds the views, requests the types and asks the SDK internals
 * for invite info; every onCreate also calls refreshActInfo. setActData reads the cached welfare
 * bean to draw the header and drives its own timer through TimerManagerHelper. Joining from a
 * selected server refreshes the user info and requests the types again, which closes and rebuilds
 * every tab. withdrawBack passes its arguments to each tab.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.ActTypeBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.timer.CountDownListener;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;
import java.util.List;

public class HbView extends BaseView {
    MaterialTabHost navigationTabStrip;
    ControlViewPager hb_page;
    ArrayList<View> mPageDatas;
    ArrayList<HbListView> viewList;
    String[] titleList;
    /**
     * Keeps view binding and the first type request to a single run, even though onCreate may be
     * called again.
     */
    private boolean isCreate = false;
    ControlViewPagerAdapter mPageAdapter;
    TextView heat_title;
    TextView heat_surplus_time;
    private CountingDownTimer countingDownTimer;
    Button head_join;
    FrameLayout flShareTip;

    public HbView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_hb");
    }

    @Override
    public void onCreate() {
        if (!isCreate) {
            initView();
            getActTypes();
            SDKConfig.getInternal().getInviteInfo();
            isCreate = true;
        }
        SDKConfig.getInternal().refreshActInfo();
    }

    public void userInfoOnRefresh() {
        SDKConfig.getInternal().refreshActInfo();
    }

    public void actInfoOnRefresh() {
        setActData();
    }

    public void selectService(GameServiceBean serviceInfo) {
        // Hands the chosen server and role fields straight to the join request.
        getWelfare(serviceInfo.sid, serviceInfo.server_name, serviceInfo.role_name, serviceInfo.role_id);
    }

    private void initView() {
        head_join = (Button) getLayoutView().findViewById(RHelper.id("head_join"));
        heat_surplus_time = (TextView) getLayoutView().findViewById(RHelper.id("heat_surplus_time"));
        flShareTip = (FrameLayout) getView("fl_share_tip");
        heat_title = (TextView) getLayoutView().findViewById(RHelper.id("heat_title"));
        navigationTabStrip = (MaterialTabHost) getLayoutView().findViewById(RHelper.id("hb_tab"));
        hb_page = (ControlViewPager) getLayoutView().findViewById(RHelper.id("hb_page"));
        mPageDatas = new ArrayList<>();

        viewList = new ArrayList<>();


        head_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayBoardManager.getInstance().startDisplayBoard(context, ShareDisplayBoard.class);
            }
        });
        flShareTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialog(context, "活动规则",
                        context.getResources().getString(RHelper.string("sdk7477_home_head_act_tip_content")),
                        "确定", "", null);
            }
        });
    }

    /**
     * Must run after getActTypes has filled titleList and viewList. Old page listeners are cleared
     * before the new one is added, so repeated rebuilds do not stack listeners.
     */
    void initStatus() {
        mPageDatas.clear();
        navigationTabStrip.setTitles(titleList);
        hb_page.clearOnPageChangeListeners();
        navigationTabStrip.bindViewPager(hb_page);
        navigationTabStrip.setSelectedNavigationItem(0);

        for (int i = 0; i < viewList.size(); i++) {
            mPageDatas.add(viewList.get(i).getLayoutView());
        }
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        hb_page.setAdapter(mPageAdapter);
        // The offscreen limit equals the page count, so the pager keeps every tab's layout alive
        // once it is built.
        hb_page.setOffscreenPageLimit(mPageDatas.size());
        hb_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection calls onCreate on that tab, which clears the tab's rows and loads
                // them again.
                viewList.get(position).onCreate();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (viewList != null && viewList.size() > 0) {
            // Page 0 is created directly here; the listener only creates a page when a selection
            // is reported.
            viewList.get(0).onCreate();
        }

        mPageAdapter.notifyDataSetChanged();
    }

    void getActTypes() {
        HttpController.getInstance().getActTypes(new HttpUtil.HttpCall<List<ActTypeBean>>() {

            @Override
            public void onSuccess(int code, List<ActTypeBean> tInfo) {
                // The tabs are rebuilt only for result code 1 with a non-null list. The old tabs
                // are closed first so their timers are unregistered.
                if (code == 1 && tInfo != null) {
                    titleList = new String[tInfo.size()];
                    for (HbListView view : viewList) {
                        view.onClose();
                    }
                    viewList.clear();
                    for (int i = 0; i < tInfo.size(); i++) {
                        ActTypeBean bean = tInfo.get(i);
                        // The third argument is i * 2, so tab 0 gets 0 and tab 2 gets 4;
                        // withdrawBack on each tab matches against this value.
                        HbListView hbView = new HbListView(context, bean.type, i * 2);
                        titleList[i] = bean.name;
                        viewList.add(hbView);
                    }
                    initStatus();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    void getWelfare(String sid, String server_name, String role_name, String role_id) {
        HttpController.getInstance().joinWelfareAct(sid, server_name, role_name, role_id, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int code, String tInfo) {
                // Code 1 with an empty body shows a fixed success toast; any other case shows the
                // body text. In both cases the user info is refreshed and the tabs are rebuilt.
                if (code == 1 && TextUtils.isEmpty(tInfo)) {
                    ToastHelper.show("参加成功");
                } else {
                    ToastHelper.show(tInfo);
                }
                SDKConfig.getInternal().refreshUserInfo();
                getActTypes();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    public void withdrawBack(String taskId, int tips) {
        for (HbListView hbView : viewList) {
            hbView.withdrawBack(taskId, tips);
        }
    }

    void setActData() {
        WelfareActInfoBean bean = CacheHelper.getHelper().getWelfareBean();
        if (bean == null) {
            return;
        }
        // The value is passed to setTimeSeconds, so it is in seconds.
        long time = bean.left_time;
        // A left_time of zero or less stops any earlier timer and shows the expired text.
        if (time <= 0) {
            // The timer is removed before the expired text is set, so a late tick cannot overwrite
            // that text.
            removeTimer();
            heat_surplus_time.setVisibility(View.VISIBLE);
            heat_surplus_time.setText("已过期");
        } else {
            setCountingDownTimer(time);
        }

        // The heading is the resource string followed by HTML for total_money in bold, enlarged
        // orange text. A total of 12.5 renders as "¥12.5" after the label.
        heat_title.setText(Html.fromHtml(context.getString(RHelper.string("sdk7477_home_head_act_coin")) +
                "<font color =#FF6B00><small>¥</small><big><big><b>" + bean.total_money + "</b></big></big></font>"));
    }

    private void setCountingDownTimer(long second) {
        // The previous timer is unregistered first, so the header has only one live countdown.
        removeTimer();
        heat_surplus_time.setVisibility(View.VISIBLE);
        countingDownTimer = new CountingDownTimer.Builder().setTimeSeconds(second)
                .setCountDownListener(new CountDownListener() {
                    @Override
                    public void onFinish() {
                        removeTimer();
                        // When the countdown ends, the remaining-time label is hidden.
                        heat_surplus_time.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCount(long secondsLeft) {
                        updateTime(secondsLeft);
                    }
                }).build();


        TimerManagerHelper.getInstance().addObserver(countingDownTimer);
    }

    private void removeTimer() {
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
    }

    private void updateTime(long time) {
        // Index 0 fills the day format string, and indexes 1 to 3 are joined with colons. For {1,
        // 2, 5, 9} the suffix is " 2:5:9"; no zero padding is added here.
        int[] times = DateUtils.formatTimeCount(time);
        StringBuilder sb = new StringBuilder(String.format(context.getString(RHelper.string("sdk7477_home_head_act_day")), times[0]));
        sb.append(" ").append(times[1]).append(":").append(times[2]).append(":").append(times[3]);

        heat_surplus_time.setText(sb);
    }

    @Override
    public void onClose() {
        removeTimer();
    }
}
