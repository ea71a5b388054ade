/*
 * Fetches grouped consumption bills through HttpController, flattens each group's entries into one
 * list, and shows them in a ListView through a ChangeListAdapter in wallet mode. onCreate creates
 * the list and the adapter before starting the request. The callback therefore fills the same list
 * the adapter already holds and only has to notify it.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.data.bean.BillBean;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeConsumptionRecordDisplay extends DisplayBoard<ChangeConsumptionRecordView> {
    public static String TAG = "ExpenseCalendarDisplay";
    ChangeListAdapter mAdatper;
    ArrayList<ConsumeBean> datas;

    public ChangeConsumptionRecordDisplay(Context context) {
        super(context);
    }

    @Override
    public ChangeConsumptionRecordView bindBaseView() {
        return new ChangeConsumptionRecordView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        // The adapter holds a reference to datas, so later changes show up after
        // notifyDataSetChanged. Passing true selects the branch that labels rows by type code.
        mAdatper = new ChangeListAdapter(getContext(), datas, true);
        getBaseView().layout_lv.setAdapter(mAdatper);
        getConsumeList();
    }

    @Override
    public void onDestroy() {

    }


    void getConsumeList() {
        HttpController.getInstance().getConsumeList(new HttpUtil.HttpCall<List<BillBean>>() {
            @Override
            public void onSuccess(int code, List<BillBean> list) {
                // Clearing first makes a repeated call replace the rows instead of appending
                // duplicates.
                datas.clear();
                if (list != null) {
                    for (BillBean billBean : list) {
                        if (billBean.list != null) {
                            for (int idx = 0; idx < billBean.list.size(); idx++) {
                                ConsumeBean consumeBean = billBean.list.get(idx);
                                // The first entry of each group carries the group date and the
                                // header flag. For example, groups of 2 and 1 entries give three
                                // rows, with headers on rows 0 and 2.
                                if (idx == 0) {
                                    consumeBean.isTopItem = true;
                                    consumeBean.date = billBean.date;
                                } else {
                                    consumeBean.isTopItem = false;
                                }
                                datas.add(consumeBean);
                            }
                        }
                    }
                }
                mAdatper.notifyDataSetChanged();
                // The placeholder is hidden only when at least one row arrived. An empty or null
                // response leaves it as the layout shows it.
                if (!datas.isEmpty()) {
                    getBaseView().empty_ly.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
