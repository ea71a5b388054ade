/*
 * Runs the coin purchase screen. It loads packages and coupons from the server and keeps the
 * amount to pay in step as the user taps a package, types an amount or applies a coupon. It then
 * asks the server for an order and hands the returned order data to the chosen payment channel.
 * The callbacks share state in selectMoney, selectTicket, the adapter's selection index, and
 * mOrderInfo, gameRoleInfo and mPayType. pay fills that order state first, and the VERIFY_PAY_CODE
 * message later resends the same order. Coupons come back through onNewMsg from the coupon board
 * that onClick opens.
 */
package com.lanrenia.welfaresdk.modules.pay.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.pay.coupon.CouponTicketDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.pay.PayWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值元宝界面
 */
public class RechargeForCurrencyDisplay extends DisplayBoard<RechargeForCurrencyView> implements View.OnClickListener {
    public static String TAG = "RechargeForCurrencyDisplay";
    CoinListAdapter mAdapter;
    ArrayList<CoinBean> datas;
    ArrayList<TicketBean> tickets;
    TicketBean selectTicket;
    /**
     * Amount shown and sent as the order amount, after any coupon: a 30 package with a 5 coupon
     * gives 25.0.
     */
    float selectMoney = 0;
    GameRoleInfo gameRoleInfo;
    /**
     * Built in pay and reused when VERIFY_PAY_CODE resends the order, so pay must have run first.
     */
    OrderInfo mOrderInfo;
    /**
     * These strings are sent as the pay type and also choose the channel in both success
     * callbacks.
     */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "nowpaywx";
    public static final String PAY_TYPE_WECHAT_H5 = "weixinh5";
    String mPayType;

    public RechargeForCurrencyDisplay(Context context) {
        super(context);
    }

