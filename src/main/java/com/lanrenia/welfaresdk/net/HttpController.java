/*
 * Turns each SDK action (login, registration, SMS, passwords, welfare tasks, payment, coins,
 * notices, invites, device and account checks) into one HTTP request and hands the parsed result
 * to a caller-supplied callback. Each method builds a parameter object from its arguments plus
 * values read from SPUtil (mostly TOKEN, UID, USER_NAME, PHONE) or SDKConfig.getInternal(). It
 * then passes the object to a new HttpUtil, together with a Gson TypeToken for the BaseData<T>
 * envelope the reply is parsed into. wxH5Paylog is the only method that uses AsynHttpHelper and a
 * HttpCallback instead. reportUserRoleInfo and wxH5Paylog add a sign value computed with
 * Util.getSign. The class keeps no per-request state, so calls can be made in any order, but many
 * methods need SPUtil or SDKConfig to hold values written elsewhere first.
 */
package com.lanrenia.welfaresdk.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.BaseData;
import com.lanrenia.welfaresdk.data.bean.ActTypeBean;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.AreaItem;
import com.lanrenia.welfaresdk.data.bean.BillBean;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.CoinBean;
import com.lanrenia.welfaresdk.data.bean.ConsumeBean;
import com.lanrenia.welfaresdk.data.bean.CurrencySuccessBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.HongbaoTaskBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.KeFuBean;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PayBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.data.bean.TicketBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.net.HttpUtil.HttpCall;
import com.lanrenia.welfaresdk.net.cps.AsynHttpHelper;
import com.lanrenia.welfaresdk.net.cps.HttpCallback;
import com.lanrenia.welfaresdk.net.cps.ResultCallback;
import com.lanrenia.welfaresdk.net.cps.Util;
import com.lanrenia.welfaresdk.utils.DeviceUtil;
import com.lanrenia.welfaresdk.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no request data in fields. Every method builds a new parameter object and a new HttpUtil,
 * so nothing from one request carries over to the next inside this class.
 */
public final class HttpController {
    /**
     * Created lazily by getInstance and then held in this static field, so every caller shares one
     * instance.
     */
    private static HttpController mHttpController;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private HttpController() {
    }

