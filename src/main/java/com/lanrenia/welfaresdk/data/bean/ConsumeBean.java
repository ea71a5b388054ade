package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

/**
 * 一条钱包或手游币变动记录
 */
public class ConsumeBean implements Serializable {

    //本地标记：是否是当天的第一条（显示日期头）
    public boolean isTopItem;
    //本地标记：是否是消费记录
    public boolean isXF;
    public String date;

    //钱包记录  1.完成任务 3.兑换手游币 4.兑换现金
    public String type;
    /**
     * Amounts are strings and times are Unix seconds; multiply by 1000 before building a
     * java.util.Date.
     */
    public String money;
    public String now_money;
    //秒
    public String create_time;

    //手游币记录
    public String name;
    public String pay_port;
    public String pay_money;
    public String balance;
    //秒
    public String pay_time;
}