    @Override
    public RechargeForCurrencyView bindBaseView() {
        return new RechargeForCurrencyView(getOwnerActivity());
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {
        datas = new ArrayList<>();
        tickets = new ArrayList<>();
        // The adapter holds the same datas list, so getCoinList only refills that list and
        // notifies the adapter.
        mAdapter = new CoinListAdapter(getContext(), datas);
        getBaseView().gv_num.setAdapter(mAdapter);
        getBaseView().gv_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap makes the cell the source of the amount; the coupon is dropped because its
                // discount was worked out against the old amount.
                mAdapter.selected(position);
                selectMoney = mAdapter.getItem(position).money;
                getBaseView().tv_money.setText("¥" + selectMoney);
                //把已使用自动取消
                selectTicket = null;
                getBaseView().setUseTicket(false);
            }
        });
        getCoinList();
        // Typing overrides the grid: selected(-1) makes listMoney and pay read the typed text
        // instead of a package.
        getBaseView().et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //把已使用自动取消
                selectTicket = null;
                getBaseView().setUseTicket(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mAdapter.selected(-1);
                // Shows the raw text: "12." displays as ¥12. while parseFloat gives 12.0, and an
                // empty field throws, leaving selectMoney at 0.
                getBaseView().tv_money.setText("¥" + s);
                try {
                    selectMoney = Float.parseFloat(s.toString());
                } catch (NumberFormatException e) {
                    // 输入为空或不完整时按0处理
                    selectMoney = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        getBaseView().layout_ticket.setOnClickListener(this);
        getTicket();

        getBaseView().cb_ticket.setOnClickListener(this);

        getBaseView().alipay.setOnClickListener(this);
        getBaseView().wxPay.setOnClickListener(this);
        // Each payment button is hidden when its switch is off, so only enabled channels can reach
        // onClick.
        if (!CacheHelper.getHelper().getSwitchInfoBean().getAlipay_switch()) {
            getBaseView().alipay.setVisibility(View.GONE);
        }
        if (!CacheHelper.getHelper().getSwitchInfoBean().getWechat_switch()) {
            getBaseView().wxPay.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the package list. It sets selectMoney to the first package's price to match the
     * adapter's preselected index 0. On an empty list selectMoney keeps its old value.
     */
    void getCoinList() {
        HttpController.getInstance().gameCoinList(new HttpUtil.HttpCall<List<CoinBean>>() {
            @Override
            public void onSuccess(int code, List<CoinBean> list) {
                datas.clear();
                datas.addAll(list);
                mAdapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    selectMoney = list.get(0).money;
                    getBaseView().tv_money.setText("¥" + selectMoney);
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    /**
     * A null list keeps any earlier coupons; the count shown is always the size of the kept list,
     * and 0 on error.
     */
    void getTicket() {
        HttpController.getInstance().getTicket(new HttpUtil.HttpCall<List<TicketBean>>() {
            @Override
            public void onSuccess(int code, List<TicketBean> bean) {
                if (null != bean) {
                    tickets.clear();
                    tickets.addAll(bean);
                }
                getBaseView().setTicketNum(tickets.size());
            }

            @Override
            public void onError(int code, String msg) {
                // 代金券获取失败默认没有可用代金券
                getBaseView().setTicketNum(0);
            }
        });
    }

    @Override
    public void onNewMsg(String key, Object obj) {
        super.onNewMsg(key, obj);
        // 监听使用代金券
        if ("SELECT_TICKET".equals(key)) {
            // The coupon value is a string parsed as an int and subtracted from listMoney rather
            // than from selectMoney. Choosing a second coupon therefore replaces the first instead
            // of stacking: 30 minus 5, then 30 minus 10.
            selectTicket = (TicketBean) getParameter().getObjectParameter(key);
            getBaseView().setUseTicket(true);
            int tMoney = Integer.parseInt(selectTicket.money);
            selectMoney = listMoney() - tMoney;
            getBaseView().tv_money.setText("¥" + selectMoney);
        }

        //免密支付验证通过
        if ("VERIFY_PAY_CODE".equals(key)) {
            // Only a value of 1 resends. The password comes from the DATA string, and dispatch to
            // the channel follows the same rules as pay.
            if (getParameter().getIntParameter(key, 0) == 1) {
                String pwd = getParameter().getStringParameter("DATA", "");
                HttpController.getInstance().pay(
                        mOrderInfo,
                        gameRoleInfo,
                        mPayType,
                        "1",
                        selectTicket != null ? selectTicket.userticketid : "",
                        pwd,
                        new HttpUtil.HttpCall<PayBean>() {
                            @Override
                            public void onSuccess(int code, PayBean bean) {
                                mOrderInfo.setsPOrderID(bean.order_id);
                                if (PAY_TYPE_ALIPAY.equals(mPayType)) {
                                    PayWrapper.getInstance().alipay(getOwnerActivity(), bean.orderinfo, mResultCallback);
                                } else if (PAY_TYPE_WECHAT.equals(mPayType)) {
                                    PayWrapper.getInstance().ipayNow(getContext(), bean.orderinfo, mResultCallback);
                                } else if (PAY_TYPE_WECHAT_H5.equals(mPayType)) {
                                    PayWrapper.getInstance().wechatH5(getOwnerActivity(), bean, mOrderInfo, gameRoleInfo);
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                Log.i(TAG, "onError: ");
                                mResultCallback.onFailed(msg);
                            }
                        });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ticket row and the checkbox both open the coupon list, passing the amount before any
        // coupon, truncated to whole yuan, so the list can judge which coupons apply.
        if (v.getId() == getBaseView().layout_ticket.getId()) {
            if (null != tickets && tickets.size() > 0) {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setObjectParameter("DATA", tickets);
                parameter.setStringParameter("FROM", getTAG());
                parameter.setIntParameter("NUM", (int) listMoney());
                DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(),
                        CouponTicketDisplay.class, CouponTicketDisplay.TAG, parameter);
            } else {
                ToastHelper.show("无可用代金券");
            }
        } else if (v.getId() == getBaseView().cb_ticket.getId()) {
            // With no coupon chosen the checkbox acts like the coupon row. Once a coupon is
            // applied, a tap unchecks it and restores the full amount; selectTicket is then null,
            // so the next tap opens the list again.
            if (null == selectTicket) {
                if (null != tickets && tickets.size() > 0) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setObjectParameter("DATA", tickets);
                    parameter.setStringParameter("FROM", getTAG());
                    parameter.setIntParameter("NUM", (int) listMoney());
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(),
                            CouponTicketDisplay.class, CouponTicketDisplay.TAG, parameter);
                } else {
                    ToastHelper.show("无可用代金券");
                }
            } else {
                getBaseView().setUseTicket(!getBaseView().isUseTicket());
                if (!getBaseView().isUseTicket()) {
                    selectTicket = null;
                    selectMoney = listMoney();
                    getBaseView().tv_money.setText("¥" + selectMoney);
                }
            }
        } else if (v.getId() == getBaseView().wxPay.getId()) {
            // Payment goes ahead only if the anti-addiction check passes; the native switch then
            // chooses the H5 type over nowpaywx.
            if (AntiAddictionHelper.getHelper().checkFormPay()) {
                if(CacheHelper.getHelper().getSwitchInfoBean().getWechat_native_switch()){
                    pay(PAY_TYPE_WECHAT_H5);
                } else {
                    pay(PAY_TYPE_WECHAT);
                }

            }
        } else if (v.getId() == getBaseView().alipay.getId()) {
            if (AntiAddictionHelper.getHelper().checkFormPay()) {
                pay(PAY_TYPE_ALIPAY);
            }
        }
    }

    public void pay(String payType) {
        // Role and server fields come from the cached game service data held by SDKConfig.
        gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(SDKConfig.getInternal().gameServiceBean.sid);
        gameRoleInfo.setServerName(SDKConfig.getInternal().gameServiceBean.server_name);
        gameRoleInfo.setGameRoleID(SDKConfig.getInternal().gameServiceBean.role_id);
        gameRoleInfo.setGameRoleName(SDKConfig.getInternal().gameServiceBean.role_name);
        mOrderInfo = new OrderInfo();
        mOrderInfo.setcPOrderID("");
        // Product fields come from the selected grid cell; a custom amount (selection -1) is named
        // like a package of that many coins.
        int select = mAdapter.getSelect();
        mOrderInfo.setProductID(select >= 0 ? datas.get(select).product_id : "coin_" + (int) listMoney());
        mOrderInfo.setProductName(select >= 0 ? datas.get(select).name : (int) listMoney() + "手游币");
        // amount is after the coupon and realamount before it. A 30 package with a 5 coupon sends
        // 25.0 and 30.0; a typed 12.5 with no package sends product coin_12 named "12手游币".
        mOrderInfo.setAmount(selectMoney);
        mOrderInfo.setRealamount(listMoney());
        mPayType = payType;
        // 调用支付
        HttpController.getInstance().pay(
                mOrderInfo,
                gameRoleInfo,
                mPayType,
                "1",
                selectTicket != null ? selectTicket.userticketid : "", "",
                new HttpUtil.HttpCall<PayBean>() {
                    @Override
                    public void onSuccess(int code, PayBean bean) {
                        // The H5 path receives the whole bean plus the order and role info rather
                        // than mResultCallback, so this code sends no result callback for it.
                        mOrderInfo.setsPOrderID(bean.order_id);
                        if (PAY_TYPE_ALIPAY.equals(mPayType)) {
                            PayWrapper.getInstance().alipay(getOwnerActivity(), bean.orderinfo, mResultCallback);
                        } else if (PAY_TYPE_WECHAT.equals(mPayType)) {
                            PayWrapper.getInstance().ipayNow(getContext(), bean.orderinfo, mResultCallback);
                        } else if (PAY_TYPE_WECHAT_H5.equals(mPayType)) {
                            PayWrapper.getInstance().wechatH5(getOwnerActivity(), bean, mOrderInfo, gameRoleInfo);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.i(TAG, "onError: ");
                        mResultCallback.onFailed(msg);
                    }
                });
    }

    /**
     * The amount before any coupon: the selected package's price, or the typed amount.
     */
    private float listMoney() {
        // The grid selection wins; at -1 the typed text is used, and empty or malformed text
        // counts as 0.
        if (mAdapter.getSelect() >= 0) {
            return datas.get(mAdapter.getSelect()).money;
        }
        try {
            return Float.parseFloat(getBaseView().et_money.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Every outcome shows a toast and closes all boards, so the screen is dismissed whether
     * payment succeeds, is cancelled or fails. Success also refreshes the user's info.
     */
    private PayWrapper.ResultCallback mResultCallback = new PayWrapper.ResultCallback() {
        @Override
        public void onSuccess(String msg) {
            ToastHelper.show("充值成功");
            //刷新用户金币等信息
            SDKConfig.getInternal().refreshUserInfo();
            DisplayBoardManager.getInstance().closeAllDisplayBoard();
        }

        @Override
        public void onCancel(String msg) {
            ToastHelper.show("充值取消");
            DisplayBoardManager.getInstance().closeAllDisplayBoard();
        }

        @Override
        public void onFailed(String msg) {
            ToastHelper.show(msg);
            DisplayBoardManager.getInstance().closeAllDisplayBoard();
        }
    };

    @Override
    public void onDestroy() {

    }
}
