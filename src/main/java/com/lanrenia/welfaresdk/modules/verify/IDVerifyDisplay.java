/*
 * Runs the real-name verification screen, which takes one of two paths depending on the FROM
 * parameter. When opened from registration, it carries the account, password and checkbox choices,
 * and submitting registers a new account with the name and ID number. Otherwise, submitting binds
 * the ID to the current account. If the cached captcha switch is on, the image captcha board opens
 * first and replies via onNewMsg under "PIC_CODE", with the typed code under "DATA"; only then is
 * a request sent. A successful registration stores login data, moves the account to the head of
 * the recent-accounts list, opens the success board and closes the login board and this one.
 */
package com.lanrenia.welfaresdk.modules.verify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AccountInfo;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.register.RegisterSuccessDisplay;
import com.lanrenia.welfaresdk.modules.account.register.RegisterView;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  实名认证
 */

public class IDVerifyDisplay extends DisplayBoard<IDVerifyView> {

    public static String TAG = "IDVerifyDisplay";
    /**
     * Tag of the board that opened this one. It is never null after onCreate, because the default
     * is an empty string.
     */
    String fromTag;

    // 用于注册账号
    String account;
    String password;
    /**
     * These boxed Booleans stay null unless FROM was the register view. doRegister unboxes them,
     * so it must only run on that path.
     */
    Boolean cAutoLogin;
    Boolean cRemPassword;

    public IDVerifyDisplay(Context context) {
        super(context);
    }

