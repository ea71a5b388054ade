/*
 * Holds the widgets of the coin recharge screen. onCreate looks up each view by its layout id,
 * sets the package grid to three columns and shows the coupon row only when switch info is cached
 * and enables coupons. The display reads these package-private fields directly and changes coupon
 * state and the coupon count only through the setters.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;

/**
 * 充值元宝界面
 */
public class RechargeForCurrencyView extends BaseView {

    ImageView cb_ticket;

    View layout_ticket;
    TextView tv_money, tv_ticket_num;
    EditText et_money;
    GridView gv_num;
    RelativeLayout wxPay;
    RelativeLayout alipay;
    /**
     * Whether a coupon is applied. The image on cb_ticket shows this state and changes with it
     * only through setUseTicket.
     */
    boolean useTicket = false;




    public RechargeForCurrencyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_recharge_for_currency");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_home_mine_recharge_currency", RechargeForCurrencyDisplay.TAG);
        cb_ticket = (ImageView) getLayoutView().findViewById(RHelper.id("cb_ticket"));
        layout_ticket = getLayoutView().findViewById(RHelper.id("layout_ticket"));
        tv_money = getLayoutView().findViewById(RHelper.id("tv_money"));
        et_money = getLayoutView().findViewById(RHelper.id("et_money"));
        tv_ticket_num = getLayoutView().findViewById(RHelper.id("tv_ticket_num"));
        gv_num = getLayoutView().findViewById(RHelper.id("gv_num"));
        gv_num.setNumColumns(3);
        wxPay = getLayoutView().findViewById(RHelper.id("btn_pay_wx_ly"));
        alipay = getLayoutView().findViewById(RHelper.id("btn_pay_ali_ly"));
        // The null check comes first, so missing switch info hides the coupon row rather than
        // failing.
        if (CacheHelper.getHelper().getSwitchInfoBean()!=null&&CacheHelper.getHelper().getSwitchInfoBean().getCoupon_switch()) {
            layout_ticket.setVisibility(View.VISIBLE);
        } else {
            layout_ticket.setVisibility(View.GONE);
        }
    }

    public boolean isUseTicket() {
        return useTicket;
    }

    /**
     * Needs onCreate to have run, since it changes the image on cb_ticket.
     */
    public void setUseTicket(boolean useTicket) {
        this.useTicket = useTicket;
        if (useTicket) {
            cb_ticket.setImageResource(RHelper.drawable("sdk7477_radio_btn_s"));
        } else {
            cb_ticket.setImageResource(RHelper.drawable("sdk7477_gard_yuan"));
        }
    }
    public void setTicketNum(int num){
        // The string resource is a format pattern that takes the count as its single argument.
        tv_ticket_num.setText(String.format(
                context.getString(RHelper.string("sdk7477_home_mine_recharge_ticket_num")),
                num));
    }
}
