/*
 * Shows the cached game coin balance on the coin page of the mine tab and opens either the coin
 * change record board or the coin recharge board. onCreate must run before userInfoOnRefresh,
 * which rewrites the balance from the cache; actInfoOnRefresh does nothing here.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForCurrencyDisplay;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class MineGameCurrencyView extends BaseView implements View.OnClickListener {
    TextView tv_expense_calendar;
    Button btn_recharge_currency;
    TextView mine_coin;

    public MineGameCurrencyView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_mine_currency");
    }

    @Override
    public void onCreate() {
        tv_expense_calendar = (TextView)getLayoutView().findViewById(RHelper.id("tv_expense_calendar"));
        btn_recharge_currency = (Button)getLayoutView().findViewById(RHelper.id("btn_recharge_currency"));
        mine_coin = (TextView)getLayoutView().findViewById(RHelper.id("mine_coin"));

        tv_expense_calendar.setOnClickListener(this);
        btn_recharge_currency.setOnClickListener(this);

        // The cached coin value is formatted to two decimals; userInfoOnRefresh repeats this same
        // line.
        mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getGameCoin()));
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == tv_expense_calendar.getId()){
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            // FLAG is false here; the wallet page passes true to its own record board.
            parameter.setBooleanParameter("FLAG", false);
            DisplayBoardManager.getInstance().openDisplayBoard(context, GameCoinChangeDisplay.class,GameCoinChangeDisplay.TAG, parameter);
        }else if(view.getId() == btn_recharge_currency.getId()){
            DisplayBoardManager.getInstance().openDisplayBoard(context, RechargeForCurrencyDisplay.class);
        }
    }

    /**
     * Called by MineView after user info changes, and also on its own through
     * refreshMineGameCurrency.
     */
    public void userInfoOnRefresh() {
        mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getGameCoin()));
    }

    /**
     * Left empty because nothing on the coin page depends on platform info.
     */
    public void actInfoOnRefresh() {

    }
}
