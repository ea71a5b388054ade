/*
 * Shows the welfare bean's money on the wallet page and routes taps to the withdraw rule dialog,
 * the withdraw board, the wallet recharge board and the consumption record board. The recharge
 * button appears only when welfare pay is open in the cached switch info. The balance is written
 * in onCreate and again in actInfoOnRefresh, and stays as it is when no welfare bean is cached;
 * userInfoOnRefresh does nothing.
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
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForWalletDisplay;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawDisplay;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

public class MineWalletView extends BaseView implements View.OnClickListener {
    /**
     * mine_coin holds the welfare bean's money balance on this page.
     */
    TextView mine_coin, tv_expense_calendar;
    View v_help;
    Button btn_withdraw;
    /**
     * Found as a plain View, since only its click and visibility are used.
     */
    View btn_recharge_currency;
    public MineWalletView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_mine_wallet");
    }

    @Override
    public void onCreate() {
        mine_coin = (TextView)getLayoutView().findViewById(RHelper.id("mine_coin"));
        v_help = getLayoutView().findViewById(RHelper.id("v_help"));
        btn_withdraw = (Button)getLayoutView().findViewById(RHelper.id("btn_withdraw"));
        btn_recharge_currency = getLayoutView().findViewById(RHelper.id("btn_recharge_currency"));
        tv_expense_calendar = (TextView)getLayoutView().findViewById(RHelper.id("tv_expense_calendar"));


        tv_expense_calendar.setOnClickListener(this);
        v_help.setOnClickListener(this);
        btn_withdraw.setOnClickListener(this);
        btn_recharge_currency.setOnClickListener(this);

        if(CacheHelper.getHelper().getWelfareBean() != null){
            // money is concatenated with an empty string to make a String before formatting;
            // without a cached bean the text keeps its layout default.
            mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getWelfareBean().money + ""));
        }

        // With welfare pay closed the recharge button is GONE, so it takes no space and cannot be
        // tapped.
        btn_recharge_currency.setVisibility(CacheHelper.getHelper().getSwitchInfoBean().isOpenWelfarePay()?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == v_help.getId()){
            DialogUtils.showTextDialog(context, context.getString(RHelper.string("sdk7477_home_mine_withdraw_rule_title")),
                    context.getString(RHelper.string("sdk7477_home_mine_withdraw_rule_text")));
        }else if(view.getId() == btn_withdraw.getId()){
            DisplayBoardManager.getInstance().openDisplayBoard(context, WithdrawDisplay.class);
        }else if(view.getId() == btn_recharge_currency.getId()){
            DisplayBoardManager.getInstance().openDisplayBoard(context, RechargeForWalletDisplay.class);
        }else if(view.getId() == tv_expense_calendar.getId()){
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            // FLAG is true here; the coin page passes false to its own record board.
            parameter.setBooleanParameter("FLAG", true);
            DisplayBoardManager.getInstance().openDisplayBoard(context, ChangeConsumptionRecordDisplay.class,ChangeConsumptionRecordDisplay.TAG, parameter);
        }
    }

    /**
     * Left empty because the wallet balance comes from the welfare bean, which actInfoOnRefresh
     * handles.
     */
    public void userInfoOnRefresh() {

    }

    /**
     * Same null check and formatting as onCreate, so a missing bean leaves the last shown balance
     * in place.
     */
    public void actInfoOnRefresh() {
        if(CacheHelper.getHelper().getWelfareBean() != null){
            mine_coin.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getWelfareBean().money + ""));
        }
    }
}
