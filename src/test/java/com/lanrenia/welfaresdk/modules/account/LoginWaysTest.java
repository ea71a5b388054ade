package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.TimeZone;

import static com.lanrenia.welfaresdk.modules.account.Boards.page;
import static com.lanrenia.welfaresdk.modules.account.Boards.pass;
import static com.lanrenia.welfaresdk.modules.account.Boards.solveCaptcha;
import static com.lanrenia.welfaresdk.modules.account.Boards.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login board's ways in (phone + SMS with captcha and area code, phone + password, account), auto login, WeChat, switch account and logout. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginWaysTest {
    static StubState server;
    static TimeZone zone = TimeZone.getDefault();
    Activity a;

    @BeforeClass
    public static void start() {
        Game.server();
        TimeZone.setDefault(Boards.zoneAt(12)); // daytime: no play-time limit board in the way
    }

    @AfterClass
    public static void end() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
    }

    @After
    public void out() {
        YXSDK.getInstance().logout(a);
    }

    private void openLogin() throws Exception {
        pass(4); // past login()'s 3 s throttle
        YXSDK.getInstance().login(a);
        assertTrue("login board", Wait.until(() -> Ui.view("login_input_phone") != null, 5000));
    }

    @Test
    public void a_phoneCodeLoginWithCaptchaAndAreaCode() throws Exception {
        server.setSwitch("captcha_switch", "on");
        a = Game.init();
        openLogin();
        Ui.click(Ui.view("area_code"));
        assertTrue(Wait.until(() -> Ui.view("lv_area") != null && ((ListView) Ui.view("lv_area")).getCount() == 4, 5000));
        ListView areas = Ui.view("lv_area");
        areas.performItemClick(null, 1, 1);
        assertEquals("+852", Ui.text("area_code"));
        assertNull(Ui.dialogWith("lv_area"));

        type("login_input_phone", "13800000001");
        Ui.click(Ui.view("login_btn_phone"));
        solveCaptcha(server);
        assertTrue("SMS board", Wait.until(() -> Ui.view("et_code") != null, 5000));
        assertEquals("验证码已发送至 +852 13800000001", Ui.text("tv_phone"));
        type("et_code", server.smsCode("13800000001"));
        Ui.click(Ui.view("btn"));

        assertTrue(Wait.until(() -> Game.said.size() == 2, 5000));
        assertEquals("[init, login:" + server.accountByPhone("13800000001").uid + "]", Game.said.toString());
        assertEquals("13800000001", SPUtil.get("PHONE"));
        assertNull(Ui.dialogWith("login_page"));
    }

    @Test
    public void b_phonePasswordLogin() throws Exception {
        StubState.Account acc = server.newAccount("phone02", "pw020202");
        acc.phone = "13800000002";
        a = Game.init();
        openLogin();
        Ui.click(Ui.view("login_select_pwd"));
        assertEquals(View.GONE, Ui.view("login_btn_phone").getVisibility());
        type("login_input_phone", "13800000002");
        type("login_input_pwd", "pw020202");
        Ui.click(Ui.view("login_btn_pwd"));
        assertTrue(Wait.until(() -> Game.said.size() == 2, 5000));
        assertEquals("[init, login:" + acc.uid + "]", Game.said.toString());
        assertEquals("phone02", Game.lastLogin.getUsername());
    }

    @Test
    public void c_accountLoginRemembersPasswordAndRecentAccounts() throws Exception {
        server.newAccount("player11", "pass1111");
        String uid12 = server.newAccount("player12", "pass1212").uid;
        a = Game.init();
        Game.loginWithAccount(a, "player11", "pass1111"); // remember password and auto login are ticked
        assertTrue(SPUtil.get("AUTO_LOGIN", false));
        YXSDK.getInstance().logout(a);

        openLogin();
        View page = page("code_forget");
        assertEquals("player11", Ui.<android.widget.EditText>find(page, "login_input_account").getText().toString());
        assertEquals("pass1111", Ui.<android.widget.EditText>find(page, "login_input_pwd").getText().toString());
        type(page, "login_input_account", "player12");
        type(page, "login_input_pwd", "pass1212");
        ((CheckBox) Ui.find(page, "cb_pwd")).setChecked(false);
        ((CheckBox) Ui.find(page, "cb_login")).setChecked(false);
        Ui.click(Ui.find(page, "login_btn_phone"));
        assertTrue(Wait.until(() -> Game.said.contains("login:" + uid12), 5000));
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        YXSDK.getInstance().logout(a);

        openLogin();
        page = page("code_forget");
        assertEquals("", Ui.<android.widget.EditText>find(page, "login_input_pwd").getText().toString());
        Ui.click(Ui.find(page, "iv_recent_account"));
        ListView recent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(Ui.id("sdk7477_recent_list"));
        assertEquals(2, recent.getCount());
        assertEquals("player12", recent.getItemAtPosition(0));
        recent.performItemClick(null, 1, 1);
        assertEquals("player11", Ui.<android.widget.EditText>find(page, "login_input_account").getText().toString());
        assertEquals("pass1111", Ui.<android.widget.EditText>find(page, "login_input_pwd").getText().toString());
    }

    @Test
    public void d_autoLoginAfterDelayOrSwitchAccount() throws Exception {
        String uid = server.newAccount("player21", "pass2121").uid;
        a = Game.init();
        Game.loginWithAccount(a, "player21", "pass2121");
        YXSDK.getInstance().switchAccount(a); // keeps AUTO_LOGIN and TOKEN
        assertFalse(SDKConfig.getInternal().isLogin);
        Ui.dialogWith("login_page").onBackPressed();

        Game.said.clear();
        pass(4);
        YXSDK.getInstance().login(a);
        assertTrue(Ui.dialogWith("btn_change") != null);
        assertNull(Ui.dialogWith("login_page"));
        pass(3);
        assertTrue(Wait.until(() -> Game.said.contains("login:" + uid), 5000));
        assertNull(Ui.dialogWith("btn_change"));
        assertTrue(SPUtil.get("login_content").contains("player21"));

        YXSDK.getInstance().switchAccount(a);
        Ui.dialogWith("login_page").onBackPressed();
        Game.said.clear();
        pass(4);
        YXSDK.getInstance().login(a);
        Ui.click(Ui.view("btn_change"));
        assertTrue(Ui.dialogWith("login_page") != null);
        pass(3);
        Wait.until(() -> false, 500);
        assertNull(Ui.dialogWith("btn_change"));
        assertTrue(Ui.dialogWith("login_page") != null);
        assertEquals("[]", Game.said.toString());
    }

    @Test
    public void e_weChatLoginWithoutWeChatInstalled() throws Exception {
        server.setSwitch("wechat_login_switch", "on");
        a = Game.init();
        openLogin();
        Ui.click(Ui.view("iv_wx"));
        assertTrue(Wait.until(() -> "您未安装微信".equals(Ui.toast()), 3000));
        assertTrue(Ui.dialogWith("login_page") != null);
        assertEquals("[init]", Game.said.toString());
    }

    @Test
    public void f_switchAccountAndLogout() throws Exception {
        server.newAccount("player31", "pass3131");
        a = Game.init();
        Game.loginWithAccount(a, "player31", "pass3131");
        YXSDK.getInstance().switchAccount(a);
        assertFalse(SDKConfig.getInternal().isLogin);
        assertTrue(Ui.dialogWith("login_page") != null);
        assertTrue(SPUtil.get("AUTO_LOGIN", false));

        YXSDK.getInstance().logout(a);
        assertNull(Ui.dialogWith("login_page"));
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        assertTrue(Game.said.toString(), Game.said.toString().endsWith(", logout]"));
    }
}
