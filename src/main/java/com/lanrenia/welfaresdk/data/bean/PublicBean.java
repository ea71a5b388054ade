/*
 * Extends BaseSuccessBean with a tip text, a coin amount kept as a string defaulting to "0", a
 * device id with only a getter, and a status string read by three boolean checks.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class PublicBean extends BaseSuccessBean implements Serializable {

    //提示语
    public String tips;
    //元宝
    public String coin_money="0";

    String device_id;

    /**
     * Defaults to "1", so an instance whose status was never set passes every check below; each
     * check calls equals on status, so a null status would throw.
     */
    String status = "1";

    /**
     * 当前用户是否在白名单 true - 白名单
     */
    public boolean isWhiteList() {
        return status.equals("1");
    }

    /**
     * 当前用户是否在普通用户 true - 普通用户
     */
    public boolean isNormalUser() {
        return status.equals("1");
    }

    /**
     * 当前设备是否普通用户 - 普通用户
     */
    public boolean isNormalDevice() {
        return status.equals("1");
    }

    public String getDevice_id() {
        return device_id;
    }

    @Override
    public String toString() {
        return "PublicBean{" +
                "tips='" + tips + '\'' +
                ", coin_money='" + coin_money + '\'' +
                ", device_id='" + device_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
