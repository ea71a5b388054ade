/*
 * Binds the currency-pay layout and looks up the pay control, balance text and the two price
 * texts. It then ties the title bar to CurrencyPayDisplay.TAG.
 */
package com.lanrenia.welfaresdk.modules.pay.currencypay;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class CurrencyPayView extends BaseView {
    /**
     * Kept as a plain View rather than a Button, so any clickable view type in the layout works.
     */
    View mPay;
    /**
     * Package-private text fields, reachable directly from code in this package.
     */
    TextView mBalance;
    TextView mPayCurrency;
    TextView mPayGoods;

    public CurrencyPayView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_currency_pay");
    }

    @Override
    public void onCreate() {
        mPay = getLayoutView().findViewById(RHelper.id("btn_pay"));
        mBalance = (TextView) getLayoutView().findViewById(RHelper.id("tv_balance"));
        mPayCurrency = (TextView) getLayoutView().findViewById(RHelper.id("tv_pay_currency"));
        mPayGoods = (TextView) getLayoutView().findViewById(RHelper.id("tv_pay_goods"));

        setTitleBar("title_bar", "sdk7477_pay_currency_title", CurrencyPayDisplay.TAG);
    }
}
