/*
 * Builds the account page of the mine tab: five ScripView rows (bind phone, login password,
 * payment password, identity verification, recruit system) plus account and WeChat text views, and
 * routes their taps. What it shows comes from CacheHelper: setStatus reads the cached user info
 * for the phone and identity rows, and setUserInfo reads the login flag, the saved user name and
 * the welfare bean for the account and WeChat lines. onCreate must run first, because both refresh
 * entry points write into the views it looks up. WeChat binding runs a third-party login for a
 * code, then an HTTP bind call, then a platform info refresh.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.helper.ToastHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifySuccessDisplay;
import com.lanrenia.welfaresdk.net.HttpController;
import com.lanrenia.welfaresdk.net.HttpUtil;
import com.lanrenia.welfaresdk.utils.DialogUtils;
import com.lanrenia.welfaresdk.utils.LxcStringUtils;
import com.lanrenia.welfaresdk.widget.ScripView;

import java.lang.ref.WeakReference;

public class MineAccountInfoView extends BaseView implements View.OnClickListener {

    /**
     * Row widgets found in initView; they stay null until onCreate has run.
     */
    private ScripView mine_account_bind_phone, mine_account_pwd_manager, mine_account_pay_pwd,
            mine_account_id_verify, mine_account_recruit_sys;

    private TextView tvAccount, tvLogout, tvWx, tvBind;

    public MineAccountInfoView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_home_child_mine_info");
    }

    @Override
    public void onCreate() {
        initView();
    }

    private void initView() {
        // Each row is found by resource name through RHelper, and all five get this object as
        // click listener so onClick can dispatch on the view id.
        mine_account_bind_phone = (ScripView) getLayoutView().findViewById(RHelper.id("mine_account_bind_phone"));
        mine_account_pwd_manager = (ScripView) getLayoutView().findViewById(RHelper.id("mine_account_pwd_manager"));
        mine_account_pay_pwd = (ScripView) getLayoutView().findViewById(RHelper.id("mine_account_pay_pwd"));
        mine_account_id_verify = (ScripView) getLayoutView().findViewById(RHelper.id("mine_account_id_verify"));
        mine_account_recruit_sys = (ScripView) getLayoutView().findViewById(RHelper.id("mine_account_recruit_sys"));
        mine_account_bind_phone.setOnClickListener(this);
        mine_account_pwd_manager.setOnClickListener(this);
        mine_account_pay_pwd.setOnClickListener(this);
        mine_account_id_verify.setOnClickListener(this);
        mine_account_recruit_sys.setOnClickListener(this);
        mine_account_bind_phone.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_bind_phone")));
        mine_account_pwd_manager.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_pwd_manager")));
        mine_account_pay_pwd.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_pay_pwd")));
        mine_account_id_verify.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_verify_sys")));
        mine_account_recruit_sys.setTitleText(context.getResources().getString(RHelper.string("sdk7477_home_mine_recruit_sys")));
        mine_account_bind_phone.setTitleImage(RHelper.drawable("sdk7477_ic_bind_phone"));
        mine_account_pwd_manager.setTitleImage(RHelper.drawable("sdk7477_ic_pwd_manager"));
        mine_account_pay_pwd.setTitleImage(RHelper.drawable("sdk7477_ic_pay_pwd"));
        mine_account_id_verify.setTitleImage(RHelper.drawable("sdk7477_ic_verify_id"));
        mine_account_recruit_sys.setTitleImage(RHelper.drawable("sdk7477_ic_recuit"));


        // setStatus needs the rows found above but not the text views, so it can run before those
        // are looked up.
        setStatus();

        tvAccount = getTextView("tv_account");
        tvLogout = getTextView("tv_logout");
        tvWx = getTextView("tv_wx");
        tvBind = getTextView("tv_bind");
        tvLogout.setOnClickListener(this);
        tvBind.setOnClickListener(this);

        // Runs last because it writes into the four text views found just above.
        setUserInfo();
    }

    /**
     * Fills the account and WeChat lines. The login check sets tvBind's enabled state first, but
     * the WeChat check that follows sets it again in both branches (false when bound, true when
     * not), so the binding state is what decides in the end.
     */
    private void setUserInfo() {
        tvAccount.setText("账号：" + SPUtil.get("USER_NAME"));
        if (SDKConfig.getInternal().isLogin) {
            tvLogout.setText("退出账号");
            tvBind.setEnabled(true);
        }else {
            tvBind.setEnabled(false);
            tvLogout.setText("已登录");
        }
        if (isBindWeChat()) {
            tvBind.setText("已绑定");
            tvBind.setEnabled(false);
            // Reached only when the welfare bean is non-null, since isBindWeChat checks that
            // before reading the flag.
            tvWx.setText("微信：" + CacheHelper.getHelper().getWelfareBean().name);
        } else {
            tvBind.setText("立即绑定");
            tvBind.setEnabled(true);
            tvWx.setText("微信：未绑定");
        }
    }

    /**
     * A missing welfare bean counts as not bound, so callers never dereference a null bean on this
     * path.
     */
    private boolean isBindWeChat() {
        return CacheHelper.getHelper().getWelfareBean() != null
                && CacheHelper.getHelper().getWelfareBean().isBindWeChat();
    }

    /**
     * Rows are compared first, then the logout and bind text views; a tap on any other view falls
     * through and does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == mine_account_bind_phone.getId()) {
            if (CacheHelper.getHelper().getUserInfo().isBindPhone()) {
                // Phone already bound: only an information dialog with a confirm button is shown
                // and no bind board opens.
                DialogUtils.showDialog(context, null, "手机号已绑定过", context.getString(RHelper.string("sdk7477_btn_sure")), null, null);
            } else {
                DisplayBoardParameter parameter = new DisplayBoardParameter();
                parameter.setIntParameter("FLAG", 3);
                DisplayBoardManager.getInstance().openDisplayBoard(context, BindPhoneDisplay.class, BindPhoneDisplay.TAG, parameter);

            }
        } else if (v.getId() == mine_account_pwd_manager.getId()) {
            SDKConfig.getInternal().startResetPwd(false);
        } else if (v.getId() == mine_account_pay_pwd.getId()) {
            SDKConfig.getInternal().startResetPayPwd();
        } else if (v.getId() == mine_account_id_verify.getId()) {
            // A non-empty id_card means verified, the same test setStatus uses for the row text,
            // so the success board opens instead of the verification form.
            if (!TextUtils.isEmpty(CacheHelper.getHelper().getUserInfo().id_card)) {
                DisplayBoardManager.getInstance().openDisplayBoard(context, IDVerifySuccessDisplay.class);
            } else {
                DisplayBoardManager.getInstance().openDisplayBoard(context, IDVerifyDisplay.class);
            }
        } else if (v.getId() == mine_account_recruit_sys.getId()) {
            DisplayBoardManager.getInstance().openDisplayBoard(context, RecruitSystemDisplay.class);
        } else if (id == tvLogout.getId()) {
            YXSDK.getInstance().logout(context);
        } else if (id == tvBind.getId()) {
            // The switch value must equal "on" exactly; any other value, including null, takes the
            // direct WeChat login path in weChatBind.
            if("on".equals(CacheHelper.getHelper().getSwitchInfoBean().getWechat_bing_switch())){
                SDKConfig.getInternal().getAccountUID(new WeakReference<>(context));
            }else{
                weChatBind();
            }
        }
    }

    /**
     * Starts a WeChat login through TposHelper with an empty request body; only success continues
     * to the server bind, while cancel and error just show a toast.
     */
    private void weChatBind() {
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, new LoginRequestBody(), new LoginCallback() {
            @Override
            public void onLoginSuccess(TposLoginResponse tposLoginResponse) {
                // The login response's wxCode is the only value passed on to the bind request.
                bindWeChat(tposLoginResponse.wxCode);
            }

            @Override
            public void onLoginCancel(BaseResponse baseResponse) {
                ToastHelper.show("绑定取消");
            }

            @Override
            public void onLoginError(BaseResponse baseResponse) {
                ToastHelper.show("绑定失败");
            }
        });
    }

    /**
     * Sends the login code to the bind endpoint. On success the platform info is refreshed; this
     * method updates no view itself, so the WeChat line changes only through that refresh.
     */
    private void bindWeChat(String code) {
        HttpController.getInstance().weChatBind(code, new HttpUtil.HttpCall<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // The HTTP callback may arrive off the main thread, so the refresh is posted to
                // the activity's UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SDKConfig.getInternal().refreshActInfo();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                // The server's error message is shown to the user unchanged.
                ToastHelper.show(message);
            }
        });
    }

    /**
     * Sets the badge dot, trailing text and text colour of the phone and identity rows: unbound or
     * unverified shows the dot with a primary-colour prompt, bound or verified hides the dot and
     * uses the sdk7477_color999 colour.
     */
    void setStatus() {
        if (CacheHelper.getHelper().getUserInfo().isBindPhone()) {
            mine_account_bind_phone.setPointVisibility(View.GONE);
            mine_account_bind_phone.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_color999")));
            // The bound phone number is masked with idCardReplaceWithStar before it is shown.
            mine_account_bind_phone.setMoreText(LxcStringUtils.idCardReplaceWithStar(CacheHelper.getHelper().getUserInfo().phone));
        } else {
            mine_account_bind_phone.setPointVisibility(View.VISIBLE);
            mine_account_bind_phone.setMoreText("未绑定手机");
            mine_account_bind_phone.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
        }

        // Verified means a non-empty id_card; null and "" both count as not verified.
        if (TextUtils.isEmpty(CacheHelper.getHelper().getUserInfo().id_card)) {
            mine_account_id_verify.setPointVisibility(View.VISIBLE);
            mine_account_id_verify.setMoreText("立即认证");
            mine_account_id_verify.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_textColorPrimary")));
        } else {
            mine_account_id_verify.setPointVisibility(View.GONE);
            mine_account_id_verify.setMoreTextColor(context.getResources().getColor(RHelper.color("sdk7477_color999")));
            mine_account_id_verify.setMoreText("已认证");
        }
    }

    /**
     * 用户信息刷新
     */
    public void userInfoOnRefresh() {
        // Only the phone and identity rows depend on user info, so only setStatus reruns.
        setStatus();
    }

    /**
     * 平台信息刷新
     */
    public void actInfoOnRefresh() {
        // Reruns setUserInfo, which reads the login flag and the welfare bean for the account and
        // WeChat lines.
        setUserInfo();
    }
}