    public static HttpController getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (mHttpController == null) {
            mHttpController = new HttpController();
        }
        return mHttpController;
    }
    /**
     * 手机号登录
     *
     * @param type
     * @param phone
     * @param code
     * @param pwd
     */
    public final void loginPhone(String type, String phone, String code, String pwd, final HttpUtil.HttpCall<LoginBean> call) {
        // Phone login. When type is exactly "code", the SMS code is sent under "code". Any other
        // type, including null, sends pwd under "password" instead, so only one of the two secrets
        // ever goes out. login_type repeats the type as given.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            if ("code".equals(type)) {//验证码登录
                json.put("code", code);
            } else {
                json.put("password", pwd);
            }
            json.put("login_type", type);
            // online_time is read from SPUtil under ON_LINE_TIME with 0L as the fallback argument,
            // then converted to a String before it is put, so it is sent as text rather than as a
            // JSON number.
            json.put("online_time", String.valueOf(SPUtil.get("ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        // The anonymous TypeToken subclass keeps the full generic type BaseData<LoginBean> at
        // runtime, which Gson needs to parse the reply envelope. A plain class literal would lose
        // the type argument. Every request in this class uses the same pattern.
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_PHONE, json, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 账号注册
     *
     * @param username
     * @param pwd
     * @param true_name
     * @param id_card
     * @param call
     */
    public final void accountRegister(String username, String pwd,
                                      String true_name, String id_card, final HttpUtil.HttpCall<LoginBean> call) {
        // Registration. realname and idcard are optional: when either value is null or empty,
        // TextUtils.isEmpty makes the code leave the key out of the request entirely instead of
        // sending an empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", pwd);
            if (!TextUtils.isEmpty(true_name)) {
                json.put("realname", true_name);
            }
            if (!TextUtils.isEmpty(id_card)) {
                json.put("idcard", id_card);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.REGISTER_ACCOUNT, json, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 账号密码登录
     *
     * @param username
     * @param pwd
     * @param call
     */
    public final void accountLogin(String username, String pwd, final HttpUtil.HttpCall<LoginBean> call) {
        // Username and password login. It uses the same LoginBean envelope as loginPhone and sends
        // online_time in the same way.
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("password", pwd);
            json.put("online_time", String.valueOf(SPUtil.get("ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_ACCOUNT, json, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 自动登录
     *
     * @param username
     * @param pwd
     */
    public final void autoLogin(String username, String pwd, HttpUtil.HttpCall<LoginBean> call) {
        JSONObject json = new JSONObject();
        try {
            // Automatic login sends the stored TOKEN as auth together with the username and
            // password arguments and the online_time value, so both the token and the credentials
            // reach the server.
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("username", username);
            json.put("password", pwd);
            json.put("online_time", String.valueOf(SPUtil.get("ON_LINE_TIME", 0L)));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<LoginBean>().doGet(false, APIs.LOGIN_AUTO, json, call, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 获取用户信息 get
     *
     * @param uid
     * @param user
     */
    public final void getUserInfo(String uid, String user, HttpUtil.HttpCall<UserInfoBean> call) {
        // Looks up a user by the username and uid arguments rather than by the stored TOKEN.
        JSONObject json = new JSONObject();
        try {
            json.put("username", user);
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<UserInfoBean>().doGet(false, APIs.USER_INFO, json, call, new TypeToken<BaseData<UserInfoBean>>() {
        }.getType());
    }

    /**
     * 发送验证码
     *
     * @param areaCode 区号
     * @param phone
     * @param vfcode   图文验证码
     * @param source   验证码用途
     */
    public final void sendSMS(String areaCode, String phone, String vfcode, String source, HttpUtil.HttpCall<PublicBean> call) {
        // All four fields are put even when empty. When the three-argument overload is used,
        // area_code is the empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("source", source);
            json.put("vfcode", vfcode);
            json.put("area_code", areaCode);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.SEND_SMS, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }
    /**
     * Overload without an area code. It delegates to the four-argument version with "" as
     * areaCode.
     */
    public final void sendSMS( String phone, String vfcode, String source, HttpUtil.HttpCall<PublicBean> call) {
        sendSMS("", phone, vfcode, source, call);
    }

    /**
     * 绑定手机号码
     *
     * @param phone
     * @param code  验证码
     */
    public final void bindPhone(String phone, String code, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject json = new JSONObject();
        try {
            // Identifies the user by the stored TOKEN; phone and code come from the arguments.
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("phone", phone);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.BIND_PHONE, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 修改密码
     *
     * @param pwd
     * @param repwd
     */
    public final void changePwd(String pwd, String repwd, HttpUtil.HttpCall<PublicBean> call) {
        // Both values are forwarded unchanged. This method does not compare pwd with repwd.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("password", pwd);
            json.put("repassword", repwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHANGE_PWD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 修改支付密码
     *
     * @param pwd
     */
    public final void changePayPwd(String pwd, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject json = new JSONObject();
        try {
            // Unlike the token-based calls, this one identifies the user by the stored UID and
            // USER_NAME values.
            json.put("uid", SPUtil.get("UID"));
            json.put("username", SPUtil.get("USER_NAME"));
            json.put("sec_pwd", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHANGE_PAY_PWD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 重置支付密码
     *
     * @param pwd
     * @param code 验证码
     */
    public final void resetPayPwd(String pwd, String code, HttpUtil.HttpCall<PublicBean> call) {
        JSONObject json = new JSONObject();
        try {
            // The phone number is not a parameter. It is read from SPUtil under PHONE, so the
            // value that was stored earlier is the one used.
            json.put("phone", SPUtil.get("PHONE"));
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("sec_pwd", pwd);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.RESET_PAY_PWD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 参与福利活动
     */
    public final void joinWelfareAct(String sid, String sName, String roleName, String roleId, HttpUtil.HttpCall<String> call) {
        // Server and role come from the arguments and the user from SPUtil. The reply data is
        // parsed as a plain String.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("username", SPUtil.get("USER_NAME"));
            json.put("server_id", sid);
            json.put("server_name", sName);
            json.put("role_name", roleName);
            json.put("role_id", roleId);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<String>().doGet(false, APIs.JOIN_WELFARE_ACT, json, call, new TypeToken<BaseData<String>>() {
        }.getType());
    }

    /**
     * 获取游戏服务器列表 （福利）
     */
    public final void getGameServiceList(HttpUtil.HttpCall<List<GameServiceBean>> call) {
        // Requests the welfare server list for the user stored under UID and USER_NAME.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("username", SPUtil.get("USER_NAME"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<GameServiceBean>>().doGet(false, APIs.GET_GAME_SERVICE_LIST, json, call, new TypeToken<BaseData<List<GameServiceBean>>>() {
        }.getType());
    }

    /**
     * 获取指定服务器下的角色列表 （福利）
     *
     * @param sid 服务器id
     */
    public final void getGameRoleList(String sid, HttpUtil.HttpCall<List<GameServiceBean>> call) {
        // The server id goes under the key "sid", whereas joinWelfareAct sends it as "server_id".
        // The reply uses the same List<GameServiceBean> type as the server list.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("username", SPUtil.get("USER_NAME"));
            json.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<GameServiceBean>>().doGet(false, APIs.GET_GAME_ROLE_LIST, json, call, new TypeToken<BaseData<List<GameServiceBean>>>() {
        }.getType());
    }

    /**
     * 领取福利任务奖励  （福利）
     *
     * @param taskId
     */
    public final void getWelfareTask(String taskId, HttpUtil.HttpCall<PublicBean> call) {
        // Role and server are read from the SPUtil keys role_id and server_id, not from the
        // SDKConfig gameServiceBean that getWelfareActInfo and getWithDraw use.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("task_id", taskId);
            json.put("appid", SPUtil.get("7477_appid"));
            json.put("role_id", SPUtil.get("role_id"));
            json.put("server_id", SPUtil.get("server_id"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.GET_TASK_WELFARE, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 用户绑定身份信息（实名认证）
     *
     * @param card_no   身份证号
     * @param true_name 姓名
     * @param call
     */
    public final void bindIdCard(String card_no, String true_name, String code, HttpUtil.HttpCall<PublicBean> call) {
        // The verification code is optional and is put only when it is neither null nor empty.
        // idcard and realname are always sent.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("idcard", card_no);
            json.put("realname", true_name);
            if (!TextUtils.isEmpty(code)){
                json.put("code",code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.BIND_ID_CARD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 获取用户福利账户信息
     *
     * @param call
     */
    public final void getWelfareActInfo(HttpUtil.HttpCall<WelfareActInfoBean> call) {
        // Reads appId and the selected server and role straight from SDKConfig.getInternal().
        // gameServiceBean must be set before this is called: its fields are read directly, and a
        // NullPointerException is not caught by the JSONException handler.
        JSONObject json = new JSONObject();
        try {
			json.put("uid", SPUtil.get("UID"));
            json.put("appid", SDKConfig.getInternal().appId);
            json.put("server_id", SDKConfig.getInternal().gameServiceBean.sid);
            json.put("server_name", SDKConfig.getInternal().gameServiceBean.server_name);
            json.put("role_id", SDKConfig.getInternal().gameServiceBean.role_id);
            json.put("role_name", SDKConfig.getInternal().gameServiceBean.role_name);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<WelfareActInfoBean>().doGet(false, APIs.WELFARE_INFO, json, call, new TypeToken<BaseData<WelfareActInfoBean>>() {
        }.getType());
    }

    /**
     * 获取福利任务列表
     */
    public final void getWelfareTaskList(String type, HttpUtil.HttpCall<List<HongbaoTaskBean>> call) {
        // task_type is forwarded as given. The reply is a list of HongbaoTaskBean.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("task_type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<HongbaoTaskBean>>().doGet(false, APIs.WELFARE_TASK_LIST, json, call, new TypeToken<BaseData<List<HongbaoTaskBean>>>() {
        }.getType());
    }

    /**
     * 初始化参数
     */
    public final void sdkInit(final HttpUtil.HttpCall<SwitchInfoBean> call) {
        // The only request in this class that passes true as the first doGet argument. Every other
        // five-argument doGet call here passes false.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("uid", SPUtil.get("UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<SwitchInfoBean>().doGet(true, APIs.SDK_INIT, json, call, new TypeToken<BaseData<SwitchInfoBean>>() {
        }.getType());
    }
    /**
     * Uses HttpRequestBody to build a Map instead of a JSONObject. The WeChat code under wx_code
     * is the only parameter.
     */
    public void wxLogin(String code, HttpCall<LoginBean> httpCall) {
        Map<String, Object> params = new HttpRequestBody().put("wx_code", code).build();
        new HttpUtil<LoginBean>().doGet(false, APIs.WECHAT_LOGIN, params, httpCall, new TypeToken<BaseData<LoginBean>>() {
        }.getType());
    }

    /**
     * 下单支付
     */
    public final void pay(OrderInfo orderData, GameRoleInfo roleData, final String payType, String payWayNum, String ticketId, String sec_pwd, HttpUtil.HttpCall<PayBean> call) {
        // orderData and roleData must be non-null, because their getters are called directly. auth
        // and appid come from SPUtil, and the rest is copied from the order, the role and the
        // arguments.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("appid", SPUtil.get("7477_appid"));
            json.put("server_id", roleData.getServerID());
            json.put("role_name", roleData.getGameRoleName());
            json.put("role_id", roleData.getGameRoleID());
            // pay_money takes whatever type getAmount returns. JSONObject.put keeps numbers as
            // JSON numbers and strings as strings.
            json.put("pay_money", orderData.getAmount());
            json.put("pay_type", payType);
            json.put("pay_way_num", payWayNum);
            json.put("out_orderid", orderData.getcPOrderID());
            json.put("goods_name", orderData.getProductName());
            json.put("param", orderData.getExtrasParams());
            json.put("sec_pwd", sec_pwd);
            json.put("ticket_id", ticketId);//折扣卷id
            json.put("product_id", orderData.getProductID());
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        // The result arrives as a PayBean through call.
        new HttpUtil<PayBean>().doGet(false, APIs.PAY, json, call, new TypeToken<BaseData<PayBean>>() {
        }.getType());
    }

    /**
     * 获取充值消费明细
     *
     * @param call
     */
    public final void getConsumeList(HttpUtil.HttpCall<List<BillBean>> call) {
        // Only the stored UID is sent. The reply is a list of BillBean.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BillBean>>().doGet(false, APIs.CHANGE_CONSUMPTION_LIST, json, call, new TypeToken<BaseData<List<BillBean>>>() {
        }.getType());
    }

    /**
     * 获取游戏内币消费明细
     */

    public final void gameCoinConsumeList(String type, HttpUtil.HttpCall<List<ConsumeBean>> call) {
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("type", type);
            // Paging is fixed to page 1 with pageSize 100, so callers cannot ask for later pages
            // through this method.
            json.put("page", "1");
            json.put("pageSize", "100");
			// Here the request is sent from inside the try block, so it goes out only after every
			// put has succeeded. A JSONException skips the request and reports -1 with the
			// parameter-error message instead.
			new HttpUtil<List<ConsumeBean>>().doGet(false, APIs.CURRENCY_CONSUMPTION_LIST, json, call, new TypeToken<BaseData<List<ConsumeBean>>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
    }

    /**
     * 游戏币支付
     *
     * @param orderData
     * @param roleData
     * @param call
     */
    public final void payWithCurrency(OrderInfo orderData, GameRoleInfo roleData, String pwd, HttpUtil.HttpCall<CurrencySuccessBean> call) {
        // Coin payment. It sends no appid, role id or product id, and ticket_id is always the
        // empty string.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("server_id", roleData.getServerID());
            json.put("pay_money", orderData.getAmount());
            json.put("goods_name", orderData.getProductName());
            json.put("out_orderid", orderData.getcPOrderID());
            json.put("param", orderData.getExtrasParams());
            json.put("ticket_id", "");
            json.put("sec_pwd", pwd);
            // As in gameCoinConsumeList, the request is issued inside the try, so a failed put
            // stops it from being sent.
            new HttpUtil<CurrencySuccessBean>().doGet(false, APIs.PAY_CURRENCY, json, call, new TypeToken<BaseData<CurrencySuccessBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
    }

    /**
     * 查询用户游戏币信息
     *
     * @param call
     */
    public final void gameCoinList(HttpUtil.HttpCall<List<CoinBean>> call) {
        // Sends an empty parameter object. The reply is a list of CoinBean.
        JSONObject json = new JSONObject();
        new HttpUtil<List<CoinBean>>().doGet(false, APIs.HAND_COIN_LIST, json, call, new TypeToken<BaseData<List<CoinBean>>>() {
        }.getType());
    }

    /**
     * 游戏币兑换
     *
     * @param money
     * @param coin
     * @param call
     */
    public final void rechargeLoose(float money, int coin, HttpUtil.HttpCall<PublicBean> call) {
        // money is a float and handCoin an int. JSONObject.put stores both as JSON numbers, not as
        // strings.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("money", money);
            json.put("handCoin", coin);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.RECHARGE_HAND_COIN_LOOSE, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 校验支付密码
     */
    public final void checkPayCode(String code, HttpUtil.HttpCall<PublicBean> call) {
        // Sends the candidate pay password as sec_pwd, with the user taken from the stored UID and
        // USER_NAME.
        JSONObject json = new JSONObject();
        try {
            json.put("uid", SPUtil.get("UID"));
            json.put("sec_pwd", code);
            json.put("username", SPUtil.get("USER_NAME"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.CHECK_PAY_CODE, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 福利提现
     */
    public final void getWithDraw(int money, HttpUtil.HttpCall<PublicBean> call) {
        // welfare is sent as the string "true", not as a boolean. Role and server come from
        // SDKConfig gameServiceBean, which must be non-null here for the same reason as in
        // getWelfareActInfo.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("money", money);
            json.put("welfare", "true");
            json.put("role_id", SDKConfig.getInternal().gameServiceBean.role_id);
            json.put("server_id", SDKConfig.getInternal().gameServiceBean.sid);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.GET_WITHDRAW, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 领取红包提现
     */
    public final void getHBWithDraw(String id, HttpUtil.HttpCall<PublicBean> call) {
        // Red-packet withdrawal. It is keyed by task_id, sends the same welfare flag string, and
        // includes no money amount.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("task_id", id);
            json.put("welfare", "true");
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.AWARD_HB_TX, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 获取优惠券
     */
    public final void getTicket(HttpUtil.HttpCall<List<TicketBean>> call) {
        // Sends both TOKEN and UID. The reply is a list of TicketBean.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("uid", SPUtil.get("UID"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<TicketBean>>().doGet(false, APIs.GET_TICKET, json, call, new TypeToken<BaseData<List<TicketBean>>>() {
        }.getType());
    }

    /**
     * 获取应用信息
     */
    public final void getAppInfo(HttpUtil.HttpCall<AppInfo> call) {
        // Only the stored TOKEN is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<AppInfo>().doGet(false, APIs.APP_INFO, json, call, new TypeToken<BaseData<AppInfo>>() {
        }.getType());
    }

    /**
     * 联系客服
     */
    public final void getKeFuList(HttpUtil.HttpCall<KeFuBean> call) {
        // Sends an empty parameter object. The reply is a single KeFuBean, not a list.
        JSONObject json = new JSONObject();
        new HttpUtil<KeFuBean>().doGet(false, APIs.KE_FU_LIST, json, call, new TypeToken<BaseData<KeFuBean>>() {
        }.getType());
    }

    /**
     * 设置密码
     *
     * @param pwd
     * @param rpwd
     * @param call
     */
    public final void setPwd(String pwd, String rpwd, HttpUtil.HttpCall<PublicBean> call) {
        // Like changePwd, but it also sends uid. There is no local check that the two passwords
        // match.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
            json.put("uid", SPUtil.get("UID"));
            json.put("password", pwd);
            json.put("repassword", rpwd);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.SET_PWD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 找回密码
     *
     * @param pwd
     * @param code
     * @param call
     */
    public final void findPwd(String pwd, String code, HttpUtil.HttpCall<PublicBean> call) {
        // Password recovery. As in resetPayPwd, the phone comes from SPUtil under PHONE instead of
        // from an argument.
        JSONObject json = new JSONObject();
        try {
            json.put("phone", SPUtil.get("PHONE"));
            json.put("password", pwd);
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.FIND_PWD, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 获取活动类型
     */
    public final void getActTypes(HttpUtil.HttpCall<List<ActTypeBean>> call) {
        // Sends an empty parameter object. The reply is a list of ActTypeBean.
        JSONObject json = new JSONObject();
        new HttpUtil<List<ActTypeBean>>().doGet(false, APIs.ACT_TYPE_LIST, json, call, new TypeToken<BaseData<List<ActTypeBean>>>() {
        }.getType());
    }

    /**
     * 会员中心-手游币-免费领取
     *
     * @param call
     */
    public final void getGameCoin(HttpUtil.HttpCall<PublicBean> call) {
        // Only the stored TOKEN is sent. The reply is a PublicBean.
        JSONObject json = new JSONObject();
        try {
            json.put("auth", SPUtil.get("TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<PublicBean>().doGet(false, APIs.GET_HAND_COIN, json, call, new TypeToken<BaseData<PublicBean>>() {
        }.getType());
    }

    /**
     * 登录前公告
     */
    public final void homeNotice(HttpUtil.HttpCall<List<BulletinBean>> call) {
        JSONObject json = new JSONObject();
        try {
            // Sends only the appid from SPUtil and no TOKEN, unlike userNotice below.
            json.put("appid", SPUtil.get("7477_appid"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BulletinBean>>().doGet(false, APIs.HOME_NOTICE, json, call, new TypeToken<BaseData<List<BulletinBean>>>() {
        }.getType());
    }

    /**
     * 登录后公告
     */
    public final void userNotice(HttpUtil.HttpCall<List<BulletinBean>> call) {
        JSONObject json = new JSONObject();
        try {
            // Sends the stored TOKEN and parses the reply as a list of BulletinBean, like
            // homeNotice.
            json.put("auth", SPUtil.get("TOKEN"));
        } catch (JSONException e) {
            e.printStackTrace();
            if (null != call) {
                call.onError(-1, "参数错误");
            }
        }
        new HttpUtil<List<BulletinBean>>().doGet(false, APIs.LOGIN_USER_NOTICE, json, call, new TypeToken<BaseData<List<BulletinBean>>>() {
        }.getType());
    }

    /**
     * 微信H5支付日志上报
     *
     * @param context
     * @param uid
     * @param username
     * @param outOrderId
     * @param price
     * @param httpCallback
     */
    public void wxH5Paylog(Context context, String uid, String username, String outOrderId, String price, final HttpCallback<String> httpCallback) {
        // Bypasses HttpUtil. Parameters go into a raw HashMap and are sent through AsynHttpHelper,
        // and the outcome is reported through HttpCallback instead of HttpCall.
        Map params = new HashMap<>();
        params.put("gid", SDKConfig.getInternal().appId);
        params.put("channel", AnalysisHelper.getInstance().getChannelID(context));
        params.put("uid", uid);
        params.put("username", username);
        params.put("orderid", outOrderId);
        params.put("paymoney", price);
        params.put("device", DeviceUtil.getAndroidUniqueID(context));
        // time is in milliseconds, unlike the second-based ts in reportUserRoleInfo.
        params.put("time", System.currentTimeMillis() + "");
        // The signature is computed over every entry put so far, using the key stored under
        // 7477_tgkey. sign itself is not yet in the map, and oaid, added on the next line, is left
        // out of the signed set. Moving the oaid put above this line would change what is signed.
        params.put("sign", Util.getSign(params, SPUtil.get("7477_tgkey")));
        params.put("oaid", SPUtil.get("DEVICE_OAID"));

        // The endpoint is taken from the system property welfaresdk.paylog when it is set;
        // otherwise the built-in default is used.
        AsynHttpHelper.get(System.getProperty("welfaresdk.paylog", "https://paylog.example/pay/pay_log_fix"), params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                Logger.i("wxH5Paylog tag " + tag + " response " + response.toString());
                try {
                    // Only code 1 counts as success. optInt returns 0 when code is missing or not
                    // numeric, so such a reply fails with "0". A reply of 2 fails with "2", and a
                    // body that is not JSON fails with an empty message.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        httpCallback.onSuccess("success");
                    } else {
                        httpCallback.onFailure("" + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpCallback.onFailure("");
                }
            }

            @Override
            public void onFailure(String tag, Throwable t) {
                // Throwable.getMessage can return null, and that value is passed on unchanged as
                // the failure message.
                Logger.i("wxH5Paylog tag " + tag + " t " + t.getMessage());
                httpCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Sends an empty JSONObject and parses the reply as a list of AreaItem.
     */
    public void areaCodeList(HttpCall<List<AreaItem>> areaItemHttpCall){
        new HttpUtil<List<AreaItem>>().doGet(false, APIs.AREA_CODE, new JSONObject(), areaItemHttpCall, new TypeToken<BaseData<List<AreaItem>>>() {}.getType());
    }

    /**
     * 获取邀请码
     *
     * @param httpCall httpCall
     */
    public void getInviteCode(HttpUtil.HttpCall<InviteCodeBean> httpCall) {
        // Uses the four-argument doGet overload, which has no leading boolean. The stored TOKEN is
        // the only parameter.
        HashMap<String, Object> data = new HttpRequestBody().put("auth", SPUtil.get("TOKEN")).build();
        new HttpUtil<InviteCodeBean>().doGet(APIs.INVITE_CODE, data, httpCall,
                new TypeToken<BaseData<InviteCodeBean>>() {}.getType());
    }

    /**
     * 输入邀请码接口
     *
     * @param invite_code          invite_code
     * @param httpCall             httpCall
     */
    public void invite(String invite_code, HttpCall<String> httpCall) {
        // Sends the stored TOKEN with the invite code as given. The reply data is a plain String.
        HashMap<String, Object> data = new HttpRequestBody().put("auth", SPUtil.get("TOKEN"))
                .put("invite_code", invite_code).build();
        new HttpUtil<String>() .doGet( APIs.INVITE, data, httpCall, new TypeToken<BaseData<String>>() {}.getType());

    }

    /**
     * Sends only the stored TOKEN. The reply reuses HongbaoTaskBean as its element type.
     */
    public void inviteList( HttpCall<List<HongbaoTaskBean>> httpCall) {
        HashMap<String, Object> data = new HttpRequestBody().put("auth", SPUtil.get("TOKEN")).build();
        new HttpUtil<List<HongbaoTaskBean>>().doGet( APIs.INVITE_LIST, data, httpCall, new TypeToken<BaseData<List<HongbaoTaskBean>>>() {}.getType());

    }

    /**
     * 微信绑定
     *
     * @param wx_code              code
     * @param httpCall             httpCall
     */
    public void weChatBind(String wx_code,  HttpCall<String> httpCall) {
        // Binds a WeChat account to the user identified by TOKEN, using the code under wx_code.
        HashMap<String, Object> data = new HttpRequestBody().put("auth", SPUtil.get("TOKEN")).put("wx_code", wx_code).build();
        new HttpUtil<String>().doGet( APIs.WECHAT_BIND, data, httpCall, new TypeToken<BaseData<String>>() {}.getType());
    }

    /**
     * 获取游戏渠道白名单状态
     *
     * @param httpCall httpCall
     */
    public void whiteList( HttpCall<PublicBean> httpCall) {
        // Sends an empty JSONObject with the five-argument doGet. The reply is a PublicBean.
        new HttpUtil<PublicBean>().doGet( false, APIs.WHITE_LIST, new JSONObject(), httpCall, new TypeToken<BaseData<PublicBean>>() {}.getType());
    }

    /**
     * 查询设备是否被封禁
     *
     * @param context              context
     * @param httpCall             httpCall
     */
    public void deviceBanned(Context context, HttpCall<PublicBean> httpCall) {
        // Identifies the device rather than the user: imei and androidid come from DeviceUtil, and
        // no TOKEN is sent.
        new HttpUtil<PublicBean>() .doGet(APIs.DEVICE_BANNED, new HttpRequestBody().put("imei", DeviceUtil.getDeviceId(context))
                .put("androidid", DeviceUtil.getAndroidId(context)).build(), httpCall, new TypeToken<BaseData<PublicBean>>() {}.getType());
    }

    /**
     * 获取用户账号状态
     *
     * @param httpCall             httpCall
     */
    public void accountStatus(HttpCall<PublicBean> httpCall) {
        // Sends only the stored TOKEN, through the four-argument doGet.
        new HttpUtil<PublicBean>() .doGet(APIs.ACCOUNT_STATUS, new HttpRequestBody().put("auth", SPUtil.get("TOKEN")).build(), httpCall, new TypeToken<BaseData<PublicBean>>() {}.getType());
    }

    /**
     * Builds a signed role report in a plain map. gameRoleInfo must be non-null. Its server start
     * and role creation times must be decimal millisecond strings, or Long.parseLong throws
     * NumberFormatException, which this method does not catch.
     */
    public void reportUserRoleInfo( GameRoleInfo gameRoleInfo, HttpCall<String> httpCall) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SDKConfig.getInternal().appId);
        params.put("uid", SPUtil.get("UID"));
        // ts and level_time both hold the current time in seconds, but they come from separate
        // clock reads, so they can differ by one if a second boundary passes between the two
        // reads.
        params.put("ts", (System.currentTimeMillis() / 1000) + "");
        // The level is turned into a String by concatenation, so an int level of 12 is sent as
        // "12".
        params.put("cur_level", gameRoleInfo.getGameRoleLevel() + "");
        params.put("report_level", gameRoleInfo.getReportLevel());
        // Converts milliseconds to seconds by integer division. For example, "12345678" becomes
        // 12345 and is sent as "12345"; the remainder is dropped, not rounded.
        params.put("start_time", (Long.parseLong(gameRoleInfo.getServerStartTime()) / 1000) + "");
        params.put("sid", gameRoleInfo.getServerID());
        params.put("role", gameRoleInfo.getGameRoleID());
        // doGet joins the values as they are, so the names are URL-encoded here.
        params.put("s_name", Uri.encode(gameRoleInfo.getServerName()));
        params.put("role_name", Uri.encode(gameRoleInfo.getGameRoleName()));
        // Same millisecond-to-second conversion as start_time, so the role creation time is sent
        // in whole seconds.
        params.put("create_time", (Long.parseLong(gameRoleInfo.getCreateRoleTime()) / 1000) + "");
        params.put("level_time", (System.currentTimeMillis() / 1000) + "");
        params.put("check_type", "false");
        // Only app_id, uid and ts are signed. The casts to String need appId and the stored UID
        // value to be Strings, or a ClassCastException is thrown before any request is made.
        params.put("sign", getSign((String) params.get("app_id"), (String) params.get("uid"), (String) params.get("ts")));
        // Sent with the five-argument doGet and false, passing the map instead of a JSONObject.
        new HttpUtil<String>().doGet(false, APIs.REPORT_ROLE_INOF,  params, httpCall, new TypeToken<BaseData<String>>() {}.getType());
    }

    /**
     * Signs a new three-entry map with the key stored under 7477_appkey. Values added to the
     * request map beyond app_id, uid and ts never enter this signature.
     */
    private String getSign(String app_id, String uid, String ts) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", app_id);
        params.put("uid", uid);
        params.put("ts", ts);
        // The result is whatever Util.getSign returns for these three entries and that key.
        return Util.getSign(params, SPUtil.get("7477_appkey"));
    }
}
