package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 手游币充值档位
 */
public class CoinBean implements Serializable {

    //手游币数量
    public int coin;
    //价格（元）
    public int money;
    /**
     * money is whole yuan in an int, so fractional prices cannot be held.
     */
    public String name;
    public String product_id;
}
