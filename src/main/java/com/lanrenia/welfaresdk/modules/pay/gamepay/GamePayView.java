/*
 * Inflates the pay selection layout and, in onCreate, binds the three option rows and the product
 * and amount text views by id name. It then sets the title bar with GamePayDisplay's tag.
 * GamePayDisplay reads these package-private fields directly, so they are null until onCreate has
 * run.
 */
package com.lanrenia.welfaresdk.modules.pay.gamepay;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class GamePayView extends BaseView {
    RelativeLayout wxPay;
    RelativeLayout aliPay;
    RelativeLayout currencyPay;
    TextView payGoods;
    TextView payMoney;

    public GamePayView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_pay");
    }

    @Override
    public void onCreate() {
        wxPay = (RelativeLayout) getLayoutView().findViewById(RHelper.id("btn_pay_wx_ly"));
        aliPay = (RelativeLayout) getLayoutView().findViewById(RHelper.id("btn_pay_ali_ly"));
        currencyPay = (RelativeLayout) getLayoutView().findViewById(RHelper.id("btn_pay_currency_ly"));
        payGoods = (TextView) getLayoutView().findViewById(RHelper.id("pay_goods"));
        payMoney = (TextView) getLayoutView().findViewById(RHelper.id("pay_money"));

        // The title bar is found under change_title here, not title_bar as in the coupon and
        // notice views.
        setTitleBar("change_title", "sdk7477_pay_confirm_order", GamePayDisplay.TAG);
    }
}
