/*
 * Builds the login board's tabbed pager from up to three pages: phone login, account login and
 * auto registration. Each page is shown only when its flag in the cached switch info is on. Every
 * page view is created and has onCreate called whether or not it is shown, and onClose closes all
 * three. Enabled pages, their titles and their type codes are appended in the same order, so index
 * i in the pager, the tab strip and loginTypeList refers to the same page. getCurrentIndex maps
 * the configured login switch code to that index.
 */
package com.lanrenia.welfaresdk.modules.account.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.account.AccountLoginView;
import com.lanrenia.welfaresdk.modules.account.phone.PhoneLoginView;
import com.lanrenia.welfaresdk.modules.account.register.RegisterView;
import com.lanrenia.welfaresdk.utils.LxcAnimationUtil;
import com.lanrenia.welfaresdk.widget.ControlViewPager;
import com.lanrenia.welfaresdk.widget.ControlViewPagerAdapter;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import java.util.ArrayList;

public class LoginView extends BaseView {

    public LoginView(Activity activity) {
        super(activity);
    }

    @Override
    public int bindLayout() {
        return RHelper.layout("sdk7477_display_login");
    }

    TextView help_btn;
    MaterialTabHost navigationTabStrip;
    ControlViewPager login_page;
    PhoneLoginView mPhoneLoginView;
    AccountLoginView mAccountLoginView;
    RegisterView mRegisterView;
    ControlViewPagerAdapter mPageAdapter;


    @Override
    public void onCreate() {
        navigationTabStrip = (MaterialTabHost) getLayoutView().findViewById(RHelper.id("login_tab"));
        help_btn = (TextView) getLayoutView().findViewById(RHelper.id("help_btn"));
        login_page = (ControlViewPager) getLayoutView().findViewById(RHelper.id("login_page"));
        initViewStratus();
        initAnim();
    }

    ArrayList<View> mPageDatas = new ArrayList<>();
    /**
     * Type codes matched against the login switch value from the cached switch info to pick the
     * starting tab.
     */
    public static final String LOGIN_TYPE_PHONE = "1";
    public static final String LOGIN_TYPE_ACCOUNT = "2";
    public static final String LOGIN_TYPE_REGISTER = "3";
    private ArrayList<String> loginTypeList = new ArrayList<>();

    private void initViewStratus() {
        ArrayList<String> titles = new ArrayList<>();
        //手机登录
        mPhoneLoginView = new PhoneLoginView(context);
        mPhoneLoginView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getLogin_phone()){
            mPageDatas.add(mPhoneLoginView.getLayoutView());
            titles.add(context.getString(RHelper.string("sdk7477_login_tab1_text")));
            loginTypeList.add(LOGIN_TYPE_PHONE);
        }
        //账号登录
        mAccountLoginView = new AccountLoginView(context);
        mAccountLoginView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getNav_account()) {
            mPageDatas.add(mAccountLoginView.getLayoutView());
            titles.add(context.getString(RHelper.string("sdk7477_login_tab2_text")));
            loginTypeList.add(LOGIN_TYPE_ACCOUNT);
        }
        //自动注册
        mRegisterView = new RegisterView(context);
        mRegisterView.onCreate();
        if (CacheHelper.getHelper().getSwitchInfoBean().getReg_auto()) {
            mPageDatas.add(mRegisterView.getLayoutView());
            titles.add(context.getString(RHelper.string("sdk7477_login_tab3_text")));
            loginTypeList.add(LOGIN_TYPE_REGISTER);
        }

        // The adapter gets the filtered list, so with every flag off the pager and the tab strip
        // are empty.
        mPageAdapter = new ControlViewPagerAdapter(mPageDatas);
        login_page.setAdapter(mPageAdapter);
        navigationTabStrip.setTitles(titles);
        navigationTabStrip.bindViewPager(login_page);
    }

    /**
     * Returns the position of the configured type code in loginTypeList, or 0 when it is absent.
     * For example, with phone off and the other two on, the list is ["2","3"], so switch "3" gives
     * 1 and "1" gives 0.
     */
    public int getCurrentIndex() {
        if (loginTypeList == null) {
            return 0;
        }
        String currentPage = CacheHelper.getHelper().getSwitchInfoBean().getLogin_switch();
        int count = loginTypeList.size();
        for (int i = 0; i < count; i++) {
            if (loginTypeList.get(i).equals(currentPage)) {
                return i;
            }
        }
        return 0;
    }

    public int getLoginTypeCount() {
        return loginTypeList == null ? 0 : loginTypeList.size();
    }

    /**
     * help_btn scales from 0.85 to full size on both axes and runs alpha through 0, 0, 1 over 800
     * ms when the view is created.
     */
    private void initAnim() {
        LxcAnimationUtil lxcAnimationUtil = new LxcAnimationUtil(help_btn);
        lxcAnimationUtil.addAnimation(LxcAnimationUtil.AnimaType.SCALE_X,0.85f,1f)
                .addAnimation(LxcAnimationUtil.AnimaType.SCALE_Y,0.85f,1f)
                .addAnimation(LxcAnimationUtil.AnimaType.ALPHA,0f,0f,1f).setDuration(800).start();
    }

    @Override
    public void onClose() {
        // All three page views are closed, including any left out of the pager, since each one was
        // created in initViewStratus.
        super.onClose();
        mPhoneLoginView.onClose();
        mAccountLoginView.onClose();
        mRegisterView.onClose();
    }
}
