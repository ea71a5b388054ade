/*
 * Account-and-password login form. On creation it looks up its widgets, wires the password
 * visibility toggle, the clickable user-protocol link and the buttons, then refills the fields
 * from the local record of the last logged-in UID. Pressing login checks the protocol box, the
 * account and the password before doLogin sends the request. On success, doLogin stores
 * credentials in SPUtil and LoginInfoDao, marks the SDK as logged in, notifies the game and closes
 * the login display. On failure it clears auto-login. A lazily built recent-account popup writes
 * back into the same two fields.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.popwindow.RecentAccountPopupWindow;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

public class AccountLoginView extends BaseView implements View.OnClickListener {
    TextView code_forget;

    public CheckBox cb_pwd;
    public CheckBox cb_login;
    public CheckBox cbProtocol;

    EditText login_input_account,login_input_pwd;

    //查看密码和最近账号
    public ImageView login_input_pwd_preview,ivRecentAccount;

    /**
     * Holds whether the password is currently shown in plain text. It starts hidden and flips
     * after each tap on the preview icon.
     */
    boolean showPwd = false;
    public LinearLayout llAccount;
    TextView login_user_protocol;

    View  login_btn_phone;

    /**
     * Created on first use in getRecentAccount, because it needs the measured width of llAccount.
     */
    private RecentAccountPopupWindow recentAccountPopupWindow;

    public AccountLoginView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_login_child_account");
    }

    @Override
    public void onCreate() {
        // initView must run first, because initStatus writes into the EditTexts that initView
        // looks up.
        initView();
        initStatus();
    }

    private void initStatus() {
        // doLogin stores this UID on success, so an empty value means no earlier login and the
        // fields stay blank. The record's password is the typed one only when remember-password
        // was checked at that login.
        String id = SPUtil.get("UID");
        if(!TextUtils.isEmpty(id)){
            LoginInfoDao dao = new LoginInfoDao( SDKConfig.getInternal().mActivity);
            LoginBean bean = dao.findToId(id);
            if(bean != null){
                login_input_account.setText(bean.username);
                login_input_pwd.setText(bean.pwd);
            }
        }
    }

    private void initView() {

        code_forget = (TextView) getLayoutView().findViewById(RHelper.id("code_forget"));
        cb_pwd = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_pwd"));
        cb_login = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_login"));
        cbProtocol = (CheckBox)getLayoutView(). findViewById(RHelper.id("cb_protocol"));
        //密码
        login_input_pwd =(EditText) getLayoutView().findViewById(RHelper.id("login_input_pwd"));

        //登录按钮
        login_btn_phone = getLayoutView().findViewById(RHelper.id("login_btn_phone"));

        login_input_account = (EditText)getLayoutView(). findViewById(RHelper.id("login_input_account"));

        login_input_pwd_preview = (ImageView) getLayoutView().findViewById(RHelper.id("login_input_pwd_preview"));

        llAccount = (LinearLayout)getLayoutView(). findViewById(RHelper.id("ll_account"));

        ivRecentAccount = (ImageView) getLayoutView().findViewById(RHelper.id("iv_recent_account"));

        login_input_pwd_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the EditText between masked and plain text and swaps the icon to match,
                // then flips showPwd.
                if (showPwd) {
                    //隐藏密码
                    login_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    login_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
                } else {
                    //显示密码
                    login_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    login_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
                }
                showPwd = !showPwd;
            }
        });


        // The protocol box starts checked unless the user_ticked_switch flag is true.
        cbProtocol.setChecked(!CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch());

        login_user_protocol = (TextView) getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        SpannableString spannableString = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));
        // Both spans cover index 7 to the end, so the first seven characters keep the default
        // colour and are not clickable. The resource string therefore needs at least seven
        // characters.
        spannableString.setSpan(
                new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))),
                7,
                spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                // The protocol page opens only when Util.isClickAllowed permits it.
                if (Util.isClickAllowed()) {
                    String url = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                    // A blank or whitespace-only policy URL from the cached app info falls back to
                    // APIs.H5.USER_PROTOCOL.
                    if (TextUtils.isEmpty(url.trim())) {
                        url = APIs.H5.USER_PROTOCOL;
                    }
                    Intent it = new Intent(context, WebActivity.class);
                    it.putExtra("WEB_TITLE_ENABLE",true);
                    it.putExtra("WEB_URL",url);
                    context.startActivity(it);
                }
            }
        },7,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_user_protocol.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableColorSpan.
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        // This view handles all three clicks itself and tells them apart by view id in onClick.
        login_btn_phone.setOnClickListener(this);
        code_forget.setOnClickListener(this);
        ivRecentAccount.setOnClickListener(this);
    }


    public String getAccount() {
        return login_input_account.getText().toString();
    }

    public String getPwd(){
        return login_input_pwd.getText().toString();
    }

    private void doLogin(){
        // The loading dialog is dismissed in both the success and the error callback.
        final Dialog loading = DialogUtils.createLoadingDialog(context);
        loading.show();
        HttpController.getInstance().accountLogin(getAccount(), getPwd(), new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, LoginBean data) {
                loading.dismiss();
                // Auto-login follows the checkbox after a success and is forced to false in
                // onError.
                SPUtil.save("AUTO_LOGIN",cb_login.isChecked());
                try{
                    LoginInfoDao dao = new LoginInfoDao( SDKConfig.getInternal().mActivity);
                    // The typed password is attached to the bean only when remember-password is
                    // checked, before the bean is inserted, so initStatus can refill it later.
                    if (cb_pwd.isChecked()) {
                        //选择记住密码，则把此次登录密码存储
                        data.pwd = getPwd();
                    }
                    dao.insert(data);
                }catch (Exception e){
                    LogUtils.e("数据库插入异常："+e.getMessage());
                }
                SPUtil.save("UID",data.uid);
                SPUtil.save("TOKEN",data.auth);
                SPUtil.save("USER_NAME",data.username);
                LoginResult result = new LoginResult();
                // The game receives tcpuid when it is non-empty and the plain uid otherwise. For
                // example, an empty tcpuid with uid "123" reports "123".
                result.setUid(TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
                result.setAuth(data.auth);
                result.setUsername(data.username);
                // The SDK login flag and anti-addiction status are updated before the game's login
                // notifier is called.
                SDKConfig.getInternal().isLogin = true;
                AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
                AnalysisHelper.getInstance().onAccountLogin(context, data.uid, data.username);
                //重置防沉迷时间
                AntiAddictionSubject.getInstance().resetTime();
                //更新游戏中的用户信息
                SDKConfig.getInternal().refreshUserInfo();
                //回调登录成功
                SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(result);
                if(CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()){
                    //显示悬浮窗
                    FloatHelper.getInstance().showFloatView(context);
                }
                //开启登录后的显示
                SDKConfig.getInternal().getAfterLoginNotice();
                //将账号保存至最近使用账号的列表，密码只在勾选记住密码时保存
                getRecentAccount().saveAccount(getAccount(), cb_pwd.isChecked() ? getPwd() : "");

                // The login display closes only after all the state updates and callbacks above
                // have run.
                DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);

                UserHelper.getInstance().startUserStatusTask();
            }

            @Override
            public void onError(int code, String msg) {
                //执行计时
                AntiAddictionSubject.getInstance().checkAndResetTime(code);
                //自动登录重置为false
                SPUtil.save("AUTO_LOGIN",false);
                loading.dismiss();
                ToastHelper.show(msg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The forgot-password link starts the password reset flow with true.
        if (id == code_forget.getId()) {
            SDKConfig.getInternal().startResetPwd(true);
        } else if (id == login_btn_phone.getId()) {
            //1: 检验是否同意了用户协议及隐私政策
            //2：检验账号，密码
            //3: 登录
            if (!cbProtocol.isChecked()) {
                ToastHelper.show("请勾选用户协议及保密协议");
                return;
            }
            if (TextUtils.isEmpty(getAccount())) {
                ToastHelper.show("账号不能为空");
                return;
            }
            if (TextUtils.isEmpty(getPwd())) {
                ToastHelper.show("密码不能为空");
                return;
            }
            if (getPwd().length() < 4) {
                ToastHelper.show("密码位数过少");
                return;
            }
            doLogin();
        }else if (id == ivRecentAccount.getId()) {
            getRecentAccount().show(llAccount);
        }
    }


    /**
     * Built once and reused, so the popup keeps the llAccount width measured on the first call.
     * Choosing an account fills both input fields.
     */
    private RecentAccountPopupWindow getRecentAccount() {
        if (recentAccountPopupWindow == null) {
            recentAccountPopupWindow = new RecentAccountPopupWindow(context,llAccount.getWidth());
            recentAccountPopupWindow.addAccountInfoListener(new RecentAccountPopupWindow.AccountInfoListener() {
                @Override
                public void onAccountChanged(String account, String pwd) {
                    login_input_account.setText(account);
                    login_input_pwd.setText(pwd);
                }
            });
        }
        return recentAccountPopupWindow;
    }

}
