/*
 * Binds the withdraw layout, ties its title bar to WithdrawDisplay.TAG, and looks up the balance
 * text, the grid of amounts and the withdraw button. WithdrawDisplay fills and wires these
 * package-private fields.
 */
package com.lanrenia.welfaresdk.modules.pay.withdraw;

import android.app.Activity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.RHelper;

public class WithdrawView extends BaseView {
    TextView tv_money;
    GridView gv_num;
    Button btn_withdraw;

    public WithdrawView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_withdraw");
    }

    @Override
    public void onCreate() {
        setTitleBar("title_bar", "sdk7477_withdraw_title", WithdrawDisplay.TAG);
        tv_money = (TextView) getLayoutView().findViewById(RHelper.id("tv_money"));
        gv_num = (GridView) getLayoutView().findViewById(RHelper.id("gv_num"));
        btn_withdraw = (Button) getLayoutView().findViewById(RHelper.id("btn_withdraw"));
    }
}
