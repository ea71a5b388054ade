/*
 * Shows one tab of tasks fetched from the server for a single activity type, and handles taps that
 * claim, withdraw or share. Type 5 adds an invite header once, then loads invite info and the
 * invite list. Every other type loads the task list, but only when the red switch in the cached
 * switch info is on. One countdown timer, registered with TimerManagerHelper, makes every bean
 * recompute its time and redraws the list on each tick. The timer is replaced on each list load
 * and removed in onClose. The click handler, withdrawBack and getWithDraw share lastClickPosition.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.timer.CountDownListener;
import com.lanrenia.welfaresdk.helper.timer.CountingDownTimer;
import com.lanrenia.welfaresdk.helper.timer.TimerManagerHelper;
import com.lanrenia.welfaresdk.modules.gift.invite.InputInviteCodeDisplay;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HbListView extends BaseView implements View.OnClickListener {

    private HbAdapter adapter;
    private CountingDownTimer countingDownTimer;
    View empty_ly;
    ListView layout_lv;
    /**
     * Index into datas, already adjusted for header rows, of the last tapped row. withdrawBack and
     * getWithDraw read it, so a row must have been tapped before either of them runs.
     */
    int lastClickPosition = 0;
    /**
     * The list the adapter draws from. Each load refills it with clear and addAll, so the adapter
     * keeps seeing the same instance.
     */
    private ArrayList<HongbaoTaskBean> datas;
    private boolean isCreate = false;
    /**
     * Set by the constructor; withdrawBack acts only when its argument equals this value. HbView
     * passes twice the tab index, so tabs get 0, 2, 4 and so on.
     */
    private int tips = -1;
    public static final int TIPS = 100;

    private Button btnInvite;
    private TextView tvInviteCode;
    private int type;

    public HbListView(Activity context, int type, int tips) {
        super(context);
        this.type = type;
        this.tips = tips;
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_hb_listview");
    }

    @Override
    public void onCreate() {
        // Both datas and the adapter are rebuilt on every call. HbView calls onCreate each time
        // this tab is selected, so every selection starts from an empty list and requests the data
        // again.
        empty_ly = getLayoutView().findViewById(RHelper.id("empty_ly"));
        layout_lv = (ListView) getLayoutView().findViewById(RHelper.id("layout_lv"));
        datas = new ArrayList<>();
        adapter = new HbAdapter(context, datas);
        layout_lv.setDividerHeight(0);
        layout_lv.setAdapter(adapter);
        layout_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count maps the row to a datas index. With one invite
                // header, tapping the header gives 0 - 1 = -1 and returns early, and the first
                // task row (position 1) maps to index 0.
                lastClickPosition = position - layout_lv.getHeaderViewsCount();
                // 点击的是头部视图
                if (lastClickPosition < 0) {
                    return;
                }
                HongbaoTaskBean bean = datas.get(lastClickPosition);
                // Only status "2" rows go to the server; is_direct_drawal "2" picks the withdraw
                // call and any other value picks the welfare-task call.
                if ("2".equals(datas.get(lastClickPosition).status)) {
                    // 可直接提现的任务走提现接口
                    if ("2".equals(datas.get(lastClickPosition).is_direct_drawal)) {
                        // Withdrawing needs a bound WeChat account according to the cached flag;
                        // without it only a toast is shown and no request is sent.
                        if (!CacheHelper.getHelper().isBindWechat()) {
                            ToastHelper.show("请先绑定微信");
                        } else {
                            getWithDraw(bean.id);
                        }
                    } else {
                        getWelfareTask(datas.get(lastClickPosition).id + "");
                    }
                }
                // This is a separate check rather than an else branch, so on a type 5 tab a status
                // "1" row opens the share board.
                if (type == 5 && "1".equals(datas.get(lastClickPosition).status)) {
                    // 打开分享页
                    DisplayBoardManager.getInstance().startDisplayBoard(context, ShareDisplayBoard.class);
                }
            }
        });
        if (isShareType()) {
            // 判断下是否添加了 这样TAB切换时 避免重复添加
            if (layout_lv.getHeaderViewsCount() == 0) {
                View headerView = View.inflate(context, RHelper.layout("sdk7477_layout_invite_header"), null);
                tvInviteCode = (TextView) headerView.findViewById(RHelper.id("tv_invite_code"));
                flShareTip = (FrameLayout) headerView.findViewById(RHelper.id("fl_share_tip"));
                btnInvite = (Button) headerView.findViewById(RHelper.id("btn_invite"));
                flShareTip.setOnClickListener(this);
                btnInvite.setOnClickListener(this);
                layout_lv.addHeaderView(headerView);
            }
            // The two requests are independent; one fills the header and the other fills the list.
            getInviteInfo();
            getData();
        } else {
            getTaskList();
        }

    }

    private boolean isShareType() {
        return type == 5;
    }

    private FrameLayout flShareTip;

    private void getData() {
        HttpController.getInstance().inviteList(new HttpUtil.HttpCall<List<HongbaoTaskBean>>() {
            @Override
            public void onSuccess(int code, List<HongbaoTaskBean> tInfo) {
                // A null result leaves the current rows and the empty view as they were, and
                // onError does nothing. An empty list shows the empty view.
                if (tInfo != null) {
                    empty_ly.setVisibility(tInfo.size() > 0 ? View.GONE : View.VISIBLE);
                    datas.clear();
                    datas.addAll(tInfo);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void getInviteInfo() {
        HttpController.getInstance().getInviteCode(new HttpUtil.HttpCall<InviteCodeBean>() {
            @Override
            public void onSuccess(int code, InviteCodeBean tInfo) {
                // The invite code, QR code URL and invite status are stored in CacheHelper before
                // the header is updated. tvInviteCode and btnInvite exist only after the type 5
                // header has been inflated in onCreate.
                if (tInfo != null) {
                    CacheHelper.getHelper().setInviteCode(tInfo.getUser_code());
                    CacheHelper.getHelper().setInviteQrCode(tInfo.getQr_code_url());
                    CacheHelper.getHelper().setInviteStatus(tInfo.getInvite_status());
                    tvInviteCode.setText(tInfo.getUser_code());
                    setInviteBtn(tInfo.getInvite_status());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void setInviteBtn(int isInvite) {
        // Status 1 shows the invited label and makes the button unclickable; every other value
        // restores the label for entering a code and makes it clickable again.
        if (isInvite == 1) {
            // 已被邀请
            btnInvite.setText("已被邀请");
            btnInvite.setClickable(false);
        } else {
            // 填写邀请码
            btnInvite.setText("填写邀请码");
            btnInvite.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // btnInvite and flShareTip exist only on type 5 tabs, so the null checks keep other tabs
        // from matching their ids.
        int i = v.getId();
        if (v.getId() == RHelper.id("head_help")) {
            DialogUtils.showTextDialog(context,
                    context.getString(RHelper.string("sdk7477_home_hb_recruit_help_title")),
                    context.getString(RHelper.string("sdk7477_home_hb_recruit_help_dialog")));
        } else if (btnInvite != null && i == btnInvite.getId()) {
            DisplayBoardManager.getInstance().startDisplayBoard(context, InputInviteCodeDisplay.class);
        } else if (flShareTip != null && i == flShareTip.getId()) {
            DialogUtils.showDialog(context, "活动规则",
                    context.getResources().getString(RHelper.string("sdk7477_home_head_share_tip_content")),
                    "确定", "", null);
        }

    }

    /**
     * The taskId argument is not used. The withdraw goes to the datas row at lastClickPosition,
     * and only on the tab whose tips equals the argument.
     */
    public void withdrawBack(String taskId, int tips) {
        if (this.tips == tips) {
            getWithDraw(datas.get(lastClickPosition).id);
        }
    }

    void getWithDraw(String taskId) {
        // The row is the one tapped when the request goes out; a later tap moves lastClickPosition
        final int position = lastClickPosition;
        HttpController.getInstance().getHBWithDraw(taskId, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean tInfo) {
                ToastHelper.show(tInfo.getMsg());
                // On success the row captured when the request was sent is set to status "3", the
                // list is redrawn and the user info is refreshed.
                datas.get(position).status = "3";
                adapter.notifyDataSetChanged();
                SDKConfig.getInternal().refreshUserInfo();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    void getWelfareTask(String taskId) {
        HttpController.getInstance().getWelfareTask(taskId, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean tInfo) {
                // A successful claim reloads the whole task list rather than patching the tapped
                // row.
                ToastHelper.show(tInfo.tips);
                SDKConfig.getInternal().refreshUserInfo();
                getTaskList();
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    void getTaskList() {
        // With the red switch off, the list is never requested and any rows already loaded stay as
        // they are.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getRed_switch()) {
            return;
        }
        HttpController.getInstance().getWelfareTaskList(type + "", new HttpUtil.HttpCall<List<HongbaoTaskBean>>() {
            @Override
            public void onSuccess(int code, List<HongbaoTaskBean> tInfo) {
                datas.clear();
                datas.addAll(tInfo);
                if (datas.isEmpty()) {
                    empty_ly.setVisibility(View.VISIBLE);
                    // An empty result unregisters any running timer, so no ticks redraw an empty
                    // list.
                    if (countingDownTimer != null) {
                        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
                    }
                } else {
                    empty_ly.setVisibility(View.GONE);

                    // The row with the largest left_time sets the length of the single shared
                    // timer, so the timer runs until the last row ends. For left times 30, 120 and
                    // 45 the timer runs 120 seconds, and each tick updates all three rows. The
                    // comparator casts the long difference to int.
                    HongbaoTaskBean maxLeftTime = Collections.max(datas, new Comparator<HongbaoTaskBean>() {
                        @Override
                        public int compare(HongbaoTaskBean o1, HongbaoTaskBean o2) {
                            return (int) (o1.getLeft_time() - o2.getLeft_time());
                        }
                    });
                    setCountingDownTimer(maxLeftTime.getLeft_time());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // On error the empty view is shown, but datas and the adapter are left unchanged.
                empty_ly.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClose() {
        super.onClose();
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
    }

    private void setCountingDownTimer(long second) {
        // The old timer is unregistered before it is replaced, so each list has at most one
        // registered timer.
        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
        countingDownTimer = new CountingDownTimer.Builder().setTimeSeconds(second)
                .setCountDownListener(new CountDownListener() {
                    @Override
                    public void onFinish() {
                        // The finished timer unregisters itself, then does one last update so the
                        // rows show their final times.
                        TimerManagerHelper.getInstance().removeObserver(countingDownTimer);
                        updateTime();
                    }

                    @Override
                    public void onCount(long secondsLeft) {
                        updateTime();
                    }
                }).build();
        TimerManagerHelper.getInstance().addObserver(countingDownTimer);
    }

    private void updateTime() {
        // Each bean recomputes its own remaining time; the secondsLeft value from the timer is not
        // used here.
        for (HongbaoTaskBean taskBean : datas) {
            taskBean.updateTime();
        }
        adapter.notifyDataSetChanged();
    }
}
