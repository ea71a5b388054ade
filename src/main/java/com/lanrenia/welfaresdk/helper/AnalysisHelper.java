/*
 * Fans SDK analytics events out to reporting observers held by one IAnalysisSubject. The singleton
 * subscribes one observer when it is built. onApplicationCreate and onLauncherCreate add the GDT,
 * TT and KS observers only when CacheHelper's support flags are on, and then forward the call, so
 * those flags must be set before these two methods run. Lifecycle callbacks are forwarded on the
 * caller's thread. Account, payment, role, logout and exit events are handed to the CPS thread
 * pool.
 */
package com.lanrenia.welfaresdk.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.hume.readapk.HumeSDK;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.helper.analysis.AnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.GDTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.IAnalysisSubject;
import com.lanrenia.welfaresdk.helper.analysis.KSAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.TTAnalysisObserver;
import com.lanrenia.welfaresdk.helper.analysis.YXKJAnalysisObserver;
import com.lanrenia.welfaresdk.net.thread.ThreadPoolProxyFactory;
import com.lanrenia.welfaresdk.utils.ChannelUtil;
import com.lanrenia.welfaresdk.utils.Logger;

public class AnalysisHelper {
    /**
     * Event name constants. This class itself does not read them.
     */
    public static final String EVENT_GAMEROLE = "game_role_info";//上传角色信息事件
    public static final String EVENT_REGISTER = "account_register";//注册
    public static final String EVENT_LOGIN = "account_login";//登陆
    public static final String EVENT_EXIT = "exit";//关闭app的事件，不是关闭Activity
    public static final String EVENT_LOGIN_PHONE="phone_login";//手机号登陆
    public static final String EVENT_LOGOUT="logout";//退出登陆


    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AnalysisHelper INSTANCE = null;
    private final IAnalysisSubject analysisSubject;

    /**
     * Observer instances are created lazily and then kept, so a repeat call reuses the same
     * object.
     */
    private TTAnalysisObserver ttAnalysisObserver;
    private GDTAnalysisObserver gdtAnalysisObserver;
    private KSAnalysisObserver ksAnalysisObserver;

    private AnalysisHelper() {
        analysisSubject = new AnalysisSubject();
        // This observer is subscribed unconditionally, before any of the platform-specific ones.
        analysisSubject.subscribeAnalysis(new YXKJAnalysisObserver());
    }

