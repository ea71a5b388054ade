/*
 * Plain data holder for a purchase; getOrderId builds its id key from productId, price and uid.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * 支付商品。price 是整数金额的文本，rate 是货币比例。
 */
public class SsjjFNProduct {
    public String callbackInfo;
    public String serverId;
    public String uid;
    public String roleName;
    public String roleId;
    public String productId;
    public String coinName;
    public String productDesc;
    public String price;
    public int rate;
}
