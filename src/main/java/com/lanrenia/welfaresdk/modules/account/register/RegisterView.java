/*
 * Serves as the registration form inside the login board. It prefills the account and password
 * from the last saved login, or generates random ones, and validates input before registering.
 * When the cached regster_fcm switch is on, the entered data is forwarded to IDVerifyDisplay
 * instead of being sent directly. Otherwise doRegister calls the register API. On success it
 * persists the session to shared preferences, the login database and the recent-account list. It
 * then opens RegisterSuccessDisplay and closes LoginDisplay. onCreate must run initView before
 * initClick and initStatus, because those two use the views it looks up.
 */
package com.lanrenia.welfaresdk.modules.account.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.AccountInfo;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class RegisterView extends BaseView implements View.OnClickListener {

    public static String TAG = "RegisterView";
    public CheckBox cb_pwd;
    public CheckBox cb_login;
    public CheckBox cbProtocol;
    public View register_input_account_refresh;
    public View register_btn_phone;
    public ImageView register_input_pwd_preview;
    EditText register_input_pwd;
    EditText register_input_account;
    TextView login_user_protocol;
    /**
     * Tracks whether the password is currently shown as plain text. It starts false, so the first
     * tap on the preview icon reveals the password.
     */
    boolean showPwd = false;


    public RegisterView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_login_child_register");
    }

    @Override
    public void onCreate() {
        initView();
        initClick();
        initStatus();
    }

    /**
     * Prefills from the database only when a UID is stored and the DAO finds a matching record. In
     * every other case a fresh random password and username are generated.
     */
    private void initStatus() {
        String uid = SPUtil.get("UID");
        LoginBean loginData = null;
        if (!TextUtils.isEmpty(uid)) {
            loginData = new LoginInfoDao(SDKConfig.getInternal().mActivity).findToId(uid);
        }
        if (loginData != null) {
            register_input_account.setText(loginData.username);
            register_input_pwd.setText(loginData.pwd);
        } else {
            register_input_pwd.setText(getRandomPassword());
            register_input_account.setText(getRandomUsername());
        }
    }


    private void initClick() {
        register_input_account_refresh.setOnClickListener(this);
        register_btn_phone.setOnClickListener(this);
    }

    private void initView() {
        cb_pwd = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_pwd"));
        cb_login = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_login"));
        cbProtocol = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_protocol"));
        login_user_protocol = (TextView) getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        register_btn_phone = getLayoutView().findViewById(RHelper.id("register_btn_phone"));
        register_input_pwd_preview = (ImageView) getLayoutView().findViewById(RHelper.id("register_input_pwd_preview"));
        register_input_pwd = (EditText) getLayoutView().findViewById(RHelper.id("register_input_pwd"));
        // The account field is looked up by the login_input_account id and stored as
        // register_input_account.
        register_input_account = (EditText) getLayoutView().findViewById(RHelper.id("login_input_account"));
        register_input_account_refresh = getLayoutView().findViewById(RHelper.id("register_input_account_refresh"));
        SpannableString spannableString = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));
        // The protocol text is coloured from index 7 to its end, and the clickable span below
        // covers the same range. The first seven characters stay plain.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))), 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View view) {
                // Util.isClickAllowed gates the tap, so repeated taps are filtered before a second
                // web page is started.
                if (Util.isClickAllowed()) {
                    String policy_url = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                    // A blank or whitespace-only cached policy URL falls back to the built-in user
                    // protocol address.
                    if (TextUtils.isEmpty((policy_url.trim()))) {
                        policy_url = APIs.H5.USER_PROTOCOL;
                    }
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("WEB_TITLE_ENABLE", true);
                    intent.putExtra("WEB_URL", policy_url);
                    context.startActivity(intent);
                }
            }
        }, 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        login_user_protocol.setText(spannableString);
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());

        register_input_pwd_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showPwd) {
                    register_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
                } else {
                    register_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
                }
                showPwd = !showPwd;
            }
        });
        // The protocol box starts checked when the user_ticked switch is off and unchecked when it
        // is on. The user must tick it manually only in the latter case.
        cbProtocol.setChecked(CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch() ? false : true);
        // With welfare_reg_switch off, the refresh control is hidden, so generated credentials
        // cannot be regenerated.
        if (CacheHelper.getHelper().getSwitchInfoBean().getWelfare_reg_switch() == false) {
            register_input_account_refresh.setVisibility(View.GONE);
        }

    }

    // Four random letters followed by four random digits
    private String getRandomUsername() {
        // A plain Random is used for the name, while the password uses SecureRandom. A sample
        // result is KQZA0381.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String digits = "0123456789";
        for (int i = 0; i < 4; i++) {
            int number = random.nextInt(letters.length());
            String ch = letters.charAt(number) + "";
            sb.append(ch);
        }

        for (int i = 0; i < 4; i++) {
            int number = random.nextInt(digits.length());
            String ch = digits.charAt(number) + "";
            sb.append(ch);
        }

        return sb.toString();

    }


    // Four random letters followed by a four-digit number
    private String getRandomPassword() {
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 4; i++) {
            int number = random.nextInt(letters.length());
            String ch = letters.charAt(number) + "";
            sb.append(ch);
        }
        // nextInt(9000) yields 0 to 8999, so adding 1000 gives a four-digit number from 1000 to
        // 9999. A sample password is ABCD4821, always eight characters.
        int number = random.nextInt(9000) + 1000;
        return sb.toString() + number;
    }

    private String getAccount() {
        // Trimmed, so input of only spaces counts as empty in the checks below.
        return register_input_account.getText().toString().trim();
    }

    private String getPwd() {
        return register_input_pwd.getText().toString().trim();
    }


    @Override
    public void onClick(View view) {
        // Views are told apart by id, and each branch compares against the id of the view
        // registered in initClick.
        if (view.getId() == register_input_account_refresh.getId()) {
            register_input_pwd.setText(getRandomPassword());
            register_input_account.setText(getRandomUsername());
        } else if (view.getId() == register_btn_phone.getId()) {
            // The checks run in order: protocol ticked, account non-empty, password non-empty,
            // password at least four characters after trimming. The first failure shows a toast
            // and stops.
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
            if (getPwd().length()<4){
                ToastHelper.show("密码位数过少");
                return;
            }

            // When the switch is on, registration does not start here. The account, password and
            // both checkbox states go to IDVerifyDisplay, tagged with FROM set to this view's TAG.
            if (CacheHelper.getHelper().getSwitchInfoBean().getRegster_fcm()) {
                DisplayBoardParameter displayBoardParameter = new DisplayBoardParameter();
                displayBoardParameter.setStringParameter("FROM", TAG);
                displayBoardParameter.setStringParameter("ACCOUNT", getAccount());
                displayBoardParameter.setStringParameter("PASSWORD", getPwd());
                displayBoardParameter.setBooleanParameter("CB_AUTO_LOGIN", cb_login.isChecked());
                displayBoardParameter.setBooleanParameter("CB_REM_PASSWORD", cb_pwd.isChecked());
                displayBoardParameter.setBooleanParameter("is_addtiction", true);
                DisplayBoardManager.getInstance().openDisplayBoard(SDKConfig.getInternal().mActivity, IDVerifyDisplay.class,
                        IDVerifyDisplay.TAG, displayBoardParameter);
            } else {
                doRegister();
            }
        }
    }

    /**
     * Sent with the register request as they are. Nothing in this class assigns them.
     */
    String realName;
    String idCard;

    void doRegister() {
        Dialog dialog = DialogUtils.createLoadingDialog(context);
        dialog.show();
        // The loading dialog is dismissed first in both callbacks, so it closes whether the
        // request succeeds or fails.
        HttpController.getInstance().accountRegister(getAccount(), getPwd(), realName, idCard, new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int code, LoginBean data) {
                dialog.dismiss();
                // 保存在共享文件中
                SPUtil.save("AUTO_LOGIN", cb_login.isChecked());
                // 保存在DB
                try {
                    LoginInfoDao dao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
                    //保存密码，如果不打算让用户记住密码，请将它设置为空
                    if (cb_pwd.isChecked()) {
                        // The returned record keeps the entered password only when
                        // remember-password is checked.
                        data.pwd = getPwd();
                    }
                    dao.insert(data);
                } catch (Exception e) {
                    LogUtils.e("数据库插入异常：" + e.getMessage());
                    // If the database insert throws, the method returns after logging. UID, TOKEN
                    // and the login flag are not saved, and no success board opens.
                    return;
                }

                SPUtil.save("UID", data.uid);
                SPUtil.save("TOKEN", data.auth);

                SPUtil.save("USER_NAME", data.username);
                SDKConfig.getInternal().isLogin = true;
                AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.REGISTER);
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                // Both fields are sent as plain strings. For example, an empty tcpuid with uid 100
                // passes 100 as ID.
                parameter.setStringParameter("ID", TextUtils.isEmpty(data.tcpuid) ? data.uid : data.tcpuid);
                parameter.setStringParameter("NAME", data.username);
                // The password is always passed to the success screen for display, even when
                // remember-password is unchecked.
                parameter.setStringParameter("DATA", getPwd());
                SDKConfig.getInternal().refreshUserInfo();
                // 密码只在勾选记住密码时存入最近账号列表
                saveAccount(getAccount(), cb_pwd.isChecked() ? getPwd() : "");
                //上报注册
                AnalysisHelper.getInstance().onRegister(context, data.uid, data.username);
                // Opened after TOKEN is saved above, because RegisterSuccessDisplay reads TOKEN
                // from preferences when it reports the login.
                DisplayBoardManager.getInstance().openDisplayBoard(context, RegisterSuccessDisplay.class, RegisterSuccessDisplay.TAG, parameter);
                SDKConfig.getInternal().getAfterLoginNotice();
                // LoginDisplay is closed last, after the success board is already open.
                DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
            }

            @Override
            public void onError(int code, String msg) {
                dialog.dismiss();
                ToastHelper.show(msg);
            }
        });

    }


    /**
     * 获取最近登录的账户
     */
    private List<AccountInfo> getRecentAccount() {
        // The list is stored as a JSON string under recent_account. When that value is absent or
        // parses to null, an empty list is returned.
        String str = SPUtil.get("recent_account");
        List<AccountInfo> list = new Gson().fromJson(str, new TypeToken<List<AccountInfo>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 保存账户到最近账户列表的首位
     */
    public void saveAccount(String account, String pwd) {
        List<AccountInfo> recentAccount = getRecentAccount();
        // An empty account leaves the stored list unchanged.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        Iterator<AccountInfo> iterator = recentAccount.iterator();
        while (iterator.hasNext()) {
            AccountInfo info = iterator.next();
            // Only the first entry with the same account is removed, and the loop stops there.
            if (info.getAccount().equals(account)) {
                iterator.remove();
                break;
            }
        }
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccount(account);
        accountInfo.setPassword(pwd);
        // The new entry goes to the front, so stored list [B, A] becomes [A, B] after saving A,
        // and saving C gives [C, B, A].
        recentAccount.add(0, accountInfo);
        // The whole list is re-serialized and overwrites the previous value under recent_account.
        SPUtil.save("recent_account", new Gson().toJson(recentAccount));
    }

}
