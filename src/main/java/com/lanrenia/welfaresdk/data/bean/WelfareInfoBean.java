/*
 * Holds welfare sign-up and mode data as public fields with no defaults, so unset references are
 * null and numbers zero; grades and withdrawals are arrays, not lists.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class WelfareInfoBean implements Serializable {

    //报名数据
    public String name;
    public String appname;
    public int role_level;
    public String money;
    public String[] handcoin_grade;
    public int[] withdrawal;

    //微信号，打开后跳转到对应微信
    public String wechat_code;

    public String server_id;
    public String limit_sid;
    public String role_id;
    public String server_name;
    public String role_name;

    //福利模式参数
    public int part_status;
    public int periods;
    public int end_time;
    public double total_money;
}
