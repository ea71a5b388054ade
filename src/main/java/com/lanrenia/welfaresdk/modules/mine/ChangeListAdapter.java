/*
 * Binds one ConsumeBean to a list row: an optional date header, then a title, a signed amount, a
 * balance and a time. Rows are labelled by type code in wallet mode, and otherwise by isXF as
 * spending or top-up. Spending amounts get a minus sign and green text, income gets a plus sign
 * and red text.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.utils.DateUtils;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class ChangeListAdapter extends BaseListAdapter<ConsumeBean> {
    /**
     * Chosen once per adapter; when it is true, the isXF flag is ignored.
     */
    boolean isFromWallet;

    ChangeListAdapter(Context context, ArrayList<ConsumeBean> datas, boolean isFromWallet) {
        super(context, "sdk7477_item_expense_calendar", datas);
        this.isFromWallet = isFromWallet;
    }

    @Override
    protected void convert(BaseListHolder holder, ConsumeBean t) {
        if (t.isTopItem) {
            holder.setViewVisibility("item_top_data", View.VISIBLE);
            holder.setText("item_top_data", t.date);
        } else {
            holder.setViewVisibility("item_top_data", View.GONE);
        }
        if (isFromWallet) {
            // This is a switch on a String, so a null type throws NullPointerException. Types
            // other than 1, 3 and 4 set no row text here.
            switch (t.type) {
                case "1":
                    holder.setText("item_title", "完成任务");
                    holder.setText("item_money", "+" + t.money);
                    holder.setText("item_ye", "余额：" + t.now_money);
                    // Appending three zeros multiplies the timestamp by 1000, so 1700000000
                    // becomes 1700000000000 before DateUtils formats it. A null or non-numeric
                    // value makes parseLong throw NumberFormatException.
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(t.create_time + "000")));
                    holder.setTextColor("item_money", Color.RED);
                    break;
                case "4":
                    holder.setText("item_title", "兑换现金");
                    holder.setText("item_money", "-" + t.money);
                    holder.setText("item_ye", "余额：" + t.now_money);
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(t.create_time + "000")));
                    holder.setTextColor("item_money", Color.GREEN);
                    break;
                case "3":
                    holder.setText("item_title", "兑换手游币");
                    holder.setText("item_money", "-" + t.money);
                    holder.setText("item_ye", "余额：" + t.now_money);
                    holder.setText("item_time", DateUtils.formatDate(Long.parseLong(t.create_time + "000")));
                    holder.setTextColor("item_money", Color.GREEN);
                    break;
            }


        } else if (t.isXF) {
            holder.setText("item_title", t.name);
            holder.setText("item_money", "-" + t.pay_money);
            holder.setText("item_ye", "余额：" + t.balance);
            holder.setText("item_time", DateUtils.formatDate(Long.parseLong(t.pay_time + "000")));
            holder.setTextColor("item_money", Color.GREEN);
        } else {
            // Rows that are not spending are titled by pay_port and shown as income.
            holder.setText("item_title", t.pay_port);
            holder.setText("item_money", "+" + t.pay_money);
            holder.setText("item_ye", "余额：" + t.balance);
            holder.setText("item_time", DateUtils.formatDate(Long.parseLong(t.pay_time + "000")));
            holder.setTextColor("item_money", Color.RED);
        }
    }
}
