/*
 * Carries one payment order: its id, its amount as a float, and the link or parameters used to
 * pay.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    public String pay_url;
    public String order_id;
    public float pay_money;
    //支付宝支付及原生微信生成的完整链接，或微信号
    public String orderinfo;
    //新版微信h5支付参数
    public String pay_referer;
}
