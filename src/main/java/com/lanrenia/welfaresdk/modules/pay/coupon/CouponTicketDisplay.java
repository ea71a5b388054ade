/*
 * Lists the coupon tickets passed in DATA so the user can pick one for a payment of NUM. A tap on
 * a row checks the payment against that ticket's minimum. If it qualifies, the ticket goes as a
 * SELECT_TICKET message to the board named in FROM, and this board closes.
 */
package com.lanrenia.welfaresdk.modules.pay.coupon;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.helper.ToastHelper;

import java.util.ArrayList;

/**
 * 优惠券列表
 */

public class CouponTicketDisplay extends DisplayBoard<CouponTicketView> {
    public static String TAG = "CouponTicketDisplay";
    ArrayList<TicketBean> datas;
    TicketAdapter adapter;


    int money = 0;

    public CouponTicketDisplay(Context context) {
        super(context);
    }

    @Override
    public CouponTicketView bindBaseView() {
        return new CouponTicketView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        // The tickets are copied into a new ArrayList that the adapter shares, so later changes to
        // the caller's list do not reach the rows. DATA must hold a list, since a null one makes
        // addAll throw.
        datas.addAll((ArrayList<TicketBean>) getParameter().getObjectParameter("DATA"));
        money = getParameter().getIntParameter("NUM",0);

        adapter = new TicketAdapter(getContext(), datas);
        getBaseView().lv_ticket.setAdapter(adapter);

        getBaseView().lv_ticket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // minpaymoney is a string parsed on each tap. With money 50 and minpaymoney "100",
                // 50 < 100, so only the toast shows and nothing is sent.
                if ( money < Integer.parseInt(datas.get(position).minpaymoney)){
                    ToastHelper.show("不满足使用条件");
                    return;
                }
                DisplayBoardManager.getInstance().sendMsg(getParameter().getStringParameter("FROM", ""),"SELECT_TICKET",datas.get(position));
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });

    }


    @Override
    public void onDestroy() {

    }
}
