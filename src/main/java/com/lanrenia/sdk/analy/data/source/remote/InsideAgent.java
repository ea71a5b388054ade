/*
 * Builds the mobile-game statistics reports and sends them to the cps addresses under
 * Config.getUrlTG(). Each report starts from base and adds its own fields; sign then appends time,
 * sign and oaid in that order, and sendRequest hands the map to GlobalAgent. The map is a
 * LinkedHashMap, so the put order is the order sent. device, logout, payment and roleInfo also
 * call remedyData after sending, which passes the register, payment and role addresses to
 * GlobalAgent.remedyData.
 */
package com.lanrenia.sdk.analy.data.source.remote;


import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 7477 手游统计（E_7477_MGAME）。参数按放入顺序发送，sign 只覆盖它之前的参数；
 * 之后放入的 oaid、角色名等（编码后的文字）不参与签名。
 */
public class InsideAgent {
    /**
     * Fixed when the class loads, since Config.getUrlTG() is read only during static
     * initialization.
     */
    private static final String DEVICE = Config.getUrlTG() + "cps/device";
    private static final String REGISTER = Config.getUrlTG() + "cps/register";
    private static final String LOGIN = Config.getUrlTG() + "cps/login";
    private static final String LOGIN_BY_TOURIST = Config.getUrlTG() + "cps/loginByTourist";
    private static final String LOGIN_BY_PHONE = Config.getUrlTG() + "cps/loginByPhone";
    private static final String LOGIN_BY_DEVICE = Config.getUrlTG() + "cps/loginByDevice";
    private static final String LOGOUT = Config.getUrlTG() + "cps/logout";
    private static final String PAYMENT = Config.getUrlTG() + "cps/payment";
    private static final String ROLE_INFO = Config.getUrlTG() + "cps/roleInfo";
    private static final String VERSION = Config.getUrlTG() + "cps/version";
    private static InsideAgent INSTANCE;

