/*
 * Runs the withdraw board. onCreate reads the cached welfare bean to show the balance and fill a
 * single-choice grid with the allowed amounts, then preselects the first. A click maps the checked
 * grid position back to the raw amount and posts it. On success the board refreshes the activity
 * info and closes itself. On error it only shows a toast and stays open, so the user can retry.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

import java.util.ArrayList;

/**
 * 钱包提现：余额与可选的提现金额来自福利活动信息（money、withdrawal）
 */
public class WithdrawDisplay extends DisplayBoard<WithdrawView> {

    public static String TAG = "WithdrawDisplay";
    /**
     * Raw amount strings in the same order as the grid labels, so a grid position indexes straight
     * into this list.
     */
    ArrayList<String> amounts = new ArrayList<>();

    public WithdrawDisplay(Context context) {
        super(context);
    }

    @Override
    public WithdrawView bindBaseView() {
        return new WithdrawView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        WelfareActInfoBean welfareBean = CacheHelper.getHelper().getWelfareBean();
        // With no cached bean, the balance keeps its layout text and the grid stays empty.
        if (welfareBean != null) {
            // money is turned into a string with + "" before it is formatted to two decimals.
            getBaseView().tv_money.setText(LxcStringUtils.format2Decimal(welfareBean.money + ""));
            if (welfareBean.withdrawal != null) {
                amounts.addAll(welfareBean.withdrawal);
            }
        }
        ArrayList<String> labels = new ArrayList<>();
        for (String amount : amounts) {
            // Each label adds the yuan sign, so "50" is shown as "50元".
            labels.add(amount + "元");
        }
        // Single choice mode is needed for getCheckedItemPosition to report a position. In other
        // modes it returns -1.
        getBaseView().gv_num.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        getBaseView().gv_num.setAdapter(new ArrayAdapter<>(getContext(), RHelper.layout("sdk7477_item_withdraw_amount"), labels));
        // The guard keeps setItemChecked off an empty grid.
        if (!amounts.isEmpty()) {
            getBaseView().gv_num.setItemChecked(0, true);
        }

        getBaseView().btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getBaseView().gv_num.getCheckedItemPosition();
                // -1 means nothing is checked, which is the case whenever the list is empty.
                if (position < 0) {
                    ToastHelper.show("请选择提现金额");
                    return;
                }
                // Looks up the raw string at the checked index, so position 1 of ["10","50"] calls
                // withdraw(50).
                withdraw(Integer.parseInt(amounts.get(position)));
            }
        });
    }

    /**
     * Sends the amount as an int. The callback decides whether the board closes.
     */
    void withdraw(int money) {
        HttpController.getInstance().getWithDraw(money, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show(data.getMsg());
                // 余额在福利活动信息里，刷新后钱包页随之更新
                SDKConfig.getInternal().refreshActInfo();
                // Closes only after the refresh has been requested, and only on success.
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
