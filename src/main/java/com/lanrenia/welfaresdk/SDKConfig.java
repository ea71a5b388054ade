/*
 * Process-wide SDK state and entry points. init stores the host activity and app credentials,
 * saves the init values to preferences, and builds the anti-addiction observer. Later calls send
 * HTTP requests through HttpController; their callbacks update CacheHelper and notify open display
 * boards through DisplayBoardManager.sendMsgAll. Other methods read the cached user state to
 * choose which display board to open. refreshUserInfo registers the observer, so init has to run
 * before it.
 */
package com.lanrenia.welfaresdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.BulletinBean;
import com.lanrenia.welfaresdk.data.bean.GameServiceBean;
import com.lanrenia.welfaresdk.data.bean.InviteCodeBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.bean.UserInfoBean;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionObserver;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionStatus;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.modules.account.AntiAddictionDisplay;
import com.lanrenia.welfaresdk.modules.account.login.AutoLoginDisplay;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ResetPayPwdDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.kefu.SettingDisplayBoard;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Logger;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;

public class SDKConfig {

    /**
     * Created lazily on the first getInternal call; every caller then shares this one instance and
     * its public fields.
     */
    private static SDKConfig _internal;
    public boolean isDebug = false;
    public boolean isLogin = false;
    /**
     * Holds a strong reference to the activity passed to init. All display boards and the intents
     * in this class start from it.
     */
    public volatile Activity mActivity;
    /**
     * Starts as the "none service" bean, so isValidUser returns false until a real service and
     * role are stored here.
     */
    public volatile GameServiceBean gameServiceBean = GameServiceBean.getNoneServiceBean();
    public String appId;
    public String appKey;
    public InitParams initParams;
    /**
     * Assigned only in initAntiAddiction. Until init runs it is null, and refreshUserInfo would
     * register null.
     */
    private AntiAddictionObserver antiAddictionObserver;

    /**
     * The debug flag is read once, when the singleton is built, so changing the property later has
     * no effect in this process.
     */
    private SDKConfig() {
        initDebugConfig();
    }

    public static SDKConfig getInternal() {
        if (null == _internal) {
            _internal = new SDKConfig();
        }
        return _internal;
    }

    /**
     * Tap counters for cDebug, one for each tag. cDebug resets both only after the settings board
     * opens.
     */
    int debugTapCount1 = 0;
    int debugTapCount2 = 0;

    /**
     * Keeps appId and appKey in fields and also saves them, along with six more init values, under
     * prefixed preference keys. The observer is built last, and the next login's refreshUserInfo
     * registers it.
     */
    public void init(Activity activity, InitParams initParams) {
        mActivity = new WeakReference<>(activity).get();
        this.appId = initParams.getAppID();
        this.appKey = initParams.getAppKey();

        SPUtil.save("7477_appid", initParams.getAppID());
        SPUtil.save("7477_appkey", initParams.getAppKey());
        SPUtil.save("7477_platform", initParams.getPlatform());
        SPUtil.save("7477_tgkey", initParams.getTgKey());

        SPUtil.save("7477_TTAppName", initParams.getTTAppName());
        SPUtil.save("7477_TTAppId", initParams.getTTAppId());
        SPUtil.save("7477_KSAppName", initParams.getKSAppName());
        SPUtil.save("7477_KSAppId", initParams.getKSAppId());

        initAntiAddiction();
    }

