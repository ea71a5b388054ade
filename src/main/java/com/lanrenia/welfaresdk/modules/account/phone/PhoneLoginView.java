/*
 * Drives the phone-number login screen, which offers SMS-code login, password login and WeChat
 * login. The layout is bound by bindLayout, then onCreate looks up the widgets and wires every
 * clickable one to the single onClick dispatcher. SMS login validates the phone number, may first
 * open the image-verify board, and calls sendSMS, whose success opens the SMS-verify board.
 * setVerifyResult and setSMSCode are the public entry points that take those results, and
 * setSMSCode ends in loginPwdPhone, as does password login. WeChat login goes through TposHelper,
 * then wxLogin, then saveThirdLoginData. Both save paths persist the account, publish the login
 * result and close the login board; the isPwdLogin and showPwd flags hold the toggle states
 * between clicks.
 */
package com.lanrenia.welfaresdk.modules.account.phone;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.data.bean.LoginBean;
import com.lanrenia.welfaresdk.data.bean.PublicBean;
import com.lanrenia.welfaresdk.data.db.LoginInfoDao;
import com.lanrenia.welfaresdk.helper.AnalysisHelper;
import com.lanrenia.welfaresdk.helper.AntiAddictionHelper;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.FloatHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.helper.UserHelper;
import com.lanrenia.welfaresdk.helper.antiaddiction.AntiAddictionSubject;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.areacode.AreaCodeDisplay;
import com.lanrenia.welfaresdk.modules.verify.ImageVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.SMSVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;
import com.lanrenia.welfaresdk.utils.Util;
import com.lanrenia.welfaresdk.widget.ClickableColorSpan;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

/**
 *
 * 文件描述：拆分页面
 */
public class PhoneLoginView extends BaseView implements View.OnClickListener {

    /**
     * Eye icon that switches the password field between masked and plain text; its icon follows
     * showPwd.
     */
    public ImageView register_input_pwd_preview;
    /**
     * Container for the password field, shown only while isPwdLogin is true.
     */
    private FrameLayout login_input_pwd_ly;
    public EditText login_input_pwd;
    public ImageView ivWx;
    public Button login_btn_pwd;
    TextView login_select_pwd;
    public EditText login_input_phone;
    public Button login_btn_phone;
    TextView login_user_protocol;
    TextView areaCode;
    private CheckBox cbProtocol;

    public PhoneLoginView(Activity context) {
        super(context);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_login_child_phone");
    }


    @Override
    public void onCreate() {
        initView();
        initClick();
    }

    private void initClick() {
        login_btn_phone.setOnClickListener(this);
        login_select_pwd.setOnClickListener(this);
        login_btn_pwd.setOnClickListener(this);
        register_input_pwd_preview.setOnClickListener(this);
        areaCode.setOnClickListener(this);
        ivWx.setOnClickListener(this);
    }


    /**
     * Must run before initClick, because initClick calls setOnClickListener on every field
     * assigned here.
     */
    private void initView() {
        register_input_pwd_preview = (ImageView) getLayoutView().findViewById(RHelper.id("register_input_pwd_preview"));
        login_input_pwd_ly = (FrameLayout) getLayoutView().findViewById(RHelper.id("login_input_pwd_ly"));
        login_input_pwd = (EditText) getLayoutView().findViewById(RHelper.id("login_input_pwd"));
        cbProtocol = (CheckBox) getLayoutView().findViewById(RHelper.id("cb_protocol"));
        login_btn_pwd = (Button) getLayoutView().findViewById(RHelper.id("login_btn_pwd"));
        login_select_pwd = (TextView) getLayoutView().findViewById(RHelper.id("login_select_pwd"));
        login_input_phone = (EditText) getLayoutView().findViewById(RHelper.id("login_input_phone"));
        login_btn_phone = (Button) getLayoutView().findViewById(RHelper.id("login_btn_phone"));
        login_user_protocol = (TextView) getLayoutView().findViewById(RHelper.id("login_user_protocol"));
        areaCode = (TextView) getLayoutView().findViewById(RHelper.id("area_code"));
        ivWx = getImageView("iv_wx");
        // "off".equals also copes with a null switch value, so the WeChat icon is hidden only for
        // the exact value "off".
        if ("off".equals(CacheHelper.getHelper().getSwitchInfoBean().getWechat_login_switch())) { //微信登录接口是否开启 on->开启  off->关闭
            ivWx.setVisibility(View.GONE);
        }
        // The flag is inverted: a true user_ticked_switch leaves the protocol box unchecked, so
        // the user must tick it before any login button works.
        cbProtocol.setChecked(!CacheHelper.getHelper().getSwitchInfoBean().getUser_ticked_switch());
        SpannableString spanStr = new SpannableString(context.getResources().getString(RHelper.string("sdk7477_login_user_protocol")));
        // The colour starts at index 7 and runs to the end, so the first seven characters keep the
        // TextView's default colour.
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary"))), 7, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable span covers the same index 7 to end range as the colour span, so only the
        // coloured part opens the policy page.
        spanStr.setSpan(new ClickableColorSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent;
                // When Util.isClickAllowed() returns false, this tap on the policy link is
                // dropped.
                if (!Util.isClickAllowed()) {
                    return;
                }
                String url = CacheHelper.getHelper().getAppInfo().getPolicy_url();
                // 获取服务器返回地址，如果为空则加载本地地址
                if (TextUtils.isEmpty(url.trim())) {
                    url = APIs.H5.USER_PROTOCOL;
                }
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("WEB_TITLE_ENABLE", true);
                intent.putExtra("WEB_URL", url);
                context.startActivity(intent);
            }
        }, 7, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_user_protocol.setText(spanStr);
        // Without LinkMovementMethod the ClickableColorSpan above would get no click events.
        login_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 图形验证设置返回结果
     *
     * @param result
     * @param token
     */
    public void setVerifyResult(boolean result, String token) {
        // A failed image check does nothing; a passed one sends the SMS with the returned token as
        // the captcha.
        if (result) {
            sendSMS(token);
        }
    }

