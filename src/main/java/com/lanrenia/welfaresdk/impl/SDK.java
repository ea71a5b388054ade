/*
 * Implements the SDK calls a game makes: init, login, account switch, logout, payment, exit and
 * role reporting, and forwards Activity lifecycle and Wx callbacks to helper singletons. Init
 * validates InitParams, then runs a chain of asynchronous requests: switch config, then white
 * list, then the device ban check. Only the last step reports success to the init notifier and
 * fetches the home notice. The canLogin field is shared between that chain and login(), so an
 * intercept during init blocks later logins. Payment starts a repeating timer that resends orders
 * stored in a local database, counting retries per order and dropping an order once its count
 * reaches 14. Login status, user data and switch data are read from SDKConfig, CacheHelper and
 * SPUtil rather than held here.
 */
package com.lanrenia.welfaresdk.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ipaynow.plugin.log.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SDKYXException;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.PayH5OrderBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.SwitchInfoBean;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ThirdSupportUtil;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.helper.WhiteListHelper;
import com.lanrenia.welfaresdk.modules.account.login.AutoLoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.modules.pay.gamepay.GamePayDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.net.cps.HttpCallback;
import com.lanrenia.welfaresdk.oaid.AndroidOAIDAPI;
import com.lanrenia.welfaresdk.pay.PayWrapper;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.InterceptView;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends YXSDKImp; onResume, onPause, onConfigurationChanged and onDestroy call super before
 * doing their own work, so the base behaviour runs first.
 */
public class SDK extends YXSDKImp {
    /**
     * Request code sent with the runtime permission request in onCreate;
     * onRequestPermissionsResult forwards every result to AnalysisHelper without comparing it to
     * this value.
     */
    int PERMISSION_CODE = 0x23;//权限申请需要用到的
    /**
     * Passed into the AnalyAgent.AnalyConfig built in initAnalysic.
     */
    public static final int CPS = 7;//CPS投放渠道ID
    //补发缓存订单的定时器
    private Timer orderTimer;
    /**
     * Set to false only when the white list request fails or the device is reported as banned.
     * Nothing in this class sets it back to true, so login() returns early for the life of this
     * object.
     */
    Boolean canLogin = true;//是否允许登录

    @Override
    public void init(Activity appContext, InitParams initParams) {
        // The application context and resource IDs are set up before validation, so the helpers
        // already have them even when a check below throws.
        CacheHelper.getHelper().setApplicationContext(appContext.getApplicationContext());
        RHelper.init(appContext);//初始化资源ID
        // The init notifier is checked first because every later failure branch reports through
        // it; without a notifier the method throws with no callback.
        if (null == SDKYXNotifier.getInstance().getInitNotifier()) {//通知消息为空
            throw new SDKYXException(SDKYXException.ErrorCode.INIT_NOTIFIER_BE_NULL);
        } else if (appContext == null) {//上下文环境为空
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_CONTEXT_BE_NULL);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams == null) {//初始化参数对象为空
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_BE_NULL);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getAppID().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_APPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getAppKey().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_APPKEY_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getPlatform().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_PLATFORM_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getTgKey().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TGKEY_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getTTAppId().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TTAPPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getTTAppName().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_TTAPPNAME_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getKSAppId().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_KSAPPID_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (initParams.getKSAppName().contains(" ")) {
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_KSAPPNAME_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else if (TextUtils.isEmpty(initParams.getAppID()) || TextUtils.isEmpty(initParams.getAppKey())
                || TextUtils.isEmpty(initParams.getPlatform()) || TextUtils.isEmpty(initParams.getTgKey())
                || TextUtils.isEmpty(initParams.getTTAppName()) || TextUtils.isEmpty(initParams.getTTAppId())
                || TextUtils.isEmpty(initParams.getKSAppName()) || TextUtils.isEmpty(initParams.getKSAppId())) {//必填参数为空
            // Emptiness is checked only after the space checks. For example, an app id of " "
            // fails above with INIT_PARAMS_APPID_ERROR, while an empty app id reaches this branch
            // and gets the generic INIT_PARAMS_ERROR.
            SDKYXException mException = new SDKYXException(SDKYXException.ErrorCode.INIT_PARAMS_ERROR);
            SDKYXNotifier.getInstance().getInitNotifier().onFailed(mException);
            throw mException;
        } else {//初始化参数正确
            // SDKConfig is filled first so the debug flag and the requests that follow can read
            // from it. getSwitch then starts the async chain that ends either in initSuccess or in
            // an intercept view; onSuccess is not called at this point.
            SDKConfig.getInternal().init(appContext, initParams);
            Logger.setSwitch(SDKConfig.getInternal().isDebug);//设置log开关
            getSwitch(appContext);
            // This runs right after the async chain is started, not after it finishes, so it does
            // not wait for the switch or white list responses.
            TposHelper.getInstance().init(appContext, initParams.getWeChatAppId());
        }
    }


