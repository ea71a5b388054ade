/*
 * Holds the widgets of the wallet top-up screen. It inflates the layout found by resource name and
 * looks up the amount label, tier grid, amount field and recharge button. RechargeForWalletDisplay
 * reads these package fields directly, so they are null until onCreate has run.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class RechargeForWalletView extends BaseView {
    TextView tv_money;
    GridView gv_num;
    EditText et_money;
    Button btn_recharge_cash;

    public RechargeForWalletView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_recharge_for_wallet");
    }

    @Override
    public void onCreate() {
        // The title bar receives RechargeForWalletDisplay's tag along with the title string's
        // resource name.
        setTitleBar("title_bar", "sdk7477_home_mine_recharge_currency", RechargeForWalletDisplay.TAG);

        btn_recharge_cash = (Button) getLayoutView().findViewById(RHelper.id("btn_recharge_cash"));
        tv_money = (TextView) getLayoutView().findViewById(RHelper.id("tv_money"));
        et_money = (EditText) getLayoutView().findViewById(RHelper.id("et_money"));
        gv_num = (GridView) getLayoutView().findViewById(RHelper.id("gv_num"));
        // Sets three columns in code rather than relying on the layout's grid settings.
        gv_num.setNumColumns(3);
    }
}
