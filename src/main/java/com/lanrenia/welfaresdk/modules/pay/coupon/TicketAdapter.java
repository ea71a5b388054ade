/*
 * Binds each TicketBean to a row of the ticket item layout. It fills the amount, the usage
 * threshold, the name and the expiry text into views found by id name.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.widget.listview.BaseListAdapter;
import com.lanrenia.welfaresdk.widget.listview.BaseListHolder;

import java.util.ArrayList;

public class TicketAdapter extends BaseListAdapter<TicketBean> {

    public TicketAdapter(Context mContext, ArrayList<TicketBean> datas) {
        super(mContext, "sdk7477_item_ticket", datas);
    }

    /**
     * The ¥ sign is wrapped in three nested small tags so Html renders it smaller than the amount
     * after it. tv_tj reads 满100可用 for a minpaymoney of "100".
     */
    @Override
    protected void convert(BaseListHolder holder, TicketBean item) {

        ((TextView)holder.getView("tv_money")).setText(Html.fromHtml("<small><small><small>¥</small></small></small>"+item.money));
        holder.setText("tv_tj", "满" + item.minpaymoney + "可用");
        holder.setText("tv_title", item.name);
        holder.setText("tv_date", item.expireTitle);
    }
}