    //获取白名单，成功后再检查设备是否封禁
    private void getWhiteList(Activity activity) {
        // On success, init continues to the ban check. An error is not retried: it shows the
        // intercept view with the default message and blocks login, and the init notifier gets
        // neither onSuccess nor onFailed.
        WhiteListHelper.getInstance().getWhiteList(activity, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int requestId, PublicBean bean) {
                getDeviceBanned(activity);
            }

            @Override
            public void onError(int requestId, String errMsg) {
                showInterceptView(activity);
                canLogin = false;
            }
        });
    }

    //获取设备是否封禁
    private void getDeviceBanned(Activity activity) {
        // Only a device reported as normal completes init. A request error is treated the same as
        // a normal device, so init still succeeds when the check cannot be made.
        HttpController.getInstance().deviceBanned(activity, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int requestId, PublicBean bean) {
                if (bean.isNormalDevice()) {
                    initSuccess(activity);
                } else {
                    LogUtils.i("getDeviceBanned getDevice_id = " + bean.getDevice_id());
                    // Passes "2" and the server's device id to the intercept view, unlike the
                    // white list failure, which passes a message and an empty id; init success is
                    // never reported on this path.
                    showInterceptView(activity, "2", bean.getDevice_id());
                    canLogin = false;
                }
            }

            @Override
            public void onError(int requestId, String errMsg) {
                initSuccess(activity);
            }
        });
    }

    /**
     * Final step of the init chain, reached only from getDeviceBanned. It reports success to the
     * init notifier, then requests the home notice and the app info.
     */
    private void initSuccess(Activity activity) {
        SDKYXNotifier.getInstance().getInitNotifier().onSuccess();
        getHomeNotice(activity);
        SDKConfig.getInternal().getAppInfo();
    }

    /**
     * 显示拦截页面
     *
     * @param appContext
     */
    private void showInterceptView(Activity appContext) {
        // Single-argument form used when the white list request fails; the message goes in the
        // chaengeType position and the device id is empty.
        showInterceptView(appContext, "游戏暂不支持模拟器运行。若系统检测有误,请联系客服,上报您的错误编码:", "");
    }

    /**
     * 显示拦截页面
     *
     * @param appContext
     */
    private void showInterceptView(Activity appContext, String chaengeType, String deviceID) {
        // The view is created inside runOnUiThread, so it is built on the UI thread whichever
        // thread the HTTP callback runs on.
        appContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterceptView view = new InterceptView(appContext, chaengeType, deviceID);
                view.show();
            }
        });
    }

    /**
     * 获取首页公告信息
     */
    private void getHomeNotice(Activity activity) {
        // Only the first bulletin is shown, with its title as NAME and its content as DATA. A null
        // or empty list, or a request error, shows nothing.
        HttpController.getInstance().homeNotice(new HttpUtil.HttpCall<List<BulletinBean>>() {
            @Override
            public void onSuccess(int what, List<BulletinBean> bulletins) {
                if (bulletins != null && bulletins.size() > 0) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("NAME", bulletins.get(0).getTitle());
                    parameter.setObjectParameter("DATA", bulletins.get(0).getContent());
                    DisplayBoardManager.getInstance().openDisplayBoard(activity, NoticeDisplay.class, "NoticeDisplay", parameter);
                }
            }

            @Override
            public void onError(int what, String errorMsg) {
            }
        });
    }


    /**
     * 获取SDK开关配置并缓存起来，之后获取白名单
     */
    private void getSwitch(Activity appContext) {
        // Both outcomes continue to getWhiteList, so a failed switch request does not stop init;
        // in that case this call caches no SwitchInfoBean.
        HttpController.getInstance().sdkInit(new HttpUtil.HttpCall<SwitchInfoBean>() {
            @Override
            public void onSuccess(int requestId, SwitchInfoBean switchInfo) {
                CacheHelper.getHelper().setSwitchInfoBean(switchInfo);
                Logger.i("SwitchInfoBean " + switchInfo.toString());
                getWhiteList(appContext);
            }

            @Override
            public void onError(int requestId, String msg) {
                getWhiteList(appContext);
            }
        });
    }


    @Override
    public void login(final Activity activity) {
        Logger.d("login");
        // The guards run in order: rate limit, intercept block, then already logged in. Only the
        // last one shows a toast; the first two just log.
        if (Util.isIntervalTime(3000L)) {//3秒限制 只要点上一次  必须过了3秒才让你点
            Log.d("WelfareSDK", "3秒内不能重复调用登陆接口");
            return;
        }
        if (!canLogin) {//是否允许登录
            Log.d("WelfareSDK", "拦截，不允许登录");
            return;
        }

        if (SDKConfig.getInternal().isLogin) {//已经登录
            Log.d("WelfareSDK", "已登录，无需重复登录");
            ToastHelper.show("已登录，无需重复登录");
            return;
        }
        // Auto login needs both the AUTO_LOGIN flag and a non-empty cached TOKEN. For example,
        // logout() saves AUTO_LOGIN as false, so the next call opens LoginDisplay even if a token
        // is still cached.
        if (SPUtil.get("AUTO_LOGIN", false) && !TextUtils.isEmpty(SPUtil.get("TOKEN"))) { //自动登录时 有缓存信息  有token
            DisplayBoardManager.getInstance().startDisplayBoard(activity, AutoLoginDisplay.class);   //跳转到登录选择中转页面 即自动登录
            Log.e("test1", AutoLoginDisplay.class + "");
        } else {//非自动登录情况
            DisplayBoardManager.getInstance().startDisplayBoard(activity, LoginDisplay.class); //跳转到登陆页面
        }
    }

    /**
     * 切换账号
     *
     * @param activity
     */
    @Override
    public void switchAccount(Activity activity) {
        // Unlike logout, this keeps AUTO_LOGIN and does not call the logout notifier. It opens the
        // login board directly rather than through login(), so the 3 second limit, the canLogin
        // check and the already-logged-in check are all skipped.
        SDKConfig.getInternal().isLogin = false;

        AntiAddictionHelper.getHelper().resetFlag();//防沉迷重置标记

        CacheHelper.getHelper().setUserInfo(null);
        // Boards are closed before the login board is started, so the new board is not closed
        // along with them.
        DisplayBoardManager.getInstance().closeAllDisplayBoard();

        DisplayBoardManager.getInstance().startDisplayBoard(activity, LoginDisplay.class);

    }


    /**
     * logout
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {

        // Saving AUTO_LOGIN as false makes the next login() open LoginDisplay instead of
        // AutoLoginDisplay.
        SDKConfig.getInternal().isLogin = false;
        SPUtil.save("AUTO_LOGIN", false);
        AntiAddictionHelper.getHelper().resetFlag();//防沉迷重置标记

        CacheHelper.getHelper().setUserInfo(null);
        // The cached UID and user name are reported.
        AnalysisHelper.getInstance().onLogout(SPUtil.get("UID"), SPUtil.get("USER_NAME"));

        DisplayBoardManager.getInstance().closeAllDisplayBoard();//关闭所有站位
        // The logout notifier is called only after all local state is cleared. Unlike
        // switchAccount, no login board is opened, so the game must call login() again.
        SDKYXNotifier.getInstance().getLogoutNotifier().onSuccess();

    }


    /**
     * pay
     *
     * @param activity
     * @param gameRoleInfo
     * @param orderInfo
     */
    @Override
    public void pay(final Activity activity, GameRoleInfo gameRoleInfo, OrderInfo orderInfo) {
        // Payment needs a logged-in user; otherwise nothing is scheduled or opened. When
        // AntiAddictionHelper.checkFormPay() returns false, the method also ends without starting
        // the timer or opening a payment page.
        if (!SDKConfig.getInternal().isLogin) {
            ToastHelper.show("用户未登录");
            return;
        }
        Logger.i("支付");
        Logger.i("pay gameRoleInfo-->" + gameRoleInfo.toString());
        Logger.i("pay orderInfo-->" + orderInfo.toString());
        if (AntiAddictionHelper.getHelper().checkFormPay()) {
            //启动定时任务；只留一个，新的替换上次支付启动的

            if (orderTimer != null) {
                orderTimer.cancel();
            }
            // The new timer is kept in a final local, so the thread schedules on the timer made by
            // this call. If a later pay cancels that timer first, schedule throws
            // IllegalStateException, which is caught below.
            final Timer timer = orderTimer = new Timer();
            // Scheduling happens on a separate thread, and the TimerTask runs on the Timer's own
            // thread, so the database reads and submitOrderData calls run off the UI thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                List<PayH5OrderBean> orders = DBUtils.getInstance(activity).getData();

                                // Orders whose times is 14 or more are deleted without being sent;
                                // the rest are submitted, and their counts are updated in
                                // submitOrderData's callback. For example, an order stored with
                                // times 13 that fails is saved as 14 and dropped on the next pass,
                                // one minute later.
                                if (orders.size() > 0) {

                                    for (int i = 0; i < orders.size(); i++) {
                                        if (orders.get(i).getTimes() >= 14) {//已重试14次, 删除这条
                                            DBUtils.getInstance(activity).deleteOrder(orders.get(i));
                                        } else {
                                            submitOrderData(activity, orders.get(i));
                                        }
                                    }
                                }

                            }
                        }, 0, 60 * 1000);// 立即执行，之后每隔1分钟执行一次
                    } catch (IllegalStateException e) {
                        // 还没排上就被下一次支付换掉了，由新的定时器补发
                    }
                }
            });
            thread.start();


            // When pay_type is true, the user goes to a web payment page in WebActivity; when
            // false, the in-game GamePayDisplay board opens. The resend timer above has already
            // been started in both cases.
            if (CacheHelper.getHelper().getSwitchInfoBean().getPay_type()) {
                //浏览器
                Intent intent = new Intent(activity, WebActivity.class);
                Bundle bundle = new Bundle();

                // serverid and server_id carry the same value, and both go into the URL built by
                // HttpUtil.getGetUrl on APIs.WAP_PAY. auth and appid take whatever was last saved
                // under TOKEN and 7477_appid.
                Map<String, Object> params = new HashMap<>();
                params.put("auth", SPUtil.get("TOKEN"));//实际项目应用的用户标识
                params.put("appid", SPUtil.get("7477_appid"));//游戏的唯一标识
                params.put("serverid", gameRoleInfo.getServerID());//参与活动的服务器ID
                params.put("paymoney", orderInfo.getAmount());//支付金额
                params.put("out_orderid", orderInfo.getcPOrderID());//订单号
                params.put("goods_name", orderInfo.getProductName());//商品名称
                params.put("param", orderInfo.getExtrasParams());//透传参数
                params.put("server_id", gameRoleInfo.getServerID());//玩家服务器ID
                params.put("role_id", gameRoleInfo.getGameRoleID());//玩家角色ID
                params.put("role_name", gameRoleInfo.getGameRoleName());//玩家角色名称

                // The order and role objects also travel in the Intent extras as Serializable
                // values, next to the URL in WEB_URL.
                bundle.putSerializable("ORDERINFO", orderInfo);
                bundle.putSerializable("GAMEROLEINFO", gameRoleInfo);
                intent.putExtra("WEB_URL", HttpUtil.getGetUrl(APIs.WAP_PAY, params));
                intent.putExtras(bundle);

                activity.startActivity(intent);
            } else {
                //游戏内
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // The in-game board receives the same two objects, under the same keys as the web
                // path, as object parameters.
                parameter.setObjectParameter("ORDERINFO", orderInfo);
                parameter.setObjectParameter("GAMEROLEINFO", gameRoleInfo);
                DisplayBoardManager.getInstance().openDisplayBoard(activity, GamePayDisplay.class, "GamePayDisplay", parameter);
            }
        }
    }

    /**
     * 数据库订单上报
     */
    public void submitOrderData(Context context, PayH5OrderBean orderBean) {
        // A null order is ignored. On success, the database row is deleted before the payment is
        // reported to analytics. On failure, the retry count is raised and saved, or the row is
        // deleted once the count has reached 14.
        if (orderBean != null) {
            HttpController.getInstance().wxH5Paylog(context,
                    orderBean.getUid()
                    , orderBean.getUsername()
                    , orderBean.getOrderId()
                    , orderBean.getPayMoney(), new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String baseModel) {
                            DBUtils.getInstance(context).deleteOrder(orderBean);
                            // A minimal OrderInfo is built from the stored row for analytics: an
                            // empty product name, the order id as product id, currency CN, and the
                            // amount parsed from payMoney, which must be a decimal string such as
                            // "6.00".
                            OrderInfo orderInfo = new OrderInfo();
                            orderInfo.setProductName("");
                            orderInfo.setProductID(orderBean.getOrderId());
                            orderInfo.setCurrencyCode("CN");
                            orderInfo.setAmount(Double.parseDouble(orderBean.getPayMoney()));
                            // No role data is used here; an empty GameRoleInfo is passed, and the
                            // final true is sent along with the stored uid and username.
                            AnalysisHelper.getInstance().onPaymentSuccess(context,
                            orderBean.getUid(),
                            orderBean.getUsername()
                            , orderInfo, new GameRoleInfo(), true);

                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // The count is checked before it is incremented, so an order already
                            // at 14 is deleted here, and one below 14 is kept for the next timer
                            // pass.
                            if (orderBean.getTimes() >= 14) {
                                DBUtils.getInstance(context).deleteOrder(orderBean);
                            } else {
                                orderBean.setTimes(orderBean.getTimes() + 1);
                                DBUtils.getInstance(context).updateOrder(orderBean);
                            }
                        }
                    });
        }
    }


    @Override
    public void exit(Activity activity) {
        // Confirming reports the exit to analytics and then kills the current process, so nothing
        // runs after that; cancelling does nothing here.
        DialogUtils.showDialog(activity, "退出游戏", "您确定要退出？", "确定退出", "返回游戏", new DialogUtils.DialogButtonClickListener() {

            @Override
            public void sureButtonClick() {
                AnalysisHelper.getInstance().onExitApp(activity, SPUtil.get("UID"), SPUtil.get("USER_NAME"));
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void cancelButtonClick() {
            }
        });
    }

    /**
     * 游戏状态数据上报
     */
    @Override
    public void reportRoleData(Activity activity, GameRoleInfo gameRoleInfo) {
        //本地保存角色信息
        CacheHelper.getHelper().setGameRoleInfo(gameRoleInfo);
        // Role info is cached and reported to analytics on every call, before the level filter
        // below, using the UID and USER_NAME last saved in SPUtil; open boards are then told of
        // the change through UPDATA_GAME_INFO.
        AnalysisHelper.getInstance().onPlayerInfoChange(activity,
                SPUtil.get("UID"), SPUtil.get("USER_NAME"),
                gameRoleInfo.getServerID(), gameRoleInfo.getGameRoleID(), gameRoleInfo.getGameRoleName(),
                gameRoleInfo.getGameRoleLevel(), "", gameRoleInfo);

        //内部页面刷新
        DisplayBoardManager.getInstance().sendMsgAll("UPDATA_GAME_INFO", gameRoleInfo);
        //获取配置的需要上报的等级列表
        if (CacheHelper.getHelper().getAppInfo() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getAppInfo().getLelire())) {
            // With a configured level list, a server report is sent only when an entry equals the
            // current level. For example, lelire "10,30,50" with level 30 sends one report with
            // reportLevel "30", while level 31 sends none. Each entry must parse as an integer,
            // and a repeated entry sends a duplicate report.
            String[] lelire = CacheHelper.getHelper().getAppInfo().getLelire().split(",");
            for (String lel : lelire) {
                if (Integer.parseInt(lel) == gameRoleInfo.getGameRoleLevel()) {//和上报等级一样 可以进行上报
                    // reportLevel is set on the same gameRoleInfo object that was cached and
                    // broadcast above.
                    gameRoleInfo.setReportLevel(lel);
                    //请求服务器进行上报
                    HttpController.getInstance().reportUserRoleInfo(gameRoleInfo, new HttpUtil.HttpCall<String>() {
                        @Override
                        public void onSuccess(int requestId, String message) {
                            LogUtils.e("onSuccess() called with: data = [" + message + "]");
                        }

                        @Override
                        public void onError(int requestId, String errMsg) {
                            LogUtils.e("onFailure:" + errMsg);
                        }
                    });
                }
            }

        } else {
            // Without app info or a level list, every call reports, using the current level, as a
            // string, as the report level.
            LogUtils.d("返回上报等级列表为空");
            gameRoleInfo.setReportLevel(gameRoleInfo.getGameRoleLevel() + "");
            HttpController.getInstance().reportUserRoleInfo(gameRoleInfo, new HttpUtil.HttpCall<String>() {
                @Override
                public void onSuccess(int requestId, String message) {
                    LogUtils.e("onSuccess() called with: data = [" + message + "]");
                }

                @Override
                public void onError(int requestId, String errMsg) {
                    LogUtils.e("onFailure:" + errMsg);
                }
            });
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The float view is shown only for a logged-in user, and showFloatView further requires
        // the float_ball switch; onPause hides it whatever the login state.
        if (SDKConfig.getInternal().isLogin)
            showFloatView(activity);
        PayWrapper.getInstance().onResume(activity);
        AnalysisHelper.getInstance().onResume(activity);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every open board is closed on any configuration change, for example a rotation, and none
        // is reopened here.
        DisplayBoardManager.getInstance().closeAllDisplayBoard();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hideFloatView(activity);
        PayWrapper.getInstance().onPause(activity);
        AnalysisHelper.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The float ball is destroyed here, rather than only hidden as in onPause.
        FloatHelper.getInstance().destroyFloatball(activity);
        PayWrapper.getInstance().onDestroy(activity);
        AnalysisHelper.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the pay wrapper receives activity results, and requestCode is not filtered before
        // it is passed on.
        PayWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 显示浮窗
     *
     * @param activity
     */
    @Override
    public void showFloatView(Activity activity) {
        // The cached switch info is read on each call, so a changed float_ball value takes effect
        // on the next resume.
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball())//显示悬浮球
            FloatHelper.getInstance().showFloatView(activity);
    }

    /**
     * 隐藏浮窗
     *
     * @param activity
     */
    @Override
    public void hideFloatView(Activity activity) {
        FloatHelper.getInstance().hideFloatView(activity);
    }

    @Override
    public void onApplicationCreate(Application app, AppInitParams initParams) {
        CacheHelper.getHelper().setApplicationContext(app);
        AndroidOAIDAPI.getInstance().initApplication(app);//获取oaid

        // Channel flags come from the channel string: KS when it contains ThirdSupportUtil.ks, TT
        // only when it starts with ThirdSupportUtil.jrtt, and GDT when it contains either gdt
        // value. This method only ever sets these flags to true.
        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.ks)) {
            CacheHelper.getHelper().setIfKSSupport(true);
        }
        if (ChannelUtil.getChannel(app).startsWith(ThirdSupportUtil.jrtt)) {
            CacheHelper.getHelper().setIfTTSupport(true);
        }

        if (ChannelUtil.getChannel(app).contains(ThirdSupportUtil.gdt) || ChannelUtil.getChannel(app).contains(ThirdSupportUtil.gdt_new)) {
            CacheHelper.getHelper().setIfGDTSupport(true);//如果广点渠道 则上报广点信息
        }
        // The GDT ids are stored whether or not the channel matched GDT.
        CacheHelper.getHelper().setGDTUserActionSetID(initParams.getGDTUserActionSetID());
        CacheHelper.getHelper().setGDTAppKey(initParams.getGDTAppKey());
        AnalysisHelper.getInstance().onApplicationCreate(app, initParams);
    }

    /**
     * 注册微信
     *
     * @param mWxIntent
     */
    @Override
    public void registerWxEntry(Intent mWxIntent, IWXAPIEventHandler mWxHandler) {
        // The intent is handled only when the login helper and its Wx login both exist; otherwise
        // it is dropped and mWxHandler gets no callback.
        if (TposHelper.getInstance().getLoginHelper() != null && TposHelper.getInstance().getLoginHelper().getWxLogin() != null) {
            TposHelper.getInstance().getLoginHelper().getWxLogin().getWxapi().handleIntent(mWxIntent, mWxHandler);

        }
    }

    /**
     * 微信响应
     *
     * @param resp
     */
    @Override
    public void wxResponse(BaseResp resp) {

        if (resp == null) {
            Logger.e("wxResponse: 没有数据返回");
            return;
        }

        // Responses are routed by type: login authorisation goes to the Wx login, and message
        // sending goes to the share helper. Other types, and responses whose helper is missing,
        // are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH/**登陆授权*/) {
            if (TposHelper.getInstance().getLoginHelper() != null && TposHelper.getInstance().getLoginHelper().getWxLogin() != null)
                TposHelper.getInstance().getLoginHelper().getWxLogin().onLoginCallback(resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX/**分享*/) {
            if (TposHelper.getInstance().getShareHelper() != null && TposHelper.getInstance().getShareHelper().getWeChatShare() != null)
                TposHelper.getInstance().getShareHelper().getWeChatShare().onShareCallback(resp);
        }

    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Analytics start before permissions are requested, so initAnalysic reads whatever OAID
        // SPUtil holds at this point, or "" if there is none.
        initAnalysic(activity);

        //运行时权限申请
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // The check runs only above API 21. Each denied entry triggers a request for the whole
            // array under PERMISSION_CODE, so two denied permissions send two requests.
            String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.READ_PHONE_STATE,
            };
            for (String per : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, per) == PackageManager.PERMISSION_DENIED) {
                    //没有此权限
                    ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_CODE);
                }
            }
        }
        AnalysisHelper.getInstance().onCreate(activity);
        PayWrapper.getInstance().onCreate(activity);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AnalysisHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The context is cast to Activity for AnalyAgent.AnalyConfig, so callers must pass an
     * Activity, as onCreate does. The app id and tg key are read from SPUtil under 7477_appid and
     * 7477_tgkey, and the debug flag from SDKConfig.
     */
    private void initAnalysic(Context context) {

        String channelID = AnalysisHelper.getInstance().getChannelID(context);
        String oaid = SPUtil.get("DEVICE_OAID", "");
        boolean isDebug = SDKConfig.getInternal().isDebug;
        AnalyAgent.setDeubg(isDebug);
        AnalyAgent.onLauncherCreate(context, isDebug, oaid, "1204", "1.2.4");
        AnalyAgent.AnalyConfig config = new AnalyAgent.AnalyConfig(
                (Activity) context,
                SPUtil.get("7477_appid"),
                SPUtil.get("7477_tgkey"),
                channelID,
                101, CPS, true);
        // The config result is only logged; nothing waits on onFinish.
        AnalyAgent.startWithConfigure(config, new ConfigNotifier() {
            @Override
            public void onFinish(int code, String massage) {
                Logger.i("onFinish: " + massage);
            }
        });
        AnalysisHelper.getInstance().onLauncherCreate(context);
    }

    /**
     * 更新游戏服务器数据
     *
     * @param server_name
     * @param sid
     * @param role_name
     * @param role_id
     */
    @Override
    public void updateGameService(String server_name, String sid, String role_name, String role_id) {
        Logger.i("updateGameService  -->  " + "serviceName = " + server_name + "serviceId = " + sid + "roleName = " + role_name + "roleId = " + role_id);
        // The bean is reset from GameServiceBean.getNoneServiceBean(), and then all four fields
        // are overwritten with the given values, unchecked. No request is sent here.
        SDKConfig.getInternal().gameServiceBean = GameServiceBean.getNoneServiceBean();
        SDKConfig.getInternal().gameServiceBean.server_name = server_name;
        SDKConfig.getInternal().gameServiceBean.sid = sid;
        SDKConfig.getInternal().gameServiceBean.role_name = role_name;
        SDKConfig.getInternal().gameServiceBean.role_id = role_id;
    }
}
