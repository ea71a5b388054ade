/*
 * Lets the user choose how to pay an order: Alipay, WeChat or the in-game currency. onCreate shows
 * the product and amount and hides each option whose cached switch is off. An Alipay or WeChat tap
 * goes through pay, which first creates the order on the server and then hands the result to
 * PayWrapper. A currency tap opens CurrencyPayDisplay, or ChangePayPasswordDisplay when
 * coin_sec_pwd is not 1.
 */
package com.lanrenia.welfaresdk.modules.pay.gamepay;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ipaynow.plugin.log.LogUtils;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.pay.currencypay.CurrencyPayDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.PayWrapper;
import com.lanrenia.welfaresdk.utils.Util;

/**
 * 支付类型选择
 */

public class GamePayDisplay extends DisplayBoard<GamePayView> implements View.OnClickListener {

    public static final String TAG = "GamePayDisplay";
    /**
     * These values go to the server as the pay type. They also pick the PayWrapper route once the
     * order exists.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";
    /**
     * Set in onCreate and used by the click handlers and callbacks. Its sPOrderID is overwritten
     * once the server creates the order.
     */
    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;


    public GamePayDisplay(Context context) {
        super(context);

    }

    @Override
    public GamePayView bindBaseView() {
        return new GamePayView(getOwnerActivity());
    }

    @Override
    public void onCreate() {

        mOrderInfo = (OrderInfo) getParameter().getObjectParameter("ORDERINFO");
        mGameRoleInfo = (GameRoleInfo) getParameter().getObjectParameter("GAMEROLEINFO");

        getBaseView().wxPay.setOnClickListener(this);
        getBaseView().aliPay.setOnClickListener(this);
        getBaseView().currencyPay.setOnClickListener(this);

        getBaseView().payGoods.setText("商品：" + mOrderInfo.getProductText());
        getBaseView().payMoney.setText(String.valueOf(mOrderInfo.getAmount()));

        // The switches are read only here, so an option switched off later stays visible until the
        // board is created again.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getAlipay_switch()) {
            getBaseView().aliPay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getWechat_switch()) {
            getBaseView().wxPay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getCoin_status()) {
            getBaseView().currencyPay.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id. If two rows shared an id, the earlier branch would
        // always win.
        if (v.getId() == getBaseView().aliPay.getId()) {
            // Util.isClickAllowed returns false for a repeat tap, so false here means skip the
            // tap.
            if (!Util.isClickAllowed()) {
                LogUtils.e("不能重复调起支付");
                return;
            }
            LogUtils.d("调起支付界面" + Thread.currentThread().getName());
            pay(PAY_TYPE_ALIPAY);
        } else if (v.getId() == getBaseView().wxPay.getId()) {
            // With the native switch on, the H5 route is taken; otherwise the ipaynow route is
            // used. Both routes run the same repeat-tap guard first.
            if (CacheHelper.getHelper().getSwitchInfoBean().getWechat_native_switch()) {
                if (!Util.isClickAllowed()) {
                    LogUtils.e("不能重复调起支付");
                    return;
                }
                LogUtils.d("调起支付界面" + Thread.currentThread().getName());
                pay(PAY_TYPE_WECHAT_H5);
            } else {
                if (!Util.isClickAllowed()) {
                    LogUtils.e("不能重复调起支付");
                    return;
                }
                LogUtils.d("调起支付界面" + Thread.currentThread().getName());
                pay(PAY_TYPE_WECHAT);

            }
        } else if (v.getId() == getBaseView().currencyPay.getId()) {
            // Only a coin_sec_pwd of 1 forwards the order and role to the currency board. Any
            // other value opens ChangePayPasswordDisplay with no parameters.
            if (CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1) {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setObjectParameter("ORDERINFO", mOrderInfo);
                parameter.setObjectParameter("GAMEROLEINFO", mGameRoleInfo);
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), CurrencyPayDisplay.class, CurrencyPayDisplay.TAG, parameter);
            } else {
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ChangePayPasswordDisplay.class);
            }
        }
    }

    /**
     * Serves the Alipay and ipaynow routes as well as pay's error path. Each outcome notifies the
     * game and then closes all boards.
     */
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        @Override
        public void onSuccess(String message) {
            SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getsPOrderID(), mOrderInfo.getExtrasParams());
            // Only the success path also reports to AnalysisHelper, using the UID and USER_NAME
            // values from SPUtil.
            AnalysisHelper.getInstance().onPaymentSuccess(getContext(), SPUtil.get("UID"), SPUtil.get("USER_NAME"), mOrderInfo, mGameRoleInfo, false);
            DisplayBoardManager.getInstance().closeAllDisplayBoard();
        }

        @Override
        public void onCancel(String message) {
            SDKYXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
            DisplayBoardManager.getInstance().closeAllDisplayBoard();
        }

        @Override
        public void onFailed(String message) {
            SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), message, "");
            DisplayBoardManager.getInstance().closeAllDisplayBoard();

        }
    };

    /**
     * Nothing is launched until the server answers the order request. Every request sends the
     * fixed "0" and two empty strings.
     */
    private void pay(final String payType) {
        HttpController.getInstance().pay(mOrderInfo, mGameRoleInfo, payType, "0", "", "", new HttpUtil.HttpCall<PayBean>() {
            @Override
            public void onSuccess(int state, PayBean payBean) {
                // The server order id is stored before launch so that a later success notification
                // can pass it to the game.
                mOrderInfo.setsPOrderID(payBean.order_id);
                if (PAY_TYPE_ALIPAY.equals(payType)) {
                    PayWrapper.getInstance().alipay(getOwnerActivity(), payBean.orderinfo, mResultCallback);
                } else if (PAY_TYPE_WECHAT.equals(payType)) {
                    PayWrapper.getInstance().ipayNow(getContext(), payBean.orderinfo, mResultCallback);
                } else if (PAY_TYPE_WECHAT_H5.equals(payType)) {
                    // The H5 route gets the whole PayBean, the order and the role, but not
                    // mResultCallback. None of this board's callbacks fire for that route.
                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), payBean, mOrderInfo, mGameRoleInfo);
                }
            }

            @Override
            public void onError(int state, String message) {
                // A failed order request shows the server message and then calls
                // mResultCallback.onFailed, which also closes every board.
                ToastHelper.show(message);
                Log.i(TAG, "onError: ");
                mResultCallback.onFailed(message);

            }
        });
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroy() {

    }
}
