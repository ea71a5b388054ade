/*
 * Holds HTML-formatted Chinese instructions for binding an account through a WeChat public account
 * and withdrawing rewards, split into pieces callers can combine.
 */
package com.lanrenia.welfaresdk;

/**
 * 这里放每个变体分组的公共文案
 */
public interface TextGroupDivisive {
    String VARIANT_IDENTIFIER = "7477";//变体分组文案存放标识码

    /**
     * Line breaks come from the br tags; the embedded newlines are ignored when rendered as HTML.
     */
    String RECEIVE_CONTENT =
            "<b>一、关注微信公众号</b><br>\n" +
            "帐号成功绑定手机后使用活跃的微信号前往微信公众号“ExampleGames”，回复关键字“身份认证”，根据指引绑定ExampleGames帐号。<br><br>" +

            "<b>二、提现</b><br>\n" +
            "完成绑定身份后返回游戏直接提现/个人中心-钱包提现，直接提现会直接到账，钱包提现会在24小时内审核发放。<br><br>" +

            "<b>温馨提示：</b><br>\n" +
            "1.请使用活跃的微信进行提现，否则会被微信自动拦截；\n" +
            "2.提现将会通过公众号进行发放，期间请勿取消关注；\n" +
            "3.如绑定手机或微信后未及时刷新状态请重新启动游戏。\n";

    String RECEIVE_CONTENT2 =
            "1.复制公众号\"ExampleGames\"，前往微信搜索并关注；返回绑定说明复制下方的帐号ID，在公众号回复复制的帐号ID即可绑定；<br><br>" +
            "2.奖励将通过公众号发放，取关将导致发放失败；";

    String RECEIVE_CONTENT3 =
            "<br>3.为避免账号风险，请勿将账号ID告知他人<br>";

}
