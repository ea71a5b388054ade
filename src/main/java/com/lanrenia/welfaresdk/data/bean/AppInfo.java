/*
 * Holds descriptive details about an app: its id, name, developer, description, logo and a set of
 * link and account strings. Every field starts as an empty string, so a fresh instance yields no
 * null from any getter unless null is passed to a setter. Each field except lelire has a getter
 * and setter that read or write it directly, and toString joins all fifteen values in declaration
 * order.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class AppInfo implements Serializable {
    /**
     * The empty-string default lets callers test emptiness or join values without a null check, as
     * long as no setter stores null.
     */
    private String appid     = "";    //应用id
    private String appname   = "";      //应用名称
    private String dev_name  = "";   //开发者名称
    private String content   = "";                //游戏简介
    private String logo      = "";    //应用logo
    private String home_url  = "";   //官网地址
    private String qrcode_url = "";         //二维码地址
    private String qq_url    = "";  //QQ群组
    private String tg_url   = "";       //玩家游戏地址
    private String kf_url    = "";  //客服地址
    private String kf_vip_url = "";         //VIP客服地址
    private String policy_url = "";         //政策文件地址
    private String public_accounts = "";    //第三方公众号
    private String public_accounts2 = "";   //本游戏公众号

    /**
     * Only a getter is declared for this field, so it stays empty unless filled without a setter,
     * such as when a serialized instance is read back.
     */
    private String lelire = "";

    /**
     * The accessors are plain field reads and writes with no validation; to a caller, an empty
     * string and a value that was never sent look the same.
     */
    public String getPublic_accounts2() {
        return public_accounts2;
    }

    public void setPublic_accounts2(String public_accounts2) {
        this.public_accounts2 = public_accounts2;
    }

    public String getPolicy_url() {
        return policy_url;
    }

    public void setPolicy_url(String policy_url) {
        this.policy_url = policy_url;
    }

    public String getPublic_accounts() {
        return public_accounts;
    }

    public void setPublic_accounts(String public_accounts) {
        this.public_accounts = public_accounts;
    }

    public String getKf_vip_url() {
        return kf_vip_url;
    }

    public void setKf_vip_url(String kf_vip_url) {
        this.kf_vip_url = kf_vip_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getHome_url() {
        return home_url;
    }

    public void setHome_url(String home_url) {
        this.home_url = home_url;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getQq_url() {
        return qq_url;
    }

    public void setQq_url(String qq_url) {
        this.qq_url = qq_url;
    }

    public String getTg_url() {
        return tg_url;
    }

    public void setTg_url(String tg_url) {
        this.tg_url = tg_url;
    }

    public String getKf_url() {
        return kf_url;
    }

    public void setKf_url(String kf_url) {
        this.kf_url = kf_url;
    }

    /**
     * Returns the stored value or, by default, the empty string; there is no setter to change it.
     */
    public String getLelire() {
        return lelire;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes without escaping, so quotes inside a value are printed
        // as they are, and an unset field shows as ''.
        return "AppInfo{" +
                "appid='" + appid + '\'' +
                ", appname='" + appname + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", content='" + content + '\'' +
                ", logo='" + logo + '\'' +
                ", home_url='" + home_url + '\'' +
                ", qrcode_url='" + qrcode_url + '\'' +
                ", qq_url='" + qq_url + '\'' +
                ", tg_url='" + tg_url + '\'' +
                ", kf_url='" + kf_url + '\'' +
                ", kf_vip_url='" + kf_vip_url + '\'' +
                ", policy_url='" + policy_url + '\'' +
                ", public_accounts='" + public_accounts + '\'' +
                ", public_accounts2='" + public_accounts2 + '\'' +
                ", lelire='" + lelire + '\'' +
                '}';
    }
}
