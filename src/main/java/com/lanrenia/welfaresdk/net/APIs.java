package com.lanrenia.welfaresdk.net;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Endpoint URLs for the SDK server, built by appending paths to the base address.
 */
public class APIs {

	/**
	 * Fixed host, not built from BASE_API_URL, so switching environment never moves it.
	 */
	public static final String WX_H5_PAY_LOG = "https://mtg.gamesdk.example/pay/pay_log_fix";//H5支付日志

	/**
	 * Starts as Constants.BASE_API_URL, which is the release address.
	 */
	public static String BASE_API_URL = Constants.BASE_API_URL;

	// The base URL and every endpoint field built from it move to the new address
	private static void setBaseApiUrl(String url) {
		// Only the release or debug address is accepted; empty or any other value leaves the base
		// unchanged.
		if (!TextUtils.isEmpty(url) && (url.equals(Constants.RELEASE_BASE_API_URL) || url.equals(Constants.DEBUG_BASE_API_URL))) {
			String old = BASE_API_URL;
			for (Field field : APIs.class.getFields()) {
				try {
					String value = (String) field.get(null);
					if (!Modifier.isFinal(field.getModifiers()) && value.startsWith(old)) {
						field.set(null, url + value.substring(old.length()));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			BASE_API_URL = url;
		}
	}

	/**
	 * These fields are built when the class loads from the base URL at that time; setDebug and
	 * setRelease rebuild them on the new base.
	 */
	public static String LOGIN_PHONE = APIs.BASE_API_URL + "User/phoneCodeLogin";//验证码登陆
	public static String LOGIN_ACCOUNT = APIs.BASE_API_URL + "User/accountLogin";//密码登陆
	public static String REGISTER_ACCOUNT = APIs.BASE_API_URL + "User/accountRegister";//密码注册

	public static String SEND_SMS = APIs.BASE_API_URL + "Send/sendSmsCode";//发送短信


	public static String USER_INFO = APIs.BASE_API_URL + "User/userinfo";//用户信息
	public static String LOGIN_AUTO = APIs.BASE_API_URL + "User/autoLogin";//自动登陆
	public static String BIND_PHONE = APIs.BASE_API_URL + "modify/bindPhone";//绑定手机号
	public static String CHANGE_PWD = APIs.BASE_API_URL + "modify/changePwd";//修改登陆密码
	public static String CHANGE_PAY_PWD = APIs.BASE_API_URL + "User/setSecPassword";//修改支付密码
	public static String RESET_PAY_PWD = APIs.BASE_API_URL + "user/modifySecPwd";//重置支付密码
	public static String BIND_ID_CARD = APIs.BASE_API_URL + "modify/bindIdcard";//绑定身份证

	public static String WELFARE_ACT_INFO = APIs.BASE_API_URL + "Welfare/index";//福利活动详情
	public static String WELFARE_TASK_LIST = APIs.BASE_API_URL + "Welfare/tasklist";//任务列表
	public static String GET_TASK_WELFARE = APIs.BASE_API_URL + "Welfare/gettaskreward";//领取任务福利
	public static String JOIN_WELFARE_ACT = APIs.BASE_API_URL + "Welfare/joinin";//参与福利活动

	public static String GET_GAME_SERVICE_LIST = APIs.BASE_API_URL + "Welfare/getserviceslist";//获取游戏服列表
	public static String GET_GAME_ROLE_LIST = APIs.BASE_API_URL + "Welfare/getrolelist";//获取游戏服角色列表
	public static String SDK_INIT = APIs.BASE_API_URL + "app/init";//SDK初始化
	public static String WAP_PAY = APIs.BASE_API_URL + "pay/wap";//WAP支付
	public static String PAY = APIs.BASE_API_URL + "pay/beginpay_android";//支付
	public static String CHANGE_CONSUMPTION_LIST = APIs.BASE_API_URL + "Userlog/brokenMoneyLog";//零钱消费列表
	public static String CURRENCY_CONSUMPTION_LIST = APIs.BASE_API_URL + "Userlog/handCoinLog";//通货消费列表
	public static String HAND_COIN_LIST = APIs.BASE_API_URL + "HandCoin/listInfo";//可兑换的通货列表
	public static String RECHARGE_HAND_COIN_LOOSE = APIs.BASE_API_URL + "Pay/exchange";//通货兑换零钱
	public static String CHECK_PAY_CODE = APIs.BASE_API_URL + "user/checkSecPwd";//验证支付密码
	public static String GET_IMG_VERIFY = APIs.BASE_API_URL + "verify/codeImg";//获取图形验证码
	public static String GET_WITHDRAW = APIs.BASE_API_URL + "Pay/withdrawal";//领取零钱
	public static String PAY_CURRENCY = APIs.BASE_API_URL + "pay/payPlatformGame";//平台币充值
	public static String GET_TICKET = APIs.BASE_API_URL + "user/couponList";//礼券
	public static String APP_INFO = APIs.BASE_API_URL + "app/appinfo";//游戏信息
	public static String KE_FU_LIST = APIs.BASE_API_URL + "App/servicequestion";//客服问题
	public static String SET_PWD = APIs.BASE_API_URL + "modify/setPwd";//设置登录密码
	public static String FIND_PWD = APIs.BASE_API_URL + "modify/findPwd";//找回登录密码
	public static String ACT_TYPE_LIST = APIs.BASE_API_URL + "Welfare/getactiontype";//福利活动类型列表
	public static String AWARD_HB_TX = APIs.BASE_API_URL + "Welfare/directDrawal";//直接提现
	public static String GET_HAND_COIN = APIs.BASE_API_URL + "user/getHandCoin";//获取通货等
	public static String HOME_NOTICE = APIs.BASE_API_URL + "operate/notice";//首页公告
	public static String LOGIN_USER_NOTICE = APIs.BASE_API_URL + "operate/userNotice";//获取用户参与公告
	public static String WECHAT_LOGIN = APIs.BASE_API_URL + "user/wxlogin";//微信登录
	public static String AREA_CODE = APIs.BASE_API_URL + "Send/getAreaCodeList";//地区分组区号
	public static String INVITE_CODE = APIs.BASE_API_URL + "Welfare/invideCode";//邀请码
	public static String INVITE = APIs.BASE_API_URL + "Welfare/invite";//邀请用户
	public static String INVITE_LIST = APIs.BASE_API_URL + "Welfare/inviteInfo";//邀请列表
	public static String WELFARE_INFO = APIs.BASE_API_URL + "Welfare/info";//福利信息
	public static String WECHAT_BIND = APIs.BASE_API_URL + "Welfare/bingOpenid";//绑定微信openid
	public static String WHITE_LIST = APIs.BASE_API_URL + "app/deivceInit";//白名单
	public static String ACCOUNT_STATUS = APIs.BASE_API_URL + "Polling/pollingCheck";//登录轮询
	public static String DEVICE_BANNED = APIs.BASE_API_URL + "app/getDeviceInfo";//设备封禁检测
	public static String REPORT_ROLE_INOF = APIs.BASE_API_URL + "Api/reportUserRole";//上报角色信息


	/**
	 * Points BASE_API_URL and every endpoint built from it at the debug address.
	 */
	public static void setDebug() {
		setBaseApiUrl(Constants.DEBUG_BASE_API_URL);
	}

	public static void setRelease() {
		setBaseApiUrl(Constants.RELEASE_BASE_API_URL);
	}

    /**
     * Compares the current base.
     */
    public static boolean isRelease() {
       return BASE_API_URL.equals(Constants.RELEASE_BASE_API_URL);
    }


    /**
     * Web page addresses opened in views; independent of the API base URL.
     */
    public static class H5 {
		public static String USER_PROTOCOL = h5("https://m.gamesdk.example/") + "xieyi/";//用户协议
		public static String FORGET_PASSWORD = h5("http://kf.gamesdk.example/") + "wap/findpwd";
		public static String HELP_LOGIN = h5("https://helpdesk.qiyukf.com/") + "client?k=YOUR_QIYU_APP_KEY&wp=1";
		public static String ANTI_ADDICTION = h5("https://game.gamesdk.example/") + "Html/fcm/protocol.html";//防沉迷信息

		// The system property "welfaresdk.h5" replaces the host of every page above.
		private static String h5(String host) {
			return System.getProperty("welfaresdk.h5", host);
		}

	}
}
