/*
 * Shows two game-coin record lists on a paged screen: requests of type "1" fill the first page and
 * requests of type "2" fill the second. onCreate builds one list and adapter per page and starts
 * both requests, which run independently. Each callback replaces its own list, tags every bean
 * with isXF so the shared adapter picks the top-up or spending layout, and hides that page's
 * placeholder once it has rows. onDelayShow then titles the tabs and links them to the pager.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class GameCoinChangeDisplay extends DisplayBoard<GameCoinChangeView> {
    public static String TAG = "GameCoinChangeDisplay";
    ChangeListAdapter mAdatper1;
    ChangeListAdapter mAdatper2;
    ArrayList<ConsumeBean> datas1;
    ArrayList<ConsumeBean> datas2;

    public GameCoinChangeDisplay(Context context) {
        super(context);
    }

    @Override
    public GameCoinChangeView bindBaseView() {
        return new GameCoinChangeView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas1 = new ArrayList<>();
        datas2 = new ArrayList<>();
        // Both adapters run with wallet mode off, so rows are labelled by isXF rather than by
        // type.
        mAdatper1 = new ChangeListAdapter(getContext(), datas1, false);
        mAdatper2 = new ChangeListAdapter(getContext(), datas2, false);
        getBaseView().changeHistoryView1.layout_lv.setAdapter(mAdatper1);
        getBaseView().changeHistoryView2.layout_lv.setAdapter(mAdatper2);
        getGameCoinConsumeList1();
        getGameCoinConsumeList2();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDelayShow() {
        super.onDelayShow();
        // Tab titles follow page order: the first matches changeHistoryView1 (request type 1) and
        // the second matches changeHistoryView2 (request type 2).
        getBaseView().xf_tab.setTitles("充值记录", "消费记录");
        getBaseView().xf_tab.bindViewPager(getBaseView().xf_vp);
    }

    void getGameCoinConsumeList1() {
        HttpController.getInstance().gameCoinConsumeList("1", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int code, List<ConsumeBean> list) {
                datas1.clear();
                if (list != null) {
                    datas1.addAll(list);
                }
                for (ConsumeBean consumeBean : datas1) {
                    // isXF is set after copying and overrides whatever the response held, so every
                    // row on this page uses the top-up layout.
                    consumeBean.isXF = false;
                }
                mAdatper1.notifyDataSetChanged();
                if (!datas1.isEmpty()) {
                    getBaseView().changeHistoryView1.empty_ly.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failure only shows the server message, and the list keeps its previous
                // contents.
                ToastHelper.show(msg);
            }
        });
    }

    void getGameCoinConsumeList2() {
        HttpController.getInstance().gameCoinConsumeList("2", new HttpUtil.HttpCall<List<ConsumeBean>>() {
            @Override
            public void onSuccess(int code, List<ConsumeBean> list) {
                datas2.clear();
                if (list != null) {
                    datas2.addAll(list);
                }
                for (ConsumeBean consumeBean : datas2) {
                    // Every row on this page uses the spending layout.
                    consumeBean.isXF = true;
                }
                mAdatper2.notifyDataSetChanged();
                if (!datas2.isEmpty()) {
                    getBaseView().changeHistoryView2.empty_ly.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }
}
