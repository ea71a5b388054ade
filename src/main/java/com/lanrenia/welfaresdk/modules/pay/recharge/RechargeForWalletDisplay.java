/*
 * Runs the wallet top-up screen, where the user picks one amount from preset tiers or types one
 * in. Preset tiers come from cached welfare data and fill a three-column grid, and grid taps and
 * typing both write the single selectMoney value shown as a yuan price. When the cached user's
 * coin_sec_pwd is 1, the recharge button opens pay-code verification; otherwise it opens the
 * pay-password setup screen. Verification replies through onNewMsg under "VERIFY_PAY_CODE", and
 * only a stored value of 1 sends the amount to the server. On success the screen shows a toast,
 * refreshes user info and closes this board.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.verify.PayCodeVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  充值钱包
 */

public class RechargeForWalletDisplay extends DisplayBoard<RechargeForWalletView> {

    public static String TAG = "RechargeForWalletDisplay";
    public RechargeForWalletDisplay(Context context) {
        super(context);
    }

    @Override
    public RechargeForWalletView bindBaseView() {
        return new RechargeForWalletView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    /**
     * The adapter and its backing list are shared: getCoinList refills datas in place and then
     * notifies mAdapter, so this list instance must stay the one the adapter was built with.
     */
    CoinListAdapter mAdapter;
    ArrayList<CoinBean> datas;
    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        mAdapter = new CoinListAdapter(getContext(), datas);
        mAdapter.setShowTip(true);
        getBaseView().gv_num.setAdapter(mAdapter);
        getBaseView().gv_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap marks the item and takes its money as the amount. The typed field is left
                // as it is, so whichever action came last, tap or keystroke, sets selectMoney.
                mAdapter.selected(position);
                selectMoney = mAdapter.getItem(position).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
            }
        });


        // Runs after the adapter is attached, so its notifyDataSetChanged redraws the grid. When
        // tiers exist, it also preselects the first tier's amount.
        getCoinList();

        getBaseView().et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears the grid highlight (-1), so a tier is no longer shown as chosen
                // while a typed amount is in effect.
                mAdapter.selected(-1);
                getBaseView().tv_money.setText("¥" + s);
                try {
                    // For example, "12.5" gives 12.5, while "" or "." throw and fall back to 0.
                    // The label above still shows the raw text.
                    selectMoney = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    // empty or incomplete input
                    selectMoney = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getBaseView().btn_recharge_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 1 sends the user to pay-code verification, and any other value opens
                // the password setup screen instead. FROM carries this board's tag so the verify
                // board knows where to reply.
                if(CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1){
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("FROM", getTAG());
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), PayCodeVerifyDisplay.class, PayCodeVerifyDisplay.TAG, parameter);

                }else{
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ChangePayPasswordDisplay.class);
                }

            }
        });
    }

    /**
     * Holds the amount to charge. Grid taps, typing and getCoinList write it, and it is read only
     * when verification reports back.
     */
    float selectMoney = 0;
    @Override
    public void onNewMsg(String key, Object data) {
        super.onNewMsg(key, data);
        if("VERIFY_PAY_CODE".equals(key)){
            // The verification result is read from this board's own parameters, not from data, and
            // only the value 1 starts the charge.
            if(getParameter().getIntParameter("VERIFY_PAY_CODE", 0) == 1){
                // The coin count is the amount truncated toward zero. For example, 12.5 is sent as
                // money 12.5 with 12 coins.
                recharge(selectMoney, (int)selectMoney);

            }
        }
    }

    void getCoinList(){
        // If welfare data or its tier list is missing, nothing changes: the grid stays empty and
        // the amount stays at its previous value, 0 on first open.
        if(CacheHelper.getHelper().getWelfareBean() != null && CacheHelper.getHelper().getWelfareBean().handcoin_grade != null){
            List<String> price = CacheHelper.getHelper().getWelfareBean().handcoin_grade;

            datas.clear();
            for(String coin: price){
                CoinBean bean = new CoinBean();
                // Each tier string must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. Price equals coin count, so "30" becomes a 30-coin tier
                // priced 30.
                bean.coin = Integer.valueOf(coin);
                bean.money = bean.coin;
                bean.name = bean.coin + "手游币";
                bean.product_id = "coin_" + bean.money;
                datas.add(bean);
            }

            mAdapter.notifyDataSetChanged();

            // Only the label and selectMoney are set here; the grid highlight is changed only by
            // taps and typing.
            if(datas.size() > 0){
                selectMoney = datas.get(0).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    void recharge(float money, int coin_num){
        // On error, the server message is shown and the board stays open, so the user can press
        // recharge again.
        HttpController.getInstance().rechargeLoose(money, coin_num, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("充值成功");
                SDKConfig.getInternal().refreshUserInfo();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });


    }
}
