/*
 * Shows the auto-login board, waits three seconds, then either signs in again with credentials
 * saved on the device or falls back to the manual login board. onCreate looks up the saved record
 * by the stored UID. If one exists, a delayed task closes this board and calls autoLogin, unless
 * the view's isChangeAccount flag was set by the switch-account button. Otherwise it shows a
 * failure toast and opens LoginDisplay. autoLogin sends the saved username and password through
 * HttpController; its success callback stores the session in SPUtil, reports a LoginResult to the
 * login notifier and starts follow-up tasks, while its error callback opens LoginDisplay.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

public class AutoLoginDisplay extends DisplayBoard<AutoLoginView>{
    public static String TAG = AutoLoginDisplay.class.getSimpleName();

    @Override
    public String getTAG() {
        return TAG;
    }

    private AutoLoginView view;

    public AutoLoginDisplay(Context mActivity) {
        super(mActivity);
    }

    @Override
    public AutoLoginView bindBaseView() {
        // The view is created lazily once and then reused until onDestroy clears the field.
        if (view == null) {
            view = new AutoLoginView(getOwnerActivity());
        }
        return view;
    }

    @Override
    public void onCreate() {
        //查询数据库账号密码
        final LoginBean loginBean = new LoginInfoDao(SDKConfig.getInternal().mActivity).findToId(SPUtil.get("UID"));
        if (loginBean != null){
            // new Handler() binds to the Looper of the thread running onCreate; the 3000 ms delay
            // keeps the board on screen so the switch-account button can be pressed before any
            // request starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    // If switch account was pressed during the delay, the LoginDisplay opened by
                    // that button is left in place and no request is sent.
                    if (!getBaseView().isChangeAccount) {
                        autoLogin(loginBean.username,loginBean.pwd);
                    }
                }
            },3000);
        } else{
            // With no saved record for the stored UID, the board still stays for 3000 ms and is
            // then replaced by LoginDisplay on the main Looper.
            ToastHelper.show("自动登录失败");
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                    DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), LoginDisplay.class);
                }
            },3000);
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    private void autoLogin(String userName,String password){
        HttpController.getInstance().autoLogin(userName, password, new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, final LoginBean bean) {
                //保存状态
                SPUtil.save("AUTO_LOGIN",true);
                //修改账号变更信息
                new LoginInfoDao(SDKConfig.getInternal().mActivity).updateForKey(bean.uid,"username",bean.username);
                // The UID saved here is the key the next onCreate passes to findToId to load the
                // saved credentials.
                SPUtil.save("UID",bean.uid);
                SPUtil.save("TOKEN",bean.auth);
                SPUtil.save("USER_NAME",bean.username);
                //登录信息
                LoginResult loginResult = new LoginResult();
                // The uid reported to the game prefers tcpuid: TextUtils.isEmpty treats null and
                // "" alike, so uid "100" with tcpuid "" gives "100", while a non-empty tcpuid
                // replaces it.
                loginResult.setUid(TextUtils.isEmpty(bean.tcpuid) ? bean.uid : bean.tcpuid);
                loginResult.setAuth(bean.auth);
                loginResult.setUsername(bean.username);
                SDKConfig.getInternal().isLogin = true;
                AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
                SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
                // The floating ball appears only when the cached switch info enables it.
                if(CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()){
                    FloatHelper.getInstance().showFloatView(getOwnerActivity());
                }

                AnalysisHelper.getInstance().onAccountLogin(getContext(), bean.uid, bean.username);
                //防沉迷处理
                AntiAddictionSubject.getInstance().resetTime();

                SDKConfig.getInternal().refreshUserInfo();
                SDKConfig.getInternal().getAppInfo();
                SDKConfig.getInternal().getAfterLoginNotice();
                //保存登录返回参数
                SPUtil.save("login_content",new Gson().toJson(bean));
                // 关闭自动登录
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
                UserHelper.getInstance().startUserStatusTask();
            }
            @Override
            public void onError(int code, String message) {
                // On failure the server message is shown and the code goes to the anti-addiction
                // check. AUTO_LOGIN is then stored as false, and the manual login board is opened
                // before this board is closed.
                ToastHelper.show(message);
                //错误码处理
                AntiAddictionSubject.getInstance().checkAndResetTime(code);
                //保存状态
                SPUtil.save("AUTO_LOGIN",false);
                DisplayBoardManager.getInstance().startDisplayBoard(getOwnerActivity(), LoginDisplay.class);
                // 关闭自动登录
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        });
    }
}