    /**
     * 快捷登录设置返回结果
     *
     * @param smsCode
     */
    public void setSMSCode(String smsCode) {
        // Submits in "code" mode; loginPwdPhone still reads the password field, whose content is
        // not used by this mode's checks.
        loginPwdPhone("code", smsCode);
    }

    /**
     * @Description: 获取手机号码
     */
    private String getPhoneNum() {
        return login_input_phone.getText().toString();
    }

    /**
     * @Description: 获取密码
     */
    private String getPwd() {
        return login_input_pwd.getText().toString();
    }

    /**
     * false means SMS-code mode; each tap on login_select_pwd flips it and swaps which button is
     * visible.
     */
    boolean isPwdLogin = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The label shows the mode the tap would switch to, and the password box and button appear
        // only in password mode.
        if (v.getId() == login_select_pwd.getId()) {//切换用密码登录还是快捷登录
            isPwdLogin = !isPwdLogin;
            if (isPwdLogin) {
                //密码登录，密码输入框显示，快捷登录按钮隐藏，密码登录按钮显示
                login_select_pwd.setText(context.getString(RHelper.string("sdk7477_login_phone_code_pwd")));
                login_btn_phone.setVisibility(View.GONE);
                login_input_pwd_ly.setVisibility(View.VISIBLE);
                login_btn_pwd.setVisibility(View.VISIBLE);
            } else {
                login_select_pwd.setText(context.getString(RHelper.string("sdk7477_login_phone_pwd")));
                //密码登录，密码输入框隐藏，快捷登录按钮显示，密码登录按钮隐藏
                login_input_pwd_ly.setVisibility(View.GONE);
                login_btn_pwd.setVisibility(View.GONE);
                login_btn_phone.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == login_btn_phone.getId()) {//快捷登录
            // The checks run in order (protocol ticked, non-empty, LxcStringUtils.isPhone, at
            // least 8 characters) and the first failure shows its toast and stops. A 7-character
            // value that passes isPhone is still rejected by the length check.
            if (!cbProtocol.isChecked()) {
                ToastHelper.show("请勾选用户协议及保密协议");
                return;
            }
            if (TextUtils.isEmpty(getPhoneNum())) {
                ToastHelper.show("手机号码不能为空");
                return;
            }
            if (!LxcStringUtils.isPhone(getPhoneNum())) {
                ToastHelper.show("手机号码不能包含其他字符");
                return;
            }
            if (getPhoneNum().length() < 8) {//点击快捷登录时，判断手机号码长度是否足够
                ToastHelper.show("请输入正确手机号");
                return;
            }

            // FROM carries LoginDisplay.TAG to the image-verify board.
            DisplayBoardParameter parameter = new DisplayBoardParameter();
            parameter.setStringParameter("FROM",LoginDisplay.TAG);
            //开拓接口是否开启图形验证码：true -> 开启，false -> 关闭
            if (CacheHelper.getHelper().getSwitchInfoBean() != null && CacheHelper.getHelper().getSwitchInfoBean().getCaptcha_switch()) {
                DisplayBoardManager.getInstance().openDisplayBoard(context, ImageVerifyDisplay.class,ImageVerifyDisplay.TAG,parameter);
            } else {
                sendSMS("");
            }
        } else if (v.getId() == register_input_pwd_preview.getId()) {
            // showPwd holds the state before this tap: true means the text is shown now, so this
            // tap masks it again, then the flag flips.
            if (showPwd) {
                login_input_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_hide"));
            } else {
                login_input_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                register_input_pwd_preview.setImageResource(RHelper.drawable("sdk7477_ic_pass_reveal"));
            }
            showPwd = !showPwd;
        } else if (v.getId() == login_btn_pwd.getId()) {//密码登录
            // Password login repeats the phone checks and adds two password rules: it must not be
            // empty and must be at least 4 characters, so "abc" is rejected.
            if (!cbProtocol.isChecked()) {
                ToastHelper.show("请勾选用户协议及保密协议");
                return;
            }
            if (TextUtils.isEmpty(getPhoneNum())) {
                ToastHelper.show("手机号码不能为空");
                return;
            }
            if (!LxcStringUtils.isPhone(getPhoneNum())) {
                ToastHelper.show("手机号码不能包含其他字符");
                return;
            }
            if (getPhoneNum().length() < 8) {
                ToastHelper.show("请输入正确手机号");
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
            // A null code marks password mode; the typed password is read inside loginPwdPhone.
            loginPwdPhone("pwd", null);
        } else if (v.getId() == areaCode.getId()) {
            // Opens the area-code picker board; the label changes only through setAreaCode.
            DisplayBoardManager.getInstance()
                    .startDisplayBoard(context, AreaCodeDisplay.class);
        } else if (id == ivWx.getId()) {
            // WeChat login needs only the ticked protocol box and reads neither the phone nor the
            // password field.
            if (!cbProtocol.isChecked()) {
                ToastHelper.show("请勾选用户协议及保密协议");
                return;
            }
            login(TposHelper.Type.WECHAT);
        }
    }

    /**
     * false means the password is masked, which is the starting state.
     */
    boolean showPwd = false;

    /**
     * Each TposHelper callback posts its work to the UI thread of SDKConfig's activity before it
     * shows a toast or starts the next request.
     */
    private void login(TposHelper.Type type) {
        LoginRequestBody requestData = new LoginRequestBody();
        requestData.setActivity(context);
        TposHelper.getInstance().login(type, requestData, new LoginCallback() {
            @Override
            public void onLoginSuccess(final TposLoginResponse tposLoginResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the WeChat type is handled, so a success for any other type does
                        // nothing.
                        if (type == TposHelper.Type.WECHAT) {
                            getUserInfo(type, tposLoginResponse.wxCode);
                        }
                    }
                });
            }

            @Override
            public void onLoginCancel(final BaseResponse baseResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancel and error give the same result: the response's errorMessage is
                        // shown as a toast.
                        ToastHelper.show(baseResponse.errorMessage);
                    }
                });
            }

            @Override
            public void onLoginError(final BaseResponse baseResponse) {
                SDKConfig.getInternal().mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.show(baseResponse.errorMessage);
                    }
                });
            }
        });
    }

    /**
     * Sends the WeChat code to the server for an SDK LoginBean; saving happens only on success,
     * and an error just shows its message.
     */
    private void getUserInfo(TposHelper.Type type, String code) {
        if (type == TposHelper.Type.WECHAT) {
            HttpController.getInstance().wxLogin(code, new HttpUtil.HttpCall<LoginBean>() {
                @Override
                public void onSuccess(int statusCode, LoginBean loginBean) {
                    saveThirdLoginData(loginBean);
                }

                @Override
                public void onError(int statusCode, String msg) {
                    ToastHelper.show(msg);
                }
            });
        }
    }

    /**
     * The "phonecode" purpose, the area code without its plus sign and the phone field are sent;
     * the captcha is empty when no image check ran.
     */
    public void sendSMS(String _captcha) {
        HttpController.getInstance().sendSMS(getAreaCode(), getPhoneNum(), _captcha, "phonecode", new HttpUtil.HttpCall<PublicBean>() {
            @Override
            public void onSuccess(int statusCode, PublicBean data) {
                // The phone and area code are read again when the response arrives, so edits made
                // while the request was pending go to the SMS board; FLAG is fixed at 1.
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setStringParameter("DATA", getPhoneNum());
                parameter.setStringParameter("AREA_CODE", getAreaCode());
                parameter.setIntParameter("FLAG", 1);
                DisplayBoardManager.getInstance().openDisplayBoard(context,
                        SMSVerifyDisplay.class,
                        SMSVerifyDisplay.TAG,
                        parameter);
            }

            @Override
            public void onError(int statusCode, String msg) {
               ToastHelper.show(msg);
            }
        });
    }

    /**
     * Turns the label text into the digits the server wants, so "+86" gives "86"; text without a
     * leading plus gives "".
     */
    private String getAreaCode() {
        String currentCode = areaCode.getText().toString().trim();
        if (!TextUtils.isEmpty(currentCode) && currentCode.startsWith("+")) {
            return currentCode.substring(1);
        }
        return "";
    }

    /**
     * Static, so the last chosen code is shared by every instance of this view; getAreaCode reads
     * the label, not this field.
     */
    public static String AREA_CODE = "86";

    /**
     * Empty or null codes are ignored; "852" is stored and shown as "+852".
     */
    public void setAreaCode(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            AREA_CODE = countryCode;
            areaCode.setText(String.format("+%s", AREA_CODE));
        }
    }

    /**
     * 密码/快捷登录
     */
    private void loginPwdPhone(String current_submit, String phonecode) {
        // current_submit is "pwd" or "code"; the phone and password are read from the fields when
        // the request is sent.
        HttpController.getInstance().loginPhone(current_submit, getPhoneNum(), phonecode, getPwd(), new HttpUtil.HttpCall<LoginBean>() {
            @Override
            public void onSuccess(int statusCode, LoginBean loginBean) {
                saveLoginData(loginBean);
            }

            @Override
            public void onError(int statusCode, String msg) {
                // The status code goes to the anti-addiction timer check before the server message
                // is shown.
                AntiAddictionSubject.getInstance().checkAndResetTime(statusCode);
                ToastHelper.show(msg);
            }
        });
    }

    /**
     * Persists a phone login and then hands the session to the rest of the SDK.
     */
    private void saveLoginData(LoginBean bean) {
        SPUtil.save("AUTO_LOGIN", true);
        LoginInfoDao infoDao;
        //保存用户到本地
        try {
            infoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            // The typed password is stored with the account; in SMS mode this is whatever the
            // password field holds, often "".
            bean.pwd = getPwd();
            infoDao.insert(bean);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }

        SPUtil.save("UID", bean.uid);
        SPUtil.save("TOKEN", bean.auth);
        SPUtil.save("USER_NAME", bean.username);
        // Only the phone path saves PHONE, taken from the field as it is now.
        SPUtil.save("PHONE", getPhoneNum());
        LoginResult loginResult = new LoginResult();
        // The caller sees tcpuid when it is non-empty, otherwise uid: uid "7", tcpuid "" gives
        // "7", and tcpuid "t9" gives "t9".
        loginResult.setUid(TextUtils.isEmpty(bean.tcpuid) ? bean.uid : bean.tcpuid);
        loginResult.setAuth(bean.auth);
        loginResult.setUsername(bean.username);

        // The login flag and anti-addiction status are set before the login notifier fires, and
        // the login board is closed only after the notifier and the optional float ball.
        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
        // Analytics gets tcpuid here, while the WeChat path passes uid.
        AnalysisHelper.getInstance().onLoginByPhone(context, bean.tcpuid, bean.username);
        AntiAddictionSubject.getInstance().resetTime();
        SDKConfig.getInternal().refreshUserInfo();//邦定用户信息，可以做相应的回调通知
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        // The float ball is shown only when the server switch allows it.
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);
        }
        SDKConfig.getInternal().getAfterLoginNotice();
        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
        UserHelper.getInstance().startUserStatusTask();
    }

    /**
     * Same steps as saveLoginData, but it stores an empty password, saves no PHONE, passes uid to
     * analytics and does not reset the anti-addiction time.
     */
    private void saveThirdLoginData(LoginBean bean) {
        LoginInfoDao infoDao;
        //保存用户到本地
        try {
            infoDao = new LoginInfoDao(SDKConfig.getInternal().mActivity);
            //微信登录没有密码，密码框里的字不属于这个账号
            bean.pwd = "";
            infoDao.insert(bean);
        } catch (Exception e) {
            LogUtils.e("数据库插入异常：" + e.getMessage());
        }

        SPUtil.save("UID", bean.uid);
        SPUtil.save("AUTO_LOGIN", true);
        SPUtil.save("TOKEN", bean.auth);
        SPUtil.save("USER_NAME", bean.username);
        LoginResult loginResult = new LoginResult();
        // The same choice as the phone path: a non-empty tcpuid wins over uid.
        loginResult.setUid(TextUtils.isEmpty(bean.tcpuid) ? bean.uid : bean.tcpuid);
        loginResult.setAuth(bean.auth);
        loginResult.setUsername(bean.username);

        SDKConfig.getInternal().isLogin = true;
        AntiAddictionHelper.getHelper().setStatus(AntiAddictionHelper.LoginStatus.LOGIN);
        AnalysisHelper.getInstance().onLoginByPhone(context, bean.uid, bean.username);
        SDKConfig.getInternal().refreshUserInfo();//邦定用户信息，可以做相应的回调通知
        SDKYXNotifier.getInstance().getLoginNotifier().onSuccess(loginResult);
        if (CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball()) {
            FloatHelper.getInstance().showFloatView(context);
        }
        SDKConfig.getInternal().getAfterLoginNotice();
        // The login board closes only after the notifier and the float ball, then the user status
        // task starts.
        DisplayBoardManager.getInstance().closeDisplayBoard(LoginDisplay.TAG);
        UserHelper.getInstance().startUserStatusTask();
    }
}
