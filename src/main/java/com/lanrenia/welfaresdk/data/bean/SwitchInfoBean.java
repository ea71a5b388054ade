/*
 * Holds feature switches, each stored as a string that is normally "on" or "off", plus one int
 * flag. Setters store whatever string they receive. Most getters turn the stored value into a
 * boolean by testing it against ON, so only an exact lowercase "on" reads as enabled. A few
 * getters return the raw string and leave the comparison to the caller. Defaults differ by field,
 * either ON, OFF or empty, and they decide what a caller sees before any value is set.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class SwitchInfoBean implements Serializable {

    /**
     * This is the only value the boolean getters accept as enabled, and the test is
     * case-sensitive, so "On" or " on" reads as off.
     */
    public static final String ON = "on";
    /**
     * Used here only as a default and never compared against, so any value other than ON,
     * including an empty or unknown one, behaves the same as OFF.
     */
    public static final String OFF = "off";

    //防沉迷开关  默认为off  on–开启 off-关闭
    private String login_fcm = OFF;
    //防沉迷充值开关 默认为off  on–开启 off-关闭
    private String pay_fcm = OFF;
    //防沉迷注册提示开关 默认为off  on–开启 off-关闭
    private String regster_fcm = OFF;
    //防沉迷角色激活开关开关 默认为off  on–开启 off-关闭
    private String active_fcm = OFF;
    //防沉迷默认身份证开关 默认为off  on–开启 off-关闭
    private String default_idcard_fcm = OFF;
    //是否开启支付弹窗管控，默认不开启 on–开启 off-关闭
    private String pay_type = OFF;
    //获取神秘卡的方式。on–打开activity。off-打开网页认证
    private String get_card_way = "";
    //是否显示游戏活动导航条。默认不显示。on–显示。off-不显示
    private String nav_huodong = "";
    //是否显示悬浮球 on–显示。off-不显示
    private String float_ball = ON;
    //注册是否自动登录游戏，默认为自动登录 on–自动登录。off-不登录
    private String reg_auto = ON;

    /**
     * This field has no label; it defaults to ON, so getLogin_phone returns true until a different
     * value is set.
     */
    private String login_phone = ON;
    //浮动导航是否显示个人中心按钮。默认为显示 on–显示。off-不显示。
    private String nav_account = ON;
    //浮动导航是否显示首页按钮。默认为显示 on–显示。off-不显示。
    private String nav_homepage = ON;
    //浮动导航是否显示礼包按钮。默认为显示 on–显示。off-不显示。
    private String nav_gift = ON;
    //浮动导航是否显示发布按钮。默认为显示 on–显示。off-不显示。
    private String nav_publish = ON;
    //浮动导航是否显示客服按钮。默认为显示 on–显示。off-不显示。
    private String nav_kefu = ON;
    //是否显示验证码登录
    private String captcha_switch = "";
    //支付宝支付是否打开。on–打开。off-关闭
    private String alipay_switch = "";
    //微信支付是否打开。on–打开。off-关闭
    private String wechat_switch = "";
    //银行卡支付是否打开。on–打开。off-关闭
    private String bankcard_switch = "";
    //是否开启云游戏的元宝体系。默认不开启。on–开启。off-关闭
    private String coin_status = "";
    //是否开启优惠卷。默认不开启。on–开启。off-关闭
    private String coupon_switch = "";
    //微信支付是否开启原生方式。默认不开启。on–开启。off-关闭
    private String wechat_native_switch = "";
    //登录开关 默认关闭
    private String login_switch = "";
    //是否开启青少年防沉迷
    private String addiction_switch = OFF;
    //是否开启个人中心小红点 默认开启，on开启，off 为 关闭
    private String center_switch = ON;
    //福利账号注册反馈。默认不开启。on–开启。off-关闭
    private String welfare_reg_switch = OFF;
    //神秘钱包开关
    private String wallet = ON;
    //红包开关
    private String red_switch = ON;
    //特殊游戏处理开关，取值 0 或 1
    private int wangye_enable = 0;
    //福利模式报名页面支付开关
    private String welfare_pay_swtich = ON;
    //福利模式报名微信绑定开关
    private String wechat_bing_switch = OFF;
    //微信登录开关
    private String wechat_login_switch = OFF;
    //注册时用户协议默认勾选开关
    private String user_ticked_switch = OFF;

    /**
     * Unlike most getters here, this returns the stored string unchanged, so the caller must test
     * it against ON and may receive null if null was set.
     */
    public String getWechat_login_switch() {
        return wechat_login_switch;
    }

    public void setWechat_login_switch(String wechat_login_switch) {
        this.wechat_login_switch = wechat_login_switch;
    }

    /**
     * This also returns the raw string; its default is OFF.
     */
    public String getWechat_bing_switch() {
        return wechat_bing_switch;
    }

    public void setWechat_bing_switch(String wechat_bing_switch) {
        this.wechat_bing_switch = wechat_bing_switch;
    }

    /**
     * Calls equals on the constant rather than on the field, so a null stored through the setter
     * gives false instead of throwing; every boolean getter below uses the same pattern.
     */
    public boolean getUser_ticked_switch() {
        return ON.equals(user_ticked_switch);
    }

    public void setUser_ticked_switch(String user_ticked_switch) {
        this.user_ticked_switch = user_ticked_switch;
    }

    public boolean getAddiction_switch() {
        return ON.equals(addiction_switch);
    }

    public void setAddiction_switch(String addiction_switch) {
        this.addiction_switch = addiction_switch;
    }

    public boolean getWechat_native_switch() {
        return ON.equals(wechat_native_switch);
    }

    public void setWechat_native_switch(String wechat_native_switch) {
        this.wechat_native_switch = wechat_native_switch;
    }

    /**
     * Returns the raw string. The default is empty, which is neither ON nor OFF, so a caller that
     * checks for OFF does not see the default as off.
     */
    public String getLogin_switch() {
        return login_switch;
    }

    public void setLogin_switch(String login_switch) {
        this.login_switch = login_switch;
    }


    /**
     * The default is empty, so this reads false until "on" is stored; the same holds for the
     * alipay, wechat, bankcard, captcha, coin_status, wechat_native, get_card_way and nav_huodong
     * switches.
     */
    public boolean getCoupon_switch() {
        return ON.equals(coupon_switch);
    }

    public void setCoupon_switch(String coupon_switch) {
        this.coupon_switch = coupon_switch;
    }

    public boolean getAlipay_switch() {
        return ON.equals(alipay_switch);
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    public boolean getWechat_switch() {
        return ON.equals(wechat_switch);
    }

    public void setWechat_switch(String wechat_switch) {
        this.wechat_switch = wechat_switch;
    }

    public boolean getBankcard_switch() {
        return ON.equals(bankcard_switch);
    }

    public void setBankcard_switch(String bankcard_switch) {
        this.bankcard_switch = bankcard_switch;
    }

    public boolean getCaptcha_switch() {
        return ON.equals(captcha_switch);
    }

    public void setCaptcha_switch(String captcha_switch) {
        this.captcha_switch = captcha_switch;
    }

    /**
     * A plain int passed through unchanged. The field comment expects 0 or 1, and the setter
     * stores any int it is given.
     */
    public int getWangye_enable() {
        return wangye_enable;
    }

    public void setWangye_enable(int wangye_enable) {
        this.wangye_enable = wangye_enable;
    }

    /**
     * The default is OFF, so login anti-addiction reads false until "on" is set.
     */
    public boolean getLogin_fcm() {
        return ON.equals(login_fcm);
    }

    /**
     * Stores the value as given, with no check that it is ON or OFF; anything else simply reads as
     * false.
     */
    public void setLogin_fcm(String login_fcm) {
        this.login_fcm = login_fcm;
    }

    public boolean getPay_fcm() {
        return ON.equals(pay_fcm);
    }

    public void setPay_fcm(String pay_fcm) {
        this.pay_fcm = pay_fcm;
    }

    public boolean getRegster_fcm() {
        return ON.equals(regster_fcm);
    }

    public void setRegster_fcm(String regster_fcm) {
        this.regster_fcm = regster_fcm;
    }

    public boolean getActive_fcm() {
        return ON.equals(active_fcm);
    }

    public void setActive_fcm(String active_fcm) {
        this.active_fcm = active_fcm;
    }

    public boolean getDefault_idcard_fcm() {
        return ON.equals(default_idcard_fcm);
    }

    public void setDefault_idcard_fcm(String default_idcard_fcm) {
        this.default_idcard_fcm = default_idcard_fcm;
    }

    /**
     * Reports only whether pay_type equals ON, which the field comment ties to payment popup
     * control, not to a particular payment method.
     */
    public boolean getPay_type() {
        return ON.equals(pay_type);
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public boolean getCoin_status() {
        return ON.equals(coin_status);
    }

    public void setCoin_status(String coin_status) {
        this.coin_status = coin_status;
    }

    /**
     * Returns true when get_card_way is "on", which the field comment maps to opening an activity.
     * Any other value, including the empty default, means the web page route.
     */
    public boolean getGet_card_way() {
        return ON.equals(get_card_way);
    }

    public void setGet_card_way(String get_card_way) {
        this.get_card_way = get_card_way;
    }

    public boolean getNav_huodong() {
        return ON.equals(nav_huodong);
    }

    public void setNav_huodong(String nav_huodong) {
        this.nav_huodong = nav_huodong;
    }

    /**
     * Defaults to ON, so this reads true unless another value is stored. reg_auto, login_phone,
     * the five nav_ buttons, center_switch, wallet, red_switch and welfare_pay_swtich share this
     * default.
     */
    public boolean getFloat_ball() {
        return ON.equals(float_ball);
    }

    public void setFloat_ball(String float_ball) {
        this.float_ball = float_ball;
    }

    public boolean getReg_auto() {
        return ON.equals(reg_auto);
    }

    public void setReg_auto(String reg_auto) {
        this.reg_auto = reg_auto;
    }

    public boolean getLogin_phone() {
        return ON.equals(login_phone);
    }

    public void setLogin_phone(String login_phone) {
        this.login_phone = login_phone;
    }

    public boolean getNav_account() {
        return ON.equals(nav_account);
    }

    public void setNav_account(String nav_account) {
        this.nav_account = nav_account;
    }

    public boolean getNav_homepage() {
        return ON.equals(nav_homepage);
    }

    public void setNav_homepage(String nav_homepage) {
        this.nav_homepage = nav_homepage;
    }

    public boolean getNav_gift() {
        return ON.equals(nav_gift);
    }

    public void setNav_gift(String nav_gift) {
        this.nav_gift = nav_gift;
    }

    public boolean getNav_publish() {
        return ON.equals(nav_publish);
    }

    public void setNav_publish(String nav_publish) {
        this.nav_publish = nav_publish;
    }

    public boolean getNav_kefu() {
        return ON.equals(nav_kefu);
    }

    public void setNav_kefu(String nav_kefu) {
        this.nav_kefu = nav_kefu;
    }

    /**
     * The default is ON, so the personal-center red dot counts as enabled until "off" or any other
     * value is stored.
     */
    public boolean getCenter_switch() {
        return ON.equals(center_switch);
    }

    public void setCenter_switch(String center_switch) {
        this.center_switch = center_switch;
    }

    public boolean getWelfare_reg_switch() {
        return ON.equals(welfare_reg_switch);
    }

    public void setWelfare_reg_switch(String welfare_reg_switch) {
        this.welfare_reg_switch = welfare_reg_switch;
    }

    public boolean getWallet() {
        return ON.equals(wallet);
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public boolean getRed_switch() {
        return ON.equals(red_switch);
    }

    public void setRed_switch(String red_switch) {
        this.red_switch = red_switch;
    }

    /**
     * The only accessor for welfare_pay_swtich, which has no setter and defaults to ON. It returns
     * true unless the field is filled without a setter, for example when a serialized instance is
     * read back.
     */
    public boolean isOpenWelfarePay() {
        return ON.equals(welfare_pay_swtich);
    }

    @Override
    public String toString() {
        // Prints the raw stored strings rather than the boolean views, so a value such as "ON"
        // appears here while its getter reports false; wangye_enable is printed without quotes.
        return "SwitchInfoBean{" +
                "login_fcm='" + login_fcm + '\'' +
                ", pay_fcm='" + pay_fcm + '\'' +
                ", regster_fcm='" + regster_fcm + '\'' +
                ", active_fcm='" + active_fcm + '\'' +
                ", default_idcard_fcm='" + default_idcard_fcm + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", get_card_way='" + get_card_way + '\'' +
                ", nav_huodong='" + nav_huodong + '\'' +
                ", float_ball='" + float_ball + '\'' +
                ", reg_auto='" + reg_auto + '\'' +
                ", login_phone='" + login_phone + '\'' +
                ", nav_account='" + nav_account + '\'' +
                ", nav_homepage='" + nav_homepage + '\'' +
                ", nav_gift='" + nav_gift + '\'' +
                ", nav_publish='" + nav_publish + '\'' +
                ", nav_kefu='" + nav_kefu + '\'' +
                ", captcha_switch='" + captcha_switch + '\'' +
                ", alipay_switch='" + alipay_switch + '\'' +
                ", wechat_switch='" + wechat_switch + '\'' +
                ", bankcard_switch='" + bankcard_switch + '\'' +
                ", coin_status='" + coin_status + '\'' +
                ", coupon_switch='" + coupon_switch + '\'' +
                ", wechat_native_switch='" + wechat_native_switch + '\'' +
                ", login_switch='" + login_switch + '\'' +
                ", addiction_switch='" + addiction_switch + '\'' +
                ", center_switch='" + center_switch + '\'' +
                ", welfare_reg_switch='" + welfare_reg_switch + '\'' +
                ", wallet='" + wallet + '\'' +
                ", red_switch='" + red_switch + '\'' +
                ", wangye_enable=" + wangye_enable +
                ", welfare_pay_swtich='" + welfare_pay_swtich + '\'' +
                ", wechat_bing_switch='" + wechat_bing_switch + '\'' +
                ", wechat_login_switch='" + wechat_login_switch + '\'' +
                ", user_ticked_switch='" + user_ticked_switch + '\'' +
                '}';
    }

}
