/*
 * Holds one welfare activity's sign-up data as public fields, with lists for hand-coin grades and
 * withdrawals, and a helper that reads is_auth.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;
import java.util.List;

public class WelfareActInfoBean implements Serializable {

    //报名状态 3点击申请审核中，4点击详情，5点击领取，6审核已通过
    public int part_status;
    //报名数据
    public String appname;
    public int role_level;
    public String money = "0";
    public String left_money;
    public List<String> handcoin_grade;
    public List<String> withdrawal;
    public String periods;
    public String total_money;
    public String start_time;
    public String end_time;
    public String role_name;
    //微信号，打开后跳转到对应微信
    public String wechat_code;
    //1已实名认证，2未实名认证
    public String is_auth = "1";
    public String name;
    public String server_id;
    public String limit_sid;
    public String role_id;
    public String server_name;
    public long left_time = 0;

    /**
     * Returns true only when is_auth is "2", which the field comment marks as not real-name
     * verified; the default "1" gives false.
     */
    public boolean isBindWeChat() {
        return is_auth.equals("2");
    }
}