    /**
     * Creates the single instance lazily; synchronized, so two threads on first use do not build
     * two.
     */
    public static synchronized InsideAgent getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new InsideAgent();
        }
        return INSTANCE;
    }

    private InsideAgent() {
    }

    /**
     * 同 GlobalAgent：网络失败时把参数存在 SP（key 为地址），由 remedyData 补发
     */
    public void sendRequest(final AnalyAgent.AnalyConfig config, final String url, final Map<String, String> params) {
        // Delegates to GlobalAgent's single instance, so both agents send through the same code.
        GlobalAgent.getInstance().sendRequest(config, url, params);
    }

    /**
     * Every report except roleInfo starts with these four entries in this order.
     */
    private Map<String, String> base(AnalyAgent.AnalyConfig config, String deviceId) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device", deviceId);
        params.put("os", Config.URL_PARAM_OS);
        return params;
    }

    /**
     * Must run after all signed fields are in the map. time is put first so the sign covers it,
     * then the sign itself, then oaid, which stays outside it.
     */
    private void sign(AnalyAgent.AnalyConfig config, Map<String, String> params, String oaid) {
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
    }

    /**
     * Sent order is gid, channel, device, os, imei, mac, androidid, time, sign, oaid; the sign
     * covers the first eight.
     */
    public void device(AnalyAgent.AnalyConfig config, String deviceId, String imei, String mac, String android_id, String oaid) {
        Map<String, String> params = base(config, deviceId);
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", android_id);
        sign(config, params, oaid);
        sendRequest(config, DEVICE, params);
        remedyData(config);
    }

    /**
     * Shared by register, login, loginByTourist, loginByPhone and logout, which differ only in the
     * address.
     */
    private void account(AnalyAgent.AnalyConfig config, String url, String deviceId, String userId, String userName, String oaid) {
        Map<String, String> params = base(config, deviceId);
        params.put("uid", userId);
        params.put("username", userName);
        sign(config, params, oaid);
        sendRequest(config, url, params);
    }

    public void register(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String oaid) {
        account(config, REGISTER, deviceId, userId, userName, oaid);
    }

    public void login(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String oaid) {
        account(config, LOGIN, deviceId, userId, userName, oaid);
    }

    public void loginByTourist(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String oaid) {
        account(config, LOGIN_BY_TOURIST, deviceId, userId, userName, oaid);
    }

    /**
     * 调用方（YXKJAnalysisObserver）传入的是 uid 和用户名
     */
    public void loginByPhone(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String oaid) {
        account(config, LOGIN_BY_PHONE, deviceId, userId, userName, oaid);
    }

    /**
     * No user fields here; the report carries mac and android id next to the device id.
     */
    public void loginByDevice(AnalyAgent.AnalyConfig config, String deviceId, String mac, String android_id, String oaid) {
        Map<String, String> params = base(config, deviceId);
        params.put("mac", mac);
        params.put("androidid", android_id);
        sign(config, params, oaid);
        sendRequest(config, LOGIN_BY_DEVICE, params);
    }

    /**
     * remedyData runs after the logout report has been handed off.
     */
    public void logout(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String oaid) {
        account(config, LOGOUT, deviceId, userId, userName, oaid);
        remedyData(config);
    }

    /**
     * roleInfoBean must not be null, because its sid is read directly. That sid is signed, while
     * the fields from putRoleInfo follow the sign.
     */
    public void payment(AnalyAgent.AnalyConfig config, String deviceId, String userId, String userName, String order_id,
                        String price, String oaid, RoleInfoBean roleInfoBean) {
        Map<String, String> params = base(config, deviceId);
        params.put("uid", userId);
        params.put("username", userName);
        params.put("orderid", order_id);
        params.put("paymoney", price);
        params.put("sid", roleInfoBean.getSid());
        sign(config, params, oaid);
        putRoleInfo(params, roleInfoBean);
        sendRequest(config, PAYMENT, params);
        remedyData(config);
    }

    /**
     * Builds its own map without device or os, so these reports carry no device id.
     */
    public void roleInfo(AnalyAgent.AnalyConfig config, String userId, String userName, String serverId, String role_name,
                         String level, String oaid, RoleInfoBean roleInfoBean) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", userId);
        params.put("username", userName);
        // serverId comes from the argument, not from the sid of roleInfoBean.
        params.put("sid", serverId);
        params.put("level", level);
        sign(config, params, oaid);
        params.put("role", URLUtil.encode(role_name));
        putRoleInfo(params, roleInfoBean);
        sendRequest(config, ROLE_INFO, params);
        remedyData(config);
    }

    /**
     * Sends the caller's sdk_vercode and sdk_vername, and also Config's VERSION_CODE and
     * VERSION_NAME as the cpssdk pair.
     */
    public void version(AnalyAgent.AnalyConfig config, String deviceId, int sdk_vercode, String sdk_vername, String oaid) {
        Map<String, String> params = base(config, deviceId);
        params.put("sdk_vercode", sdk_vercode + "");
        params.put("sdk_vername", sdk_vername);
        params.put("cpssdk_vercode", Config.VERSION_CODE + "");
        params.put("cpssdk_vername", Config.VERSION_NAME);
        sign(config, params, oaid);
        sendRequest(config, VERSION, params);
    }

    /**
     * 角色详情（不参与签名，文字编码后发送）
     */
    private void putRoleInfo(Map<String, String> params, RoleInfoBean bean) {
        params.put("s_name", URLUtil.encode(bean.getsName()));
        params.put("s_start_time", URLUtil.encode(bean.getsStartTime()));
        params.put("role_id", URLUtil.encode(bean.getRoleId()));
        params.put("role_name", URLUtil.encode(bean.getRoleName()));
        params.put("role_level", URLUtil.encode(bean.getRoleLevel()));
        params.put("role_power", URLUtil.encode(bean.getRolePower()));
        params.put("create_role_time", URLUtil.encode(bean.getCreateRoleTime()));
        params.put("role_last_login_time", URLUtil.encode(bean.getRoleLastLoginTime()));
        params.put("role_login_days", URLUtil.encode(bean.getRoleCumulativeLoginDays()));
        params.put("role_recharge", URLUtil.encode(bean.getRoleAccumulatesRecharge()));
        params.put("role_recharge_day", URLUtil.encode(bean.getRoleRechargeDay()));
    }

    /**
     * 补发注册/充值/角色
     */
    public void remedyData(final AnalyAgent.AnalyConfig config) {
        // Only the register, payment and role-info addresses are passed. It is called from device,
        // logout, payment and roleInfo, not from the login or version reports.
        GlobalAgent.getInstance().remedyData(config, REGISTER, PAYMENT, ROLE_INFO);
    }
}
