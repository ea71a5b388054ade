/*
 * Voucher data in public fields: id, name, face value and minimum spend as strings, plus a
 * ready-made expiry label.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 代金券
 */
public class TicketBean implements Serializable {

    public String userticketid;
    public String name;
    //面额
    public String money;
    //满多少可用
    public String minpaymoney;
    public String expireTitle;
}
