/*
 * Describes one payment order passed to YXSDK.pay: order IDs, product text, prices, currency and
 * pass-through extras. Defaults make unset fields empty strings or fixed numbers rather than null.
 * price and exchangeRate together drive count, the quantity getProductText puts before the product
 * name. Setting price always recomputes count from the current rate, while setting the rate
 * recomputes it only when price is already positive. amount is stored on its own and does not
 * affect count.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * description ：支付订单信息
 */
public class OrderInfo implements Serializable {

    /**
     * 0 表示显示数量名称 1 表示不显示数量名称
     */
    public static final int DISPLAY_COUNT = 0;
    /**
     * Any value other than DISPLAY_COUNT (0) makes getProductText drop the count, not only 1.
     */
    public static final int NO_DISPLAY_COUNT = 1;

    /**
     * 平台支付渠道
     */
    public static final int PAY_CHANNEL_PLATFORM = 1;

    /**
     * 平台币 platform
     */
    public static final String PAY_ITEM_TYPE_PLATFORM = "platform";

    /**
     * CP 订单号
     */
    private String cPOrderID = "";

    /**
     * 商品编号
     */
    private String productID = "";

    /**
     * 商品名称
     */
    private String productName = "";

    /**
     * 商品描述
     */
    private String productDesc = "";

    //购买物品类型，默认平台币
    private String itemTypes = PAY_ITEM_TYPE_PLATFORM;


    //价格
    private double price = 0;

    //对应的兑换数量
    private int count = 1;

    //名称显示类型
    // 0 表示显示数量名称
    // 1 表示不显示数量名称
    private int proNameDisplayTypes = DISPLAY_COUNT;

    //支付金额
    private double amount = 0;

    // 货币兑换比例
    private int exchangeRate = 1;

    /**
     * Starts at -1 and is changed only by setRealamount; no other setter touches it, and toString
     * leaves it out.
     */
    private double realamount = -1;

    //货币编码
    private String currencyCode = "";

    //货币名称
    private String currencyName = "";

    //CP透传参数 扩展参数
    private String extrasParams = "";

    //平台订单号
    private String sPOrderID = "";

    //支付渠道
    private int payChannel = PAY_CHANNEL_PLATFORM;

    public String getProductText() {
        if (proNameDisplayTypes == DISPLAY_COUNT) {
            // Count and name are joined with no separator: count 60 and name Gems give 60Gems.
            return count + productName;
        } else {
            return productName;
        }
    }

    public int getProNameDisplayTypes() {
        return proNameDisplayTypes;
    }

    public void setProNameDisplayTypes(int proNameDisplayTypes) {
        this.proNameDisplayTypes = proNameDisplayTypes;
    }

    public String getcPOrderID() {
        return cPOrderID;
    }

    public void setcPOrderID(String cPOrderID) {
        this.cPOrderID = cPOrderID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(String itemTypes) {
        this.itemTypes = itemTypes;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        // The int cast truncates toward zero: price 6.5 at rate 10 gives count 65, and price 1.5
        // at rate 1 gives 1. With the default rate of 1, setting price alone makes count the whole
        // part of the price.
        this.count = (int) (this.price * exchangeRate);
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
        // If a rate is set before any price, count stays at its default 1 instead of becoming 0.
        // setPrice later applies the stored rate, so either call order ends with count =
        // (int)(price * rate) once price is positive.
        if (this.price > 0) {
            this.count = (int) (this.price * exchangeRate);
        }
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getsPOrderID() {
        return sPOrderID;
    }

    public void setsPOrderID(String sPOrderID) {
        this.sPOrderID = sPOrderID;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public double getRealamount() {
        return realamount;
    }

    public void setRealamount(double realamount) {
        this.realamount = realamount;
    }

    /**
     * Lists every field except realamount; count appears here even though the class has no getter
     * for it.
     */
    @Override
    public String toString() {
        return "OrderInfo{" +
                "cPOrderID='" + cPOrderID + '\'' +
                ", productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", itemTypes='" + itemTypes + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", proNameDisplayTypes=" + proNameDisplayTypes +
                ", amount=" + amount +
                ", exchangeRate=" + exchangeRate +
                ", currencyCode='" + currencyCode + '\'' +
                ", currencyName='" + currencyName + '\'' +
                ", extrasParams='" + extrasParams + '\'' +
                ", sPOrderID='" + sPOrderID + '\'' +
                ", payChannel=" + payChannel +
                '}';
    }
}
