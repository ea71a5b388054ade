/*
 * Mutable holder for one pending H5 payment report: who paid (uid, username), which order, the
 * amount, and how many report attempts so far, all through plain getters and setters.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 微信 H5 支付后未上报成功的订单
 */
public class PayH5OrderBean {

    private String uid;
    private String username;
    private String orderId;
    /**
     * The amount stays a String; this class does no parsing or validation of it.
     */
    private String payMoney;
    //已上报次数
    private int times;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