    @Override
    public IDVerifyView bindBaseView() {
        // "is_addtiction" only decides which form of title bar the view sets up.
        return new IDVerifyView(getOwnerActivity(), getParameter().getBooleanParameter("is_addtiction", false));
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void onCreate() {

        fromTag = getParameter().getStringParameter("FROM", "");
        // The registration fields are filled only on this branch, which is the same test that
        // routes submission to doRegister.
        if(fromTag.equals(RegisterView.TAG)){
            account = getParameter().getStringParameter("ACCOUNT", "");
            password = getParameter().getStringParameter("PASSWORD", "");
            cAutoLogin = getParameter().getBooleanParameter("CB_AUTO_LOGIN", false);
            cRemPassword = getParameter().getBooleanParameter("CB_REM_PASSWORD", false);

        }

        getBaseView().btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view trims both fields, so input made only of spaces counts as empty and
                // blocks submission.
                if(TextUtils.isEmpty(getBaseView().getRealName())){
                    ToastHelper.show("姓名不能为空");
                    return;
                }
                if(TextUtils.isEmpty(getBaseView().getIdNum())){
                    ToastHelper.show("证件号不能为空");
                    return;
                }

                // With the captcha switch on, the request waits for the captcha board's reply in
                // onNewMsg. The FROM tag tells that board where to send the reply.
                if(CacheHelper.getHelper().getSwitchInfoBean() != null && CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {
                    DisplayBoardParameter parameter = new DisplayBoardParameter();
                    parameter.setStringParameter("FROM", TAG);
                    DisplayBoardManager.getInstance().openDisplayBoard(getOwnerActivity(), ImageVerifyDisplay.class, ImageVerifyDisplay.TAG, parameter);

                }else {
                    if (fromTag.equals(RegisterView.TAG)) {
                        doRegister(getBaseView().getIdNum(), getBaseView().getRealName());
                    } else {
                        // Without the captcha step, the bind request carries an empty code.
                        bindIdCard(getBaseView().getIdNum(), getBaseView().getRealName(), "");
                    }
                }
            }
        });

    }

    @Override
    public void onNewMsg(String key, Object data) {
        super.onNewMsg(key, data);
        if("PIC_CODE".equals(key)){
            // The result is read from this board's parameters under the same key, and false shows
            // the captcha error toast.
            if(getParameter().getBooleanParameter(key, false)){
                if (fromTag.equals(RegisterView.TAG)) {
                    // Registration does not forward the captcha code; only the bind path passes on
                    // the "DATA" value.
                    doRegister(getBaseView().getIdNum(), getBaseView().getRealName());
                } else {
                    bindIdCard(getBaseView().getIdNum(), getBaseView().getRealName(), getParameter().getStringParameter("DATA", null));
                }
            }else{
                ToastHelper.show("图形验证码错误");
            }
        }
    }



    @Override
    public void onDestroy() {

    }

    /**
     * On success, user info is refreshed and the board closes. On failure, the server message is
     * shown and the form stays open for another try.
     */
    void bindIdCard(String id_card, String realname, String pic_code){
        HttpController.getInstance().bindIdCard(id_card, realname, pic_code, new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int code, PublicBean data) {
                ToastHelper.show("实名认证成功");
                SDKConfig.getInternal().refreshUserInfo();
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }


    /**
     * Sends the account and password captured in onCreate together with the entered name and ID
     * number.
     */
    void doRegister(String id_card, String realname){
        HttpController.getInstance().accountRegister(account, password, realname, id_card, new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, LoginBean data) {
                SPUtil.save("AUTO_LOGIN",cAutoLogin);


                // A database failure is only logged, so the preference writes, login flag and
                // screen changes after it still run.
                try {
                    // 存入数据库
                    LoginInfoDao mDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                    // The password goes into the stored record only when remember-password was
                    // ticked.
                    if (cRemPassword) {
                        data.pwd = password;
                    }
                    mDao.insert(data);

                } catch (Exception e) {
                    LogUtils.e("数据库插入异常：" + e.getMessage());
                }

                SPUtil.save("UID", data.uid);
                SPUtil.save("TOKEN", data.auth);
                SPUtil.save("USER_NAME", data.username);

                SDKConfig.getInternal().isLogin = true;

                AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.REGISTER);

                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // The success board gets tcpuid when it is non-empty and uid otherwise, plus the
                // username and the password.
                parameter.setStringParameter("ID", TextUtils.isEmpty(data.tcpuid) ?data.uid: data.tcpuid);
                parameter.setStringParameter("NAME", data.username);
                parameter.setStringParameter("DATA", password);
                SDKConfig.getInternal().refreshUserInfo();

                //保存最近登录的账号，密码只在勾选记住密码时保存
                saveAccount(account, cRemPassword ? password : "");
                AnalysisHelper.getInstance().onRegister(SDKConfig.getInternal().mActivity, data.uid, data.username);
                DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, RegisterSuccessDisplay.class, RegisterSuccessDisplay.TAG, parameter);


                SDKConfig.getInternal().getAfterLoginNotice();


                // These boards are closed after the success board has been opened, so registration
                // ends on the success board.
                DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
                DisplayBoardManager.getInstance().closeDisplayBoard(TAG);

            }

            @Override
            public void onError(int code, String msg) {
                ToastHelper.show(msg);
            }
        });
    }

    /**
     * Recent accounts are stored as a JSON list under "recent_account". A missing value makes Gson
     * return null, which becomes an empty list.
     */
    private List<AccountInfo> getRecentAccount() {
        List<AccountInfo> accountlist = new Gson().fromJson(SPUtil.get("recent_account"), new TypeToken<List<AccountInfo>>(){}.getType());

        if (accountlist==null){
            accountlist = new ArrayList<>();
        }

        return accountlist;
    }

    /**
     * Moves the account to the front: the first entry with the same account is removed, and a new
     * entry goes in at index 0. For example, saving a over [b, a, c] gives [a, b, c] with a's new
     * password. An empty account returns before anything is written.
     */
    public void saveAccount(String account , String password) {
        List<AccountInfo> accountInfoList = getRecentAccount();
        if (TextUtils.isEmpty(account)){
            return;
        }


        Iterator<AccountInfo> iterator = accountInfoList.iterator();
        while (iterator.hasNext()) {
            AccountInfo info = iterator.next();
            if (info.getAccount().equals(account)) {
                iterator.remove();
                break;
            }
        }

        AccountInfo info = new AccountInfo();
        info.setAccount(account);
        info.setPassword(password);
        accountInfoList.add(0,info);
        SPUtil.save("recent_account",new Gson().toJson(accountInfoList));
    }
}
