/*
 * Connects the game's common SDK layer to YXSDK: most calls are posted to the UI thread and turned
 * into YXSDK calls, and YXSDK notifiers feed login and logout results back to the user listener.
 * init must run first, because it registers those notifiers, initialises YXSDK and stores the
 * Activity that logout, role reports, exit and the lifecycle forwards use. Role and server details
 * arrive through the log methods and are kept in fields that pay and roleInfoReport read later.
 * Payment first asks the log manager for an order id, then builds role and order objects for
 * YXSDK.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListenerImpl;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.api.listener.LogoutNotifier;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapter7477FL extends SsjjFNAdapter {

    /**
     * This field is set by init, login and pay. logout, roleInfoReport, exit and the lifecycle
     * methods read it, so one of those setters must have run first.
     */
    private Activity mActivity;
    /**
     * Holds the uid from the last successful login, or a non-blank uid given to logLoginFinish,
     * and is passed along with the server, role and level logs.
     */
    private String mUid = "";

    /**
     * Starts as a non-null placeholder, so login and logout callbacks have a target even before
     * setUserListener is called.
     */
    private SsjjFNUserListener mUserListener = new SsjjFNUserListenerImpl(null);


    /**
     * Holds the log manager's order id with '_' and the product uid appended; pay keeps only the
     * text before the first underscore.
     */
    private String mFNSDKOrderId = "";
    private String mRoleId = "";
    private String mRoleName = "";
    /**
     * Defaults to "1", so a report or payment before any level is logged sends level 1; values
     * that are not numbers are sent as 0.
     */
    private String mRoleLevel = "1";
    private String mServerId = "";
    private String mServerName = "";


    /**
     * Copies the game id, platform id and tag into the shared FNConfig fields, which toUser puts
     * into the login ext JSON as fngid and fnpid.
     */
    FNAdapter7477FL() {
        FNConfig.fn_gameId = FNConfig7477FL.fn_gameId;
        FNConfig.fn_platformId = FNConfig7477FL.fn_platformId;
        FNConfig.fn_platformTag = FNConfig7477FL.fn_platformTag;
    }

    /**
     * The two strings are the names that invoke dispatches.
     */
    @Override
    public boolean isSurportFunc(String func) {
        return isIn(func,
                SsjjFNTag.FUNC_logout,
                "onRequestPermissionsResult",
                "onConfigurationChanged"
        );
    }

    /**
     * All of this runs in one UI-thread task. The notifiers are registered before YXSDK.init, so
     * the init and login results have listeners to reach. initListener is called only from the
     * init notifier, and a failure sends a fixed "init fail" text.
     */
    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                //日志
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                // 尝试开屏
                SsjjFNSplashManager.showSplash(activity);
                SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        if (initListener != null) {
                            initListener.onSucceed();
                        }
                    }

                    @Override
                    public void onFailed(SDKException e) {
                        if (initListener != null) {
                            initListener.onFailed("init fail");
                        }
                    }
                });

                // Each successful login is converted by toUser, and its uid is stored in mUid
                // before the user listener hears of it.
                SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        SsjjFNUser user = toUser(loginResult);
                        mUid = user.uid;
                        if (mUserListener != null) {
                            mUserListener.onLoginSucceed(user);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mUserListener != null) {
                            mUserListener.onLoginCancel();
                        }
                    }

                    @Override
                    public void onFailed(SDKException e) {
                        if (mUserListener != null) {
                            mUserListener.onLoginFailed(e.getErrorMsg());
                        }
                    }
                });
                SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {
                    @Override
                    public void onCancel(String cpOrderID) {
                    }

                    @Override
                    public void onFailed(String cpOrderID, String sdkOrderID, String cpExtrasParams) {
                    }

                    @Override
                    public void onSuccess(String cpOrderID, String sdkOrderID, String cpExtrasParams) {
                    }
                });
                SDKYXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        if (mUserListener != null) {
                            mUserListener.onLogout();
                        }
                    }

                    @Override
                    public void onFailed(SDKException e) {
                        //退出失败
                    }
                });

                SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFailed(SDKException e) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });

                // touTiaoAppId is an int, so it is appended to an empty string to form the String
                // argument; for example 0 becomes "0".
                InitParams initParams = new InitParams(FNConfig7477FL.appId, FNConfig7477FL.appKey, FNConfig7477FL.platformTag, FNConfig7477FL.tgKey, FNConfig7477FL.touTiaoAppName, "" + FNConfig7477FL.touTiaoAppId, FNConfig7477FL.KS_APPNAME, FNConfig7477FL.KS_APPID, FNConfig7477FL.wxAppId);
                YXSDK.getInstance().init(mActivity, initParams);
                YXSDK.getInstance().onCreate(mActivity, null);
            }
        });
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        // The notifiers read this field when they fire, so calling setUserListener before or after
        // init both take effect.
        this.mUserListener = listener;
    }

    /**
     * Logs the pre-login event and refreshes the stored Activity before asking YXSDK to log in.
     * The result arrives through the login notifier registered in init, not from this method.
     */
    @Override
    public void login(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNLogManager.getInstance().logBeforeLogin();
                mActivity = activity;
                LogUtil.i("准备登录");
                YXSDK.getInstance().login(mActivity);
            }
        });
    }

    /**
     * Builds the user for onLoginSucceed, with uid and name taken straight from the login result.
     * ext is a JSON string holding the uid, the username under both name and nickName, the
     * URL-encoded auth token, fixed sdkVersion and v values, and the FNConfig ids. On a
     * JSONException the keys already put are kept.
     */
    private SsjjFNUser toUser(LoginResult loginResult) {
        JSONObject ext = new JSONObject();
        String name = loginResult.getUsername();
        String uid = loginResult.getUid();
        String nickName = loginResult.getUsername();

        try {
            ext.put("uid", uid);
            ext.put("name", name);
            ext.put("nickName", nickName);
            ext.put("token", URLEncoder.encode(loginResult.getAuth()));
            ext.put("sdkVersion", "1.0.10");
            ext.put("fnpid", FNConfig.fn_platformId);
            ext.put("fngid", FNConfig.fn_gameId);
            ext.put("v", "3");
        } catch (JSONException trace) {
            trace.printStackTrace();
        }
        SsjjFNUser user = new SsjjFNUser();
        user.uid = uid;
        user.name = name;
        user.ext = ext.toString();

        return user;
    }

    /**
     * Passes the stored Activity rather than the argument; the result reaches the user listener
     * through the logout notifier.
     */
    @Override
    public void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YXSDK.getInstance().logout(mActivity);
            }
        });
    }

    @Override
    public void switchUser(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Works in two UI-thread steps: the log manager first creates an order id, then its completion
     * callback builds the role and order objects and starts the YXSDK payment. Failures before the
     * YXSDK call go to the pay listener.
     */
    @Override
    public void pay(Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
        activity.runOnUiThread(() -> {
            mActivity = activity;

            // Packs callback info, server id and uid behind fixed markers; for example "abc", "s1"
            // and "u9" give "c__abcs__s1u__u9".
            String callback = "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;

            JSONObject extJson = new JSONObject();

            try {
                extJson.put("callback", callback);
            } catch (JSONException trace) {
                trace.printStackTrace();
            }

            // Both results are posted back to the Activity's UI thread before they touch the pay
            // listener or YXSDK.
            SsjjFNLogManager.getInstance().getOrderId(productInfo, extJson.toString(), new SsjjFNOrderListener() {
                @Override
                public void onException(SsjjFNException e) {
                    Log.d("fnsdk", "order fail: " + e.getMessage());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFailed("下单失败！\n" + e.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onCompleted(Bundle values) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFNSDKOrderId = values.getString("orderId") + '_' + productInfo.uid;

                            // Keeps the text before the first underscore; for example order id
                            // "1001" and uid "u9" give "1001_u9", which yields "1001". An order id
                            // that itself contains an underscore is cut at that point.
                            final String cpOrderId = mFNSDKOrderId.split("_")[0];
                            // Uses the same markers as the callback, prefixed with the order id,
                            // for example "1001c__abcs__s1u__u9"; this string goes out as the
                            // order's extras.
                            final String extendInfo = cpOrderId + "c__" + productInfo.callbackInfo + "s__" + productInfo.serverId + "u__" + productInfo.uid;


                            // The price must be a whole-number string: "6" gives 6. A price such
                            // as "6.00" or an empty one throws, is reported to the pay listener,
                            // and stops the flow before any YXSDK call.
                            int mCurrencyAmount = 0;
                            try {
                                mCurrencyAmount = Integer.valueOf(productInfo.price);
                            } catch (NumberFormatException exception) {
                                exception.printStackTrace();
                                if (listener != null) {
                                    listener.onFailed("金额格式不正确，price=" + productInfo.price);
                                }
                                return;
                            }

                            GameRoleInfo gameRoleInfo = new GameRoleInfo();

                            // Server id, role name and role id come from the product. The server
                            // name comes from the last logCreateRole or logEnterGame call and
                            // stays empty if neither has run.
                            gameRoleInfo.setServerID(productInfo.serverId);
                            gameRoleInfo.setServerName(mServerName);
                            // The server start, role creation and last-login times are all set to
                            // the current time in milliseconds, as text.
                            gameRoleInfo.setServerStartTime(String.valueOf(System.currentTimeMillis()));
                            gameRoleInfo.setGameRoleName(productInfo.roleName);
                            gameRoleInfo.setGameRoleID(productInfo.roleId);
                            // The level from the last role report; a non-numeric one gives 0.
                            int level = 0;
                            try {
                                level = Integer.parseInt(mRoleLevel);
                            } catch (Exception e) {
                            }
                            gameRoleInfo.setGameRoleLevel(level);
                            gameRoleInfo.setCreateRoleTime(String.valueOf(System.currentTimeMillis()));
                            gameRoleInfo.setGameRolePower("0");
                            gameRoleInfo.setRoleAccumulatesRecharge("0");
                            gameRoleInfo.setRoleRechargeDay("0");
                            gameRoleInfo.setRoleLastLoginTime(String.valueOf(System.currentTimeMillis()));

                            // Price and amount both receive the parsed integer price, and the
                            // currency is fixed to CNY.
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.setcPOrderID(cpOrderId);
                            //productId
                            orderInfo.setProductID(productInfo.productId);
                            //产品名称
                            orderInfo.setProductName(productInfo.coinName);
                            //产品描述
                            orderInfo.setProductDesc(productInfo.productDesc);
                            //商品的类型
                            orderInfo.setItemTypes("platform");
                            //商品单价
                            orderInfo.setPrice(mCurrencyAmount);
                            orderInfo.setProNameDisplayTypes(0);
                            //本游戏商品单价
                            orderInfo.setAmount(mCurrencyAmount);
                            //货币比例
                            orderInfo.setExchangeRate(productInfo.rate);
                            //游戏内部单价货币
                            orderInfo.setCurrencyCode("CNY");
                            //支付的时候回传的身份
                            orderInfo.setExtrasParams(extendInfo);
                            //支付方式
                            orderInfo.setPayChannel(1);

                            YXSDK.getInstance().pay(mActivity, gameRoleInfo, orderInfo);

                        }
                    });
                }
            });
        });
    }

    @Override
    public void logLoginFinish(String uid) {
        // A null or blank uid such as "  " leaves mUid as set at login, though the log manager
        // still receives the value as given.
        if (uid != null && uid.trim().length() > 0) {
            mUid = uid;
        }
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    /**
     * Keeps the level and server id for later reports and payments. The server name is only
     * logged, so mServerName keeps its earlier value.
     */
    @Override
    public void logSelectServer(String roleLevel, String serverName, String serverId) {
        mRoleLevel = roleLevel;
        mServerId = serverId;

        SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, serverName, serverId);
    }

    /**
     * Sets all four fields before the report, because roleInfoReport reads them from the fields;
     * flag 1 marks role creation.
     */
    @Override
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mServerId = serverId;
        mServerName = serverName;

        SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);

        roleInfoReport(1);
    }

    /**
     * Updates the level and server id and sends a flag-2 report, which reuses the role id, name
     * and server name kept from earlier calls.
     */
    @Override
    public void logRoleLevel(String roleLevel, String serverId) {
        mRoleLevel = roleLevel;
        mServerId = serverId;

        SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);

        roleInfoReport(2);
    }

    /**
     * Stores all five values for later reports and payments and tells YXSDK the current server and
     * role; no role report is sent here.
     */
    @Override
    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mServerId = serverId;
        mServerName = serverName;

        YXSDK.getInstance().updateGameService(serverName, serverId, roleName, roleId);

    }


    /**
     * Sends the current role state to YXSDK on the stored Activity's UI thread, so init, login or
     * pay must have run first. The fields are read when the task runs, not when it is posted. A
     * level of "12" is sent as 12, and "" as 0.
     */
    private void roleInfoReport(final int roleInfoType) {
        //角色信息上报
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int level = 0;
                try {
                    level = Integer.parseInt(mRoleLevel);
                } catch (Exception e) {
                }
                //游戏角色信息
                GameRoleInfo gameRoleInfo = new GameRoleInfo();
                //roleInfoType 1:创建角色事件 2:等级提升
                gameRoleInfo.setCurrentFlag(roleInfoType);
                //角色ID
                gameRoleInfo.setGameRoleID(mRoleId);
                //角色名称
                gameRoleInfo.setGameRoleName(mRoleName);
                //服务器名称
                gameRoleInfo.setServerName(mServerName);
                // Time fields and the power, recharge and login-day figures are filled with the
                // current time or fixed "0" strings.
                gameRoleInfo.setServerStartTime(String.valueOf(System.currentTimeMillis()));
                //服务器ID
                gameRoleInfo.setServerID(mServerId);
                //角色当前的等级
                gameRoleInfo.setGameRoleLevel(level);
                gameRoleInfo.setCreateRoleTime(String.valueOf(System.currentTimeMillis()));
                gameRoleInfo.setGameRolePower("0");
                gameRoleInfo.setRoleAccumulatesRecharge("0");
                gameRoleInfo.setRoleRechargeDay("0");
                gameRoleInfo.setRoleCumulativeLoginDays("0");
                gameRoleInfo.setRoleLastLoginTime(String.valueOf(System.currentTimeMillis()));

                YXSDK.getInstance().reportRoleData(mActivity, gameRoleInfo);
            }
        });
    }

    /**
     * Asks YXSDK to exit, then completes the listener at once without waiting for the exit
     * notifier.
     */
    @Override
    public void exit(SsjjFNExitListener listener) {
        YXSDK.getInstance().exit(mActivity);
        listener.onCompleted();
    }

    /**
     * Shows no platform dialog and calls the listener's onExit directly.
     */
    @Override
    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        listener.onExit();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * onResume, onPause and onDestroy log the stored Activity and forward it to YXSDK, so
     * mActivity must be set by then or toString throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("", "===========onResume==========" + mActivity.toString());
        YXSDK.getInstance().onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("", "===========onPause==========" + mActivity.toString());
        YXSDK.getInstance().onPause(mActivity);
    }

    @Override
    public void onStop() {
        Log.i("", "===========onStop==========" + mActivity.toString());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("", "===========onDestroy==========" + mActivity.toString());
        YXSDK.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YXSDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only for the two names handled here. onRequestPermissionsResult is matched
     * ignoring case, but onConfigurationChanged must match exactly, so "onconfigurationchanged"
     * returns false.
     */
    @Override
    public boolean invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
        boolean invoked = true;

        if (func.equalsIgnoreCase("onRequestPermissionsResult")) {
            // The params must hold a String array and an int array under these keys, or the casts
            // throw ClassCastException.
            int requestCode = params.get("requestCode", Integer.valueOf(0));
            String[] permissions = (String[]) params.getObj("permissions");
            int[] grantResults = (int[]) params.getObj("grantResults");
            //权限回调
            YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (func.equals("onConfigurationChanged")) {
            Configuration configuration = (Configuration) params.getObj("configuration");
            //横竖屏切换的回调
            YXSDK.getInstance().onConfigurationChanged(configuration);
        } else {
            invoked = false;
        }
        return invoked;
    }
}
