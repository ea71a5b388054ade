/*
 * User profile in public fields; the two helpers treat a non-empty phone as bound and a non-empty
 * id_card as real-name verified.
 */
package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoBean implements Serializable {

    public String uid;
    public String username;
    public String phone;
    public String realname;
    public String id_card;
    //0.未设置登录密码
    public int pwd_status;
    //1.已设置支付密码
    public int coin_sec_pwd;
    //4.成年
    public int is_limit;
    //1.VIP
    public int is_reach_vip;

    public boolean isBindPhone() {
        return !TextUtils.isEmpty(phone);
    }

    /**
     * Only id_card is checked; realname plays no part in this result.
     */
    public boolean isRealName() {
        return !TextUtils.isEmpty(id_card);
    }
}
