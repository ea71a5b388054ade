/*
 * Reports app and game events (device, registration, activation, login, logout, payment, role and
 * version) through a static facade to one of four agent singletons, chosen by the configured
 * scenario type. The host calls onLauncherCreate first, which sets up logging and preferences and
 * starts a five-minute flush timer, and then startWithConfigure with an AnalyConfig. Every later
 * call reads the shared state: the config, its notifier, and the device identifiers that
 * basicStatistics saves in shared preferences. Each event method drops its report unless
 * checkConfig accepts the config and a device UUID has already been stored; otherwise it switches
 * on mType to reach the matching agent. For E_7477_MGAME, role updates are buffered in a database
 * and a cached counter, and the stored role goes to the server on every sixth update, on the timer
 * or on exit.
 */
package com.lanrenia.sdk.analy.api;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.data.source.remote.GlobalAgent;
import com.lanrenia.sdk.analy.data.source.remote.H5GameAgent;
import com.lanrenia.sdk.analy.data.source.remote.InsideAgent;
import com.lanrenia.sdk.analy.data.source.remote.TpartyAnaly;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.db.DatabaseManger;
import com.lanrenia.sdk.analy.db.DbRole;
import com.lanrenia.sdk.analy.util.ChannelUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.NetWorkUtils;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyAgent {

    public static final String TAG = "AnalyAgent";

    /**
     * Only forwards to init. It should run before the other calls, because init sets
     * SPUtil.PREFSNAME before any value is saved or read.
     */
    public static void onLauncherCreate(Context context, boolean debug, String oaid, String version, String versionName) {
        init(context, debug, oaid, version, versionName);

    }

    /**
     * Has an empty body, so calling it does nothing; onPause below is the same.
     */
    public static void onResume(Context context) {

    }


    public static void onPause(final Context context) {

    }

    /**
     * 设置调试模式
     *
     * @param debug
     */
    public static void setDeubg(boolean debug) {
        // Updates the shared flag and the logger level together, so verbose logging can be
        // switched on or off at any time after init.
        Config.DEBUG = debug;
        Logger.setLogLevel(Config.DEBUG ? Log.VERBOSE : Log.INFO);
    }


    /**
     * 获取渠道 ID，取不到时使用默认渠道
     */
    public static String getChannelID(Context context) {
        // Passes Config.getDefaultChannel() to ChannelUtil as the fallback. The AnalyConfig
        // constructors call this to fill mChannelID.
        return ChannelUtil.getChannel(context, Config.getDefaultChannel());
    }

    /**
     * Returns the UUID that basicStatistics saved, or "" before that. Every event method stops on
     * an empty result, so no event is reported until a configured basicStatistics has stored one.
     */
    public static String getUUID(Context context) {
        return SPUtil.get(context, "YXKJ_DEVICE_UUID", "");
    }

    public static String getIMEI(Context context) {
        return SPUtil.get(context, "YXKJ_DEVICE_IMEI", "");
    }

    public static String getMac(Context context) {
        return SPUtil.get(context, "YXKJ_DEVICE_MAC", "");
    }

    public static String getAndroidId(Context context) {
        return SPUtil.get(context, "YXKJ_DEVICE_ANDROIDID", "");
    }

    /**
     * Unlike the getters above, passes no default, so the result before basicStatistics has saved
     * an IP is whatever SPUtil returns for a missing key.
     */
    public static String getDeviceIp(Context context) {
        return SPUtil.get(context, "YXKJ_DEVICE_IP");
    }

    /**
     * 获取配置信息
     */
    public static AnalyConfig getAnalyConfig() {
        return mAnalyConfig;
    }

    /**
     * Set only by startWithConfigure and read by every event method and by the timer thread. It
     * stays set even when checkConfig rejects it, so getAnalyConfig can return a rejected config.
     */
    private static AnalyConfig mAnalyConfig;
    /**
     * May be null. It is told "fail" by startWithConfigure or "success" at the end of
     * basicStatistics.
     */
    private static ConfigNotifier mInitNotifier;

    /**
     * 获取初始化回调
     */
    public static ConfigNotifier getInitNotifier() {
        return mInitNotifier;
    }

    /**
     * Runs on every onLauncherCreate call. The OAID saved here is read back by basicStatistics and
     * by most event methods, with "" as the default.
     */
    private static void init(Context context, boolean debug, String oaid, String version, String versionName) {
        Logger.TAG = Config.IDENTIFY;
        Logger.setLogLevel(Config.DEBUG ? Log.VERBOSE : Log.INFO);
        Logger.i("AnalyAgent SDK \nversionCode:207\nversionName:2.0.7");
        Logger.i("AnalyAgent Log Level:" + Logger.getLogLevel());
        // Assigned before the saves below, so those saves and all later SPUtil calls use this
        // preferences name.
        SPUtil.PREFSNAME = "YXKJ_CPS_PREFS";
        // A null or empty OAID is stored as "", which matches the default that later reads use.
        SPUtil.save(context, "YXKJ_DEVICE_OAID", TextUtils.isEmpty(oaid) ? "" : oaid);
        SPUtil.save(context, "SPKEY_SDK_VERSIONCODE", version);
        SPUtil.save(context, "SPKEY_SDK_VERSIONNAME", versionName);
        Log.i("????", TextUtils.isEmpty(oaid) ? "" : oaid);
        LogUtils.initLog(debug, context, "YXKJ-CPS");
        // The Timer starts on the first call to init only, however often onLauncherCreate runs.
        regularlySubmit();
    }

    /**
     * 初始化，设置基本信息，类型等配置项
     *
     * @param config       初始化配置信息
     */
    public static void startWithConfigure(AnalyConfig config, ConfigNotifier initNotifier) {
        // Only null is rejected with an exception. A non-null config with an empty app ID, key or
        // channel is stored anyway and reported as "fail" through the notifier.
        if (config == null) {
            throw new NullPointerException("AnalyConfig is null");
        }
        mAnalyConfig = config;
        mInitNotifier = initNotifier;
        // checkConfig() returns true when the configuration is unusable, so this is the failure
        // path. A null initNotifier is not told.
        if (checkConfig()) {
            if (mInitNotifier != null) {
                mInitNotifier.onFinish(0, "fail");
            }
            return;
        }
        // Reached only with a usable config, so the same check at the start of basicStatistics
        // passes on this path.
        basicStatistics();

    }

    /**
     * Returns true when the config is missing or any of app ID, key or channel is null or empty.
     * For example, a config built with tgKey "" makes every event method and the timer return
     * without reporting.
     */
    private static boolean checkConfig() {
        return mAnalyConfig == null || TextUtils.isEmpty(mAnalyConfig.mAppID) || TextUtils.isEmpty(mAnalyConfig.mTGkey) || TextUtils.isEmpty(mAnalyConfig.mChannelID);
    }

    /**
     * 设备基本信息统计
     */
    public static void basicStatistics() {
        String UUID;
        String IMEI;
        String MAC;
        String ANDROIDID;
        String IP;
        // The method is public, so a direct call with a usable config collects and saves the
        // identifiers again and sends the device report again.
        if (checkConfig()) {
            return;
        }
        // Collected here once and saved below. The event methods later read UUID and IP back from
        // preferences instead of calling DeviceUtil again.
        UUID = DeviceUtil.getAndroidUniqueID(mAnalyConfig.mCxt);
        IMEI = DeviceUtil.getDeviceId(mAnalyConfig.mCxt);
        MAC = DeviceUtil.getMacAddress(mAnalyConfig.mCxt);
        ANDROIDID = DeviceUtil.getAndroidId(mAnalyConfig.mCxt);
        IP = NetWorkUtils.getIP(mAnalyConfig.mCxt);

        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_UUID", UUID);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IMEI", IMEI);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_MAC", MAC);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_ANDROIDID", ANDROIDID);
        SPUtil.save(mAnalyConfig.mCxt, "YXKJ_DEVICE_IP", IP);

        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
        // A type that matches none of the four cases sends no device report, but the success
        // callback below still runs.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().device(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, IMEI, MAC, ANDROIDID);
                TpartyAnaly.getInstance().version(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, Util.getVersionCode(mAnalyConfig.mCxt), Util.getVersionName(mAnalyConfig.mCxt));

                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().device(mAnalyConfig, UUID, IMEI, MAC, ANDROIDID, mOaid);
                break;
            case E_7477_H5GAME:
                H5GameAgent.getInstance().device(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, IMEI, MAC, ANDROIDID, mOaid);

                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().device(mAnalyConfig, UUID, IMEI, MAC, ANDROIDID, IP);
                break;
        }

        // Runs after the dispatch for every mType. Success therefore means this method got this
        // far, not that a server accepted the report.
        if (mInitNotifier != null) {
            mInitNotifier.onFinish(0, "success");
        }
    }

    /**
     * Reports only for E_7477_MGAME and E_GLOBAL. The global call gets "1" as its type string and
     * the area taken from the device locale by the AnalyConfig constructor.
     */
    public static void onRegister(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        // Both values come from preferences written by basicStatistics. An empty UUID means that
        // method has not completed, and the event is dropped.
        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
                InsideAgent.getInstance().register(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().register(mAnalyConfig, UUID, userID, userName, "1", mAnalyConfig.mArea, IP);
                break;
        }
    }

    /**
     * Global only. The email goes in the user ID slot and userID in the user name slot, with "2"
     * where onRegister passes "1".
     */
    public static void onRegisterWithEmail(String email, String userID) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // The IP is read only inside the one case that uses it.
        String ip = null;
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                ip = getDeviceIp(mAnalyConfig.mCxt);
                GlobalAgent.getInstance().register(mAnalyConfig, UUID, email, userID, "2", mAnalyConfig.mArea, ip);
                break;
        }
    }

    /**
     * 激活统计，7477 手游按注册上报
     *
     * @param userID
     * @param userName
     */
    public static void onActive(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // E_7477_MGAME sends a register event here, not an active one. The E_TPARTY and
        // E_7477_H5GAME cases send nothing.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().register(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_7477_H5GAME:
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().active(mAnalyConfig, UUID, userID, userName, "1", IP);
                break;
        }
    }

    /**
     * 该接口只供 global 版本统计
     * @param emai
     * @param userId
     */
    public static void onActiveWithEmail(String emai, String userId){
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // The explicit returns and any unlisted type send nothing. Only E_GLOBAL reports, with the
        // email in the user ID slot and "2" as the type.
        switch (mAnalyConfig.mType) {
            case E_7477_MGAME:
            case E_7477_H5GAME:
                return;

            case E_GLOBAL:
                GlobalAgent.getInstance().active(mAnalyConfig, UUID, emai, userId, "2", IP);
                break;
        }
    }

    public static void onLogin(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // E_7477_H5GAME has no case here and sends nothing. The global login passes "1" as its
        // type, where the email, Google and Facebook variants pass "2", "google" and "facebook".
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().login(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, userID, userName);
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().login(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, UUID, userID, userName, "1", IP);
                break;
        }
    }

    public static void onTourist(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // For E_GLOBAL, a guest login is reported through rgtByTourist rather than login.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByTourist(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_7477_H5GAME:
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().rgtByTourist(mAnalyConfig, UUID, userID, userName, IP);
                break;
        }
    }

    public static void onLoginWithPhone(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // Only E_7477_MGAME reports; the other cases are empty.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByPhone(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_7477_H5GAME:
                break;
            case E_GLOBAL:
                break;
        }
    }

    public static void onLoginWithEmail(String email, String userID) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance().login(mAnalyConfig, UUID, email, userID, "2", IP);
                break;
        }
    }

    /**
     * The token goes in the user ID slot and the email in the user name slot of the global login
     * call.
     */
    public static void onLoginWithGoogle(String googleIdToken, String email) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance()
                        .login(mAnalyConfig, UUID, googleIdToken, email, "google", IP);
                break;
        }
    }

    /**
     * Uses the same slot order as the Google variant: the token as user ID and uid as user name.
     */
    public static void onLoginWithFacebook(String facebookToken, String uid) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_GLOBAL:
                GlobalAgent.getInstance()
                        .login(mAnalyConfig, UUID, facebookToken, uid, "facebook", IP);
                break;
        }
    }

    public static void onLoginByDevice(String mac, String android_id) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // Only E_7477_MGAME reports. It sends the mac and android_id given by the caller, not the
        // values basicStatistics saved.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().loginByDevice(mAnalyConfig, UUID, mac, android_id, mOaid);
                break;
            case E_7477_H5GAME:
                break;
            case E_GLOBAL:
                break;
        }
    }

    public static void onLogout(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // E_7477_H5GAME returns without reporting. The other three types send a logout to their
        // agent.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, userID, userName);
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().logout(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_7477_H5GAME:
                return;
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, UUID, userID, userName, IP);
                break;
        }
    }

    public static void onExitApp(String userID, String userName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // E_TPARTY reports an exit as an ordinary logout. E_7477_MGAME first flushes the stored
        // role when getLevel is above zero or -1, then clears the cache, and only then reports the
        // logout.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().logout(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, userID, userName);
                break;
            case E_7477_MGAME:
                exitSubmitData();
                CacheUtil.clear();
                InsideAgent.getInstance().logout(mAnalyConfig, UUID, userID, userName, mOaid);
                break;
            case E_7477_H5GAME:
                return;
            case E_GLOBAL:
                GlobalAgent.getInstance().logout(mAnalyConfig, UUID, userID, userName, IP);
                break;
        }
    }

    public static void onPayment(String userID, String userName, String orderId,
                                 String productId, String productPrice, String currency, String roleID, String serverID, RoleInfoBean roleInfoBean) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // Each agent receives a different subset. E_TPARTY gets no product, currency or role data.
        // E_7477_MGAME gets the RoleInfoBean but not productId, currency, roleID or serverID.
        // E_GLOBAL gets everything except the RoleInfoBean. E_7477_H5GAME sends nothing.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().payment(mAnalyConfig.mAppID,
                        mAnalyConfig.mTGkey, UUID, mAnalyConfig.mChannelID, userID, userName, orderId, productPrice);
                break;
            case E_7477_MGAME:
                InsideAgent.getInstance().payment(mAnalyConfig, UUID, userID, userName, orderId, productPrice, mOaid, roleInfoBean);
                break;
            case E_GLOBAL:
                GlobalAgent.getInstance().payment(mAnalyConfig, UUID, userID, userName, orderId, productId, productPrice, currency, roleID, serverID, IP);
                break;
        }
    }

    public static void setGameRoleInfo(String userID, String userName, String serverID, String roleID,
                                       String roleName, String level, RoleInfoBean roleInfoBean) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        // E_TPARTY gets neither roleID nor the UUID, and E_GLOBAL gets no RoleInfoBean. Both are
        // still gated by the UUID check above.
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                TpartyAnaly.getInstance().roleInfo(mAnalyConfig.mAppID, mAnalyConfig.mTGkey,
                        userID, userName, serverID, roleName, level);
                break;
            case E_7477_MGAME:
                // levelFlag counts updates since the last send, and the cached value, written at
                // the end, holds the previous call's count. Trace: with no cached flag, getLevel
                // is -1, so the role goes straight to the server and both copies reset to 0. After
                // that, calls 1 to 5 store the role and raise the cached value to 5. On call 6
                // getLevel reads 5, so the role is stored and sent and the count resets.
                levelFlag++;
                if (getLevel() != -1) {
                    DbRole dbRole = new DbRole();
                    dbRole.setLevel(level);
                    dbRole.setUid(userID);
                    dbRole.setUsername(userName);
                    dbRole.setSid(serverID);
                    dbRole.setRole(roleName);
                    dbRole.setTime("" + System.currentTimeMillis());
                    dbRole.setRoleInfo(roleInfoBean);
                    submitToDb(dbRole);
                    if (getLevel() == 5) {
                        submitToServer(userID, userName, serverID, roleName, level, roleInfoBean);
                    }
                } else {
                    submitToServer(userID, userName, serverID, roleName, level, roleInfoBean);
                }
                // Runs after any reset done in submitToServer, so after a send this writes 0.
                CacheUtil.put("level_flag", levelFlag);
                break;
            case E_7477_H5GAME:
                return;
            case E_GLOBAL:
                GlobalAgent.getInstance().roleInfo(mAnalyConfig, userID, userName, serverID, roleID,
                        roleName, level, IP);
                break;
        }
    }

    /**
     * Resets the counter in both the field and the cache before sending, so every caller that
     * triggers a send (setGameRoleInfo, the timer or onExitApp) restarts the count at zero.
     */
    private static void submitToServer(String userID, String userName, String serverID, String roleName, String level, RoleInfoBean roleInfoBean) {
        levelFlag = 0;
        CacheUtil.put("level_flag", levelFlag);

        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");
        InsideAgent.getInstance().roleInfo(mAnalyConfig, userID, userName, serverID, roleName, level, mOaid, roleInfoBean);
    }

    /**
     * The field starts at 0 in each process and is never reloaded from the cache. getLevel reads
     * only the cached copy under "level_flag".
     */
    private static int levelFlag;

    /**
     * Takes the role returned by getRole, copies its fields into a new RoleInfoBean and sends it
     * through submitToServer. If no role is stored, nothing is sent and the counter is left
     * unchanged.
     */
    private static void getDbInfoAndSubmitToServer() {
        DbRole roleInfo = getRoleInfoFromDb();
        if (roleInfo != null) {
            RoleInfoBean roleInfoBean = new RoleInfoBean();
            roleInfoBean.setSid(roleInfo.getSid());
            roleInfoBean.setCreateRoleTime(roleInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(roleInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(roleInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(roleInfo.getRoleId());
            roleInfoBean.setRoleLastLoginTime(roleInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel(roleInfo.getRoleLevel());
            roleInfoBean.setRoleName(roleInfo.getRoleName());
            roleInfoBean.setRolePower(roleInfo.getRolePower());
            roleInfoBean.setsName(roleInfo.getsName());
            roleInfoBean.setsStartTime(roleInfo.getsStartTime());
            roleInfoBean.setUid(roleInfo.getUid());
            roleInfoBean.setUsername(roleInfo.getUsername());
            roleInfoBean.setRoleRechargeDay(roleInfo.getRoleRechargeDay());
            submitToServer(roleInfo.getUid(), roleInfo.getUsername(), roleInfo.getSid(), roleInfo.getRole(), roleInfo.getLevel(), roleInfoBean);
        }
    }

    /**
     * Every update that is not sent right away goes through saveOrUpdate, and getRoleInfoFromDb
     * reads it back through getRole when flushing.
     */
    private static void submitToDb(DbRole dbRole) {
        DatabaseManger.getInstance(mAnalyConfig.mCxt).saveOrUpdate(dbRole);
    }

    private static DbRole getRoleInfoFromDb() {
        return DatabaseManger.getInstance(mAnalyConfig.mCxt).getRole();
    }

    /**
     * Returns -1 both when nothing is cached and when the cached value is not an Integer. The
     * timer and exitSubmitData flush in both cases.
     */
    public static int getLevel() {
        Object level = CacheUtil.get("level_flag");
        if (level == null) {
            return -1;
        }
        if (level instanceof Integer) {
            return (Integer) level;
        }
        return -1;
    }

    private static Timer submitTimer;

    /**
     * Every 5 minutes (5 * 60000 ms), on a background Timer thread, the stored role is flushed
     * when updates are pending (>0) or when the cache has no flag (-1). One Timer serves the
     * process, started by the first call to init.
     */
    private static void regularlySubmit() {
        if (submitTimer != null) {
            return;
        }
        submitTimer = new Timer();
        submitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Nothing is flushed until startWithConfigure has given a usable config.
                if (checkConfig()) {
                    return;
                }
                // A cached 0 means nothing was stored since the last send, so only 0 skips the
                // flush. For example, a cached 3 flushes the stored role and resets the count to
                // 0.
                if (getLevel() > 0||getLevel()==-1) {
                    getDbInfoAndSubmitToServer();
                }
            }
        }, (long) 5 * 60000, (long) 5 * 60000);
    }

    /**
     * Applies the same test as the timer, but runs on the caller's thread during onExitApp.
     */
    private static void exitSubmitData() {
        if (getLevel() > 0||getLevel()==-1) {
            getDbInfoAndSubmitToServer();
        }
    }

    /**
     * Reports a version passed in by the caller, whereas the E_TPARTY path in basicStatistics
     * reads it through Util. Only E_7477_MGAME and E_GLOBAL report.
     */
    public static void versionInfo(int mCode, String mName) {
        if (checkConfig()) {
            return;
        }

        String UUID = getUUID(mAnalyConfig.mCxt);
        String IP = getDeviceIp(mAnalyConfig.mCxt);
        String mOaid = SPUtil.get(mAnalyConfig.mCxt, "YXKJ_DEVICE_OAID", "");

        if (TextUtils.isEmpty(UUID)) {
            return;
        }
        switch (mAnalyConfig.mType) {
            case E_TPARTY:
                return;
            case E_7477_MGAME:
                InsideAgent.getInstance().version(mAnalyConfig, UUID, mCode, mName, mOaid);
                break;
            case E_7477_H5GAME:
                return;
            case E_GLOBAL:
                GlobalAgent.getInstance().versionInfo(mAnalyConfig, UUID, mCode, mName, IP);
                break;
        }
    }

    public static void onDestroy(Activity activity) {
        activity.isTaskRoot();
    }


    /**
     * A source-retention marker on the scenario-type parameters and field. It declares no allowed
     * values, so any int is accepted; values other than 101 to 104 simply match no case in the
     * switches.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EScenarioType {

    }

    /**
     * These are the values of AnalyConfig.mType that every event switch dispatches on; a new
     * config defaults to this one.
     */
    public static final int E_7477_MGAME = 101; // 游戏基本信息统计
    public static final int E_TPARTY = 102;
    public static final int E_7477_H5GAME = 103;  // 7477 H5游戏统计
    public static final int E_GLOBAL = 104;  // 7477 global


    /**
     * Holds the settings passed to startWithConfigure. Every public constructor takes its context
     * from an Activity or a Fragment and reads that context's locale, so a null Activity or
     * Fragment fails here.
     */
    public static class AnalyConfig {

        public String mAppID = null;
        public String mTGkey = null;
        public String mChannelID = null;
        public Context mCxt;
        public @EScenarioType
        int mType = E_7477_MGAME;
        public boolean mIsCrashEnable = true;
        public Activity mActivity = null;
        public Fragment mFragment;
        public String mArea = null;

        /**
         * Private, so configs can only be built through the constructors below, which always set a
         * context.
         */
        private AnalyConfig() {
        }

        public AnalyConfig(Activity cxt, String appID, String tgKey, @EScenarioType int type, int unused) {
            // Resolves the channel through getChannelID and sets crash reporting to true; the int
            // argument is not kept.
            this(cxt, appID, tgKey, AnalyAgent.getChannelID(cxt), type, unused, true);
        }

        public AnalyConfig(Activity cxt, String appID, String tgKey, @EScenarioType int type, int unused, boolean isCrashEnable) {
            this(cxt, appID, tgKey, AnalyAgent.getChannelID(cxt), type, unused, isCrashEnable);
        }

        public AnalyConfig(Activity cxt, String appID, String tgKey,
                           String channelID, @EScenarioType int type, int unused, boolean isCrashEnable) {
            this.mCxt = cxt;
            this.mActivity = cxt;
            this.mAppID = appID;
            this.mTGkey = tgKey;
            this.mChannelID = channelID;
            this.mType = type;
            this.mIsCrashEnable = isCrashEnable;
            // mArea is the locale's country code, which may be empty. Only the global registration
            // call sends it.
            mArea = cxt.getResources().getConfiguration().locale.getCountry();
            // A null or empty channelID falls back to getChannelID, so callers of this form can
            // pass "" to get the resolved channel.
            if (TextUtils.isEmpty(channelID)) {
                this.mChannelID = AnalyAgent.getChannelID(mCxt);
            }
        }

        public AnalyConfig(Fragment fragment, String appID, String tgKey, @EScenarioType int type, int unused) {
            this(fragment, appID, tgKey, AnalyAgent.getChannelID(fragment.getContext()), type, unused, true);
        }

        public AnalyConfig(Fragment fragment, String appID, String tgKey, @EScenarioType int type, int unused, boolean isCrashEnable) {
            this(fragment, appID, tgKey, AnalyAgent.getChannelID(fragment.getContext()), type, unused, isCrashEnable);
        }

        public AnalyConfig(Fragment fragment, String appID, String tgKey,
                           String channelID, @EScenarioType int type, int unused, boolean isCrashEnable) {
            // getContext is null while the fragment is not attached to an activity; in that case
            // the locale read below throws.
            Context ctx = fragment.getContext();
            this.mCxt = ctx;
            this.mFragment = fragment;
            this.mAppID = appID;
            this.mTGkey = tgKey;
            this.mChannelID = channelID;
            this.mType = type;
            this.mIsCrashEnable = isCrashEnable;
            mArea = ctx.getResources().getConfiguration().locale.getCountry();
            if (TextUtils.isEmpty(channelID)) {
                this.mChannelID = AnalyAgent.getChannelID(mCxt);
            }
        }


    }
}