    private void initAntiAddiction() {
        antiAddictionObserver = new AntiAddictionObserver() {
            @Override
            public void updateLimit(final AntiAddictionStatus status) {
                if (CacheHelper.getHelper().isAdult()) {
                    return;
                }

                if (!AntiAddictionHelper.getHelper().checkFromLogin()) {
                    AntiAddictionSubject.getInstance().resetAntiAddictionStatus(status);
                } else {
                    _internal.mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayBoardParameter parameter = new DisplayBoardParameter();
                            parameter.setObjectParameter(Constant.ADDTICTION_STATUS, status);
                            DisplayBoardManager.getInstance().startDisplayBoard(_internal.mActivity, AntiAddictionDisplay.class, parameter);
                        }
                    });
                }

            }
        };
    }

    private void initDebugConfig() {
        // The default is "0", so isDebug is true only when the system property is exactly "1".
        String logSwitch = getProperty("debug.logswitch.enable", "0");
        Log.i(Constant.IDENTIFY, "logSwitch = " + logSwitch);
        isDebug = logSwitch.equals("1");
    }

    /**
     * Calls the static get(key, default) of android.os.SystemProperties through reflection. Any
     * failure, such as the class or method being unreachable, is only logged, and defaultValue is
     * returned.
     */
    private String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(systemProperties, key, defaultValue));
        } catch (Exception e) {
            Log.i(Constant.IDENTIFY, "getProperty exception: " + e.getMessage());
        }
        return value;
    }

    /**
     * Without cached user info or a login flag, the auto-login board opens only when the saved
     * AUTO_LOGIN flag is true and a TOKEN is stored; otherwise the login board opens. A logged-in
     * user gets the home board, opened under its TAG.
     */
    public void floatViewClick() {

        if (CacheHelper.getHelper().getUserInfo() == null || !isLogin) {
            if (SPUtil.get("AUTO_LOGIN", false)
                    && !TextUtils.isEmpty(SPUtil.get("TOKEN"))) {
                DisplayBoardManager.getInstance().startDisplayBoard(mActivity, AutoLoginDisplay.class);
            }else {
                DisplayBoardManager.getInstance().startDisplayBoard(mActivity, LoginDisplay.class);
            }
        } else {
            DisplayBoardManager.getInstance().openDisplayBoard(mActivity, HomeDisplay.class, HomeDisplay.TAG, null);
        }
    }

    public void getAppInfo() {
        HttpController.getInstance().getAppInfo(new HttpUtil.HttpCall<AppInfo>() {
            @Override
            public void onSuccess(int code, AppInfo data) {
                CacheHelper.getHelper().setAppInfo(data);
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Only the first bulletin is shown, as title plus content. A null or empty list and any
     * request error show nothing.
     */
    public void getAfterLoginNotice() {
        HttpController.getInstance().userNotice(new HttpUtil.HttpCall<List<BulletinBean>>() {
            @Override
            public void onSuccess(int code, List<BulletinBean> data) {
                if (data != null && data.size() > 0) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter(Constant.NAME, data.get(0).getTitle());
                    parameter.setObjectParameter(Constant.DATA, data.get(0).getContent());
                    DisplayBoardManager.getInstance().openDisplayBoard(mActivity, NoticeDisplay.class, "NoticeDisplay", parameter);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
    }

    /**
     * Caches the activity info first, then broadcasts the same object under GAME_INFO_USER, so
     * boards that read the cache see the new value.
     */
    public void refreshActInfo() {
        HttpController.getInstance().getWelfareActInfo(new HttpUtil.HttpCall<WelfareActInfoBean>() {
            @Override
            public void onSuccess(int code, WelfareActInfoBean data) {
                CacheHelper.getHelper().setWelfareBean(data);
                DisplayBoardManager.getInstance().sendMsgAll(Constant.GAME_INFO_USER, data);
            }

            @Override
            public void onError(int code, String error) {
                Log.i("TAG", "onError: ");
            }
        });
    }

    /**
     * Sends the same request as refreshActInfo but uses only wechat_code. It stops when the code
     * is empty or the literal text "null". Otherwise it shows a binding dialog that displays the
     * public account name and this code.
     */
    public void getAccountUID(WeakReference<Context> context) {
        HttpController.getInstance().getWelfareActInfo(new HttpUtil.HttpCall<WelfareActInfoBean>() {
            @Override
            public void onSuccess(int code, WelfareActInfoBean data) {
                Logger.i("getWelfareActInfo WelfareActInfoBean " + data.toString());
                String wechat_code = data.wechat_code;
                if (wechat_code.equals("null") || wechat_code.isEmpty()) {
                    Logger.i("wechat_code is null!");
                    return;
                }
                // The page may be gone by the time the reply comes; the dialog keeps the context it shows on
                final Context ctx = context.get();
                if (ctx == null) {
                    return;
                }
                DialogUtils.showInputDialog(ctx,
                        ctx.getResources().getString(RHelper.string("sdk7477_dialog_bind_wx_title")),
                        "1.复制公众号\"示例游戏\"，前往微信搜索并关注；返回绑定说明复制下方的帐号ID，在公众号回复复制的帐号ID即可绑定；<br><br>" +
                                "2.奖励将通过公众号发放，取关将导致发放失败；",
                        ctx.getResources().getString(RHelper.string("sdk7477_dialog_bind_wx_warn")),
                        "前往微信",
                        CacheHelper.getHelper().getWeChatBindPublicAccount(), wechat_code, new DialogUtils.DialogButtonClickListener() {
                            @Override
                            public void sureButtonClick() {
                                // Launches the launcher activity of the package named in the
                                // component. NEW_TASK lets the start work even if ctx is not an
                                // activity.
                                Intent intent = new Intent(
                                        Intent.ACTION_MAIN);
                                ComponentName cmp = new ComponentName(
                                        "com.tencent.mm",
                                        "com.tencent.mm.ui.LauncherUI");
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                ctx.startActivity(intent);
                            }

                            @Override
                            public void cancelButtonClick() {

                            }
                        });

            }

            @Override
            public void onError(int code, String error) {
                Log.i("TAG", "onError: " + error);
            }
        });
    }

    /**
     * Two independent async requests: the coin refresh is fired first, and neither waits for the
     * other. Listeners receive USER_INFO true only after the new info is cached, and false on
     * error.
     */
    public void refreshUserInfo() {
        refreshGameCoin();
        HttpController.getInstance().getUserInfo(SPUtil.get("UID"), SPUtil.get("USER_NAME"), new HttpUtil.HttpCall<UserInfoBean>() {
            @Override
            public void onSuccess(int code, UserInfoBean data) {
                if (data == null) {
                    return;
                }
                CacheHelper.getHelper().setUserInfo(data);
                // An empty phone is not saved, so a previously stored PHONE value is kept.
                if (!TextUtils.isEmpty(data.phone)) {
                    SPUtil.save("PHONE", data.phone);
                }
                DisplayBoardManager.getInstance().sendMsgAll(Constant.USER_INFO, true);

                // The anti-addiction status is queried before the observer is registered and the
                // subject started. Each successful refresh registers the observer again.
                AntiAddictionHelper.getHelper().checkFromLogin(); //获取防沉迷状态
                AntiAddictionSubject.getInstance().register(antiAddictionObserver);
                AntiAddictionSubject.getInstance().start();
            }

            @Override
            public void onError(int code, String error) {
                DisplayBoardManager.getInstance().sendMsgAll(Constant.USER_INFO, false);


            }
        });
    }

    public void refreshGameCoin() {
        HttpController.getInstance().getGameCoin(new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                // Stores only coin_money, then tells listeners through GAME_COIN whether the
                // refresh worked.
                CacheHelper.getHelper().setGameCoin(data.coin_money);
                DisplayBoardManager.getInstance().sendMsgAll(Constant.GAME_COIN, true);

            }

            @Override
            public void onError(int code, String error) {
                DisplayBoardManager.getInstance().sendMsgAll(Constant.GAME_COIN, false);

            }
        });
    }

    /**
     * Needs cached user info. With a bound phone, the change-password board opens with TYPE 2 when
     * pwd_status is 0 and TYPE 1 for any other value; without one, the user is sent to bind a
     * phone first.
     */
    public void startResetPwd(boolean forgetPage) {
        if (forgetPage) {
            jumpToForgetPage();
        } else {
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            if (CacheHelper.getHelper().getUserInfo().isBindPhone()) {
                if (CacheHelper.getHelper().getUserInfo().pwd_status == 0) {
                    parameter.setIntParameter(Constant.TYPE, 2);
                } else {
                    parameter.setIntParameter(Constant.TYPE, 1);
                }
                DisplayBoardManager.getInstance().openDisplayBoard(mActivity, ChangePasswordDisplay.class, ChangePasswordDisplay.TAG, parameter);
            } else {
                DisplayBoardManager.getInstance().startDisplayBoard(mActivity, BindPhoneDisplay.class);
            }
        }
    }

    /**
     * Shows the forgot-password H5 page in WebActivity with its title bar enabled. The intent is
     * built from mActivity, which must already be set by init.
     */
    private void jumpToForgetPage() {
        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra(Constant.WEB_TITLE_ENABLE, true);
        intent.putExtra("WEB_URL", APIs.H5.FORGET_PASSWORD);
        mActivity.startActivity(intent);
    }

    /**
     * Also needs cached user info and a bound phone. coin_sec_pwd equal to 1 opens the reset
     * board; any other value opens the change board.
     */
    public void startResetPayPwd() {
        if (CacheHelper.getHelper().getUserInfo().isBindPhone()) {
            if (CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1) {
                DisplayBoardManager.getInstance().startDisplayBoard(mActivity, ResetPayPwdDisplay.class);
            } else {
                DisplayBoardManager.getInstance().startDisplayBoard(mActivity, ChangePayPasswordDisplay.class);
            }
        } else {
            DisplayBoardManager.getInstance().startDisplayBoard(mActivity, BindPhoneDisplay.class);
        }
    }

    /**
     * Each tag needs ten taps. For example, after nine taps on tag 1, countTip1 is 1 and a "one
     * more tap" toast shows. Past ten the value goes negative and no toast shows. The settings
     * board opens on the first tap where both counters are at least 10, and then both reset to 0.
     */
    public void cDebug(int configTag) {

        if (configTag == 1) {
            debugTapCount1++;
        }
        if (configTag == 2) {
            debugTapCount2++;
        }

        int countTip1 = 10 - debugTapCount1;
        int countTip2 = 10 - debugTapCount2;
        if (countTip1 == 1) {
            ToastHelper.show("还需点击1次");
        }
        if (countTip2 == 1) {
            ToastHelper.show("还需点击1次");
        }

        if (debugTapCount1 >= 10 && debugTapCount2 >= 10) {
            DisplayBoardManager.getInstance().startDisplayBoard(mActivity, SettingDisplayBoard.class);
            debugTapCount1 = 0;
            debugTapCount2 = 0;
        }
    }

    /**
     * Sends the request only when the cache says invite info is needed. A null reply or an error
     * leaves the cached invite values unchanged.
     */
    public void getInviteInfo() {
        if (CacheHelper.getHelper().isNeedGetInviteInfo()) {
            HttpController.getInstance().getInviteCode(new HttpUtil.HttpCall<InviteCodeBean>() {
                @Override
                public void onSuccess(int code, InviteCodeBean data) {
                    if (data != null) {
                        CacheHelper.getHelper().setInviteCode(data.getUser_code());
                        CacheHelper.getHelper().setInviteQrCode(data.getQr_code_url());
                        CacheHelper.getHelper().setInviteStatus(data.getInvite_status());
                    }
                }

                @Override
                public void onError(int code, String error) {

                }
            });
        }
    }

    /**
     * True only when the login flag is set and gameServiceBean names both a service and a role.
     */
    public boolean isValidUser() {
        return isLogin && !GameServiceBean.isNoneService(gameServiceBean) && !GameServiceBean.isNoneRole(gameServiceBean);
    }

    /**
     * False before init, and after the stored activity has started finishing or has been
     * destroyed.
     */
    public boolean isActive() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }
}