    public static AnalysisHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AnalysisHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AnalysisHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void onApplicationCreate(Application application, AppInitParams params) {
        // GDT is registered here at application start, while TT and KS wait until
        // onLauncherCreate.
        if (ThirdSupportUtil.ifGDTReport()) {
            if (gdtAnalysisObserver == null) {
                gdtAnalysisObserver = new GDTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(gdtAnalysisObserver);
        } else {
            // When GDT is off, the channel ID is computed only for this log line.
            Logger.i("不初始化广点通，当前渠道-->" + getChannelID(application));
        }
        // Forwarded whether or not GDT was subscribed, so observers that are already subscribed
        // still receive application creation.
        analysisSubject.onApplicationCreate(application, params);
    }

    public void onLauncherCreate(Context context) {
        if (ThirdSupportUtil.ifTTReport()) {
            if (ttAnalysisObserver == null) {
                ttAnalysisObserver = new TTAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ttAnalysisObserver);
        } else {
            Logger.i("不初始化头条，当前渠道-->" + getChannelID(context));
        }

        if (ThirdSupportUtil.ifKSReport()) {
            if (ksAnalysisObserver == null) {
                ksAnalysisObserver = new KSAnalysisObserver();
            }
            analysisSubject.subscribeAnalysis(ksAnalysisObserver);
        } else {
            Logger.i("不初始化快手，当前渠道-->" + getChannelID(context));
        }

        // Forwarded after the optional subscriptions above, so a TT or KS observer added in this
        // call also receives the launcher event.
        analysisSubject.onLauncherCreate(context);
    }

    /**
     * 获取ChannelID
     */
    public String getChannelID(Context context) {
        String channelID = ChannelUtil.getChannel(context);
        // Appends the HumeSDK channel when the stored channel contains sdk_jrtt_channel. For
        // example, "abc_sdk_jrtt_channel" with HumeSDK channel "x" gives "abc_sdk_jrtt_channel_x".
        // That check reads CacheHelper's application context, not the context passed here.
        if (ThirdSupportUtil.isTTChannelReport()) {
            channelID += "_" + HumeSDK.getChannel(context);
        }
        Logger.i("ChannelID:" + channelID);
        return channelID;
    }

    /**
     * This and the following lifecycle methods pass straight through to the subject on the
     * caller's thread.
     */
    public void onCreate(Context context) {
        analysisSubject.onCreate(context);
    }

    public void onResume(Context context) {
        analysisSubject.onResume(context);
    }

    public void onPause(Context context) {
        analysisSubject.onPause(context);
    }

    public void onFragmentResume(Context context, String fragClassName) {
        analysisSubject.onFragmentResume(context, fragClassName);
    }

    public void onFragmentPause(Context context, String fragClassName) {
        analysisSubject.onFragmentPause(context, fragClassName);
    }

    public void onDestroy(Context context) {
        analysisSubject.onDestroy(context);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        analysisSubject.onActivityResult(context, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        analysisSubject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 上报账号登录事件
     */
    public void onAccountLogin(Context context, String uid, String uname) {
        Logger.i("onAccountLogin-->uid--" + uid);
        Logger.i("onAccountLogin-->uname--" + uname);
        // Logging happens on the caller's thread, but observers receive the event on a pool
        // thread, so they must not rely on running on the main thread.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onAccountLogin(context, uid, uname));
    }

    public void onLoginByPhone(Context context, String uid, String uname) {
        Logger.i("onLoginByPhone-->uid--" + uid);
        Logger.i("onLoginByPhone-->uname--" + uname);
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onLoginByPhone(context, uid, uname));
    }

    public void onRegister(Context context, String uid, String uname) {
        Logger.i("onRegister-->uid--" + uid);
        Logger.i("onRegister-->uname--" + uname);
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onRegister(context, uid, uname));
    }

    public void onPaymentSuccess(Context context, String uid, String uname, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo, final boolean onlyThird) {
        Logger.i("onPaymentSuccess-->uid--" + uid);
        Logger.i("onPaymentSuccess-->uname--" + uname);
        // orderInfo and gameRoleInfo must be non-null, because toString is called on them before
        // the task is queued.
        Logger.i("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        Logger.i("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onPaymentSuccess(context, uid, uname, orderInfo, gameRoleInfo, onlyThird));
    }

    public void onPlayerInfoChange(Context context, String uid, String uname, String serverId, String roleId, String roleName, int current_level, String score, GameRoleInfo gameRoleInfo) {
        Logger.i("onPlayerInfoChange-->uid--" + uid +
                "\nonPlayerInfoChange-->uname--" + uname +
                "\nonPlayerInfoChange-->sid--" + serverId +
                "\nonPlayerInfoChange-->roleID--" + roleId +
                "\nonPlayerInfoChange-->roleName--" + roleName +
                "\nonPlayerInfoChange-->level--" + current_level +
                "\nonPlayerInfoChange-->score--" + score);

        // All role fields are passed individually as well as inside gameRoleInfo, so observers can
        // use either form.
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onPlayerInfoChange(context, uid, uname, serverId, roleId, roleName, current_level, score, gameRoleInfo));
    }

    /**
     * Unlike the other events, logout passes no context and is not logged here.
     */
    public void onLogout(final String uid, final String uname) {
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onLogout(uid, uname));
    }

    public void onExitApp(final Context context, final String uid, final String uname) {
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> analysisSubject.onExitApp(context, uid, uname));
    }

}
