/*
 * Pays an order from the in-game currency balance. onCreate takes the order and role from
 * ORDERINFO and GAMEROLEINFO and shows the balance, the amount and the product. The pay button
 * opens PayCodeVerifyDisplay with FROM set to this board's tag. When onNewMsg later gets the
 * go-ahead, the order is charged with the entered code, the result goes to the pay notifier, and
 * every board closes.
 */
package com.lanrenia.welfaresdk.modules.pay.currencypay;

import android.content.Context;
import android.view.View;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.CurrencySuccessBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.verify.PayCodeVerifyDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;

/**
 * 元宝支付
 */

public class CurrencyPayDisplay extends DisplayBoard<CurrencyPayView> {

    public static final String TAG = "CurrencyPayDisplay";

    private OrderInfo mOrderInfo;
    private GameRoleInfo mGameRoleInfo;

    public CurrencyPayDisplay(Context context) {
        super(context);
    }

    @Override
    public CurrencyPayView bindBaseView() {
        return new CurrencyPayView(getOwnerActivity());
    }

    @Override
    public void onCreate() {
        // mOrderInfo is dereferenced a few lines below, so ORDERINFO must be supplied. Both
        // objects are kept for the charge made in onNewMsg.
        mOrderInfo = (OrderInfo) getParameter().getObjectParameter("ORDERINFO");
        mGameRoleInfo = (GameRoleInfo) getParameter().getObjectParameter("GAMEROLEINFO");


        getBaseView().mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DisplayBoardParameter parameter = new DisplayBoardParameter();
                // FROM carries this board's tag, the same key CouponTicketDisplay reads to address
                // its reply.
                parameter.setStringParameter("FROM", getTAG());
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), PayCodeVerifyDisplay.class, PayCodeVerifyDisplay.TAG, parameter);
            }
        });
        getBaseView().mBalance.setText(LxcStringUtils.format2Decimal(CacheHelper.getHelper().getGameCoin()));
        getBaseView().mPayCurrency.setText(String.valueOf(mOrderInfo.getAmount()));
        getBaseView().mPayGoods.setText("商品：" + mOrderInfo.getProductText());
    }

    @Override
    public void onNewMsg(String from, Object msg) {
        super.onNewMsg(from, msg);
        // The go-ahead is read from this board's own parameters rather than from msg. The int
        // stored under the VERIFY_PAY_CODE key must be 1, or nothing is charged.
        if ("VERIFY_PAY_CODE".equals(from) && getParameter().getIntParameter(from, 0) == 1) {
            // The pay code comes from DATA. If it is absent, an empty string is sent in its place.
            String code = getParameter().getStringParameter("DATA", "");
            HttpController.getInstance().payWithCurrency(mOrderInfo, mGameRoleInfo, code, new HttpUtil.HttpCall<CurrencySuccessBean>() {
                @Override
                public void onSuccess(int state, CurrencySuccessBean currencySuccessBean) {
                    // On success the game receives the client and server order ids plus the
                    // extras. The user info is then refreshed and all boards close.
                    SDKYXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getsPOrderID(), mOrderInfo.getExtrasParams());
                    SDKConfig.getInternal().refreshUserInfo();
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }

                @Override
                public void onError(int state, String message) {
                    // On error only the client order id and the server message are reported, with
                    // an empty third argument. All boards close here as well.
                    SDKYXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), message, "");
                    DisplayBoardManager.getInstance().closeAllDisplayBoard();
                }
            });
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroy() {

    }

}
