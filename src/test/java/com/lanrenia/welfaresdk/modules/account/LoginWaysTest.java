/*
 * Drives the login board's ways of signing in, and the account calls around it. It checks what the
 * game hears through Game.said, along with the SDK's preferences and its internal config.
 * openLogin() runs the main looper four seconds, past login's 3 s throttle, before opening the
 * board, then waits for the phone field. Each test inits the game afresh on a reset stub server.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The login board's ways in, auto login, WeChat, switch account and logout. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginWaysTest extends JobBase {

    private void openLogin() throws Exception {
        // Four seconds clears the 3 s throttle that any earlier login() call left.
        pass(4);
        YXSDK.getInstance().login(a);
        assertTrue("login board", Wait.until(() -> Ui.view("login_input_phone") != null, 5000));
    }

    @Test
    public void a_phoneCodeLoginWithCaptchaAndAreaCode() throws Exception {
        server.setSwitch("captcha_switch", "on");
        a = Game.init();
        openLogin();
        Ui.click(Ui.view("area_code"));
        // The area list loads four entries, and position 1 is +852.
        assertTrue(Wait.until(() -> Ui.view("lv_area") != null && ((ListView) Ui.view("lv_area")).getCount() == 4, 5000));
        Ui.<ListView>view("lv_area").performItemClick(null, 1, 1);
        assertEquals("+852", Ui.text("area_code"));

        type("login_input_phone", "13800000001");
        Ui.click(Ui.view("login_btn_phone"));
        solveCaptcha();
        assertTrue("SMS board", Wait.until(() -> Ui.view("et_code") != null, 5000));
        assertEquals("验证码已发送至 +852 13800000001", Ui.text("tv_phone"));
        pass(61); // 重新发送 takes the image board again
        Ui.click(Ui.view("btn_send"));
        assertTrue(Wait.until(() -> Ui.<ImageView>view("verify_img").getDrawable() != null, 5000));
        type("verify_code", "0000"); // never drawn
        Ui.click(Ui.view("btn"));
        // A wrong image code shows this toast and sends no SMS.
        assertTrue(Wait.until(() -> "图形验证码错误".equals(Ui.toast()), 5000));
        // Clears the stub's SMS record, so the wait below only sees a code sent after a solved
        // captcha.
        server.sms.clear();
        Ui.click(Ui.view("btn_send"));
        solveCaptcha();
        assertTrue(Wait.until(() -> server.smsCode("13800000001") != null, 5000));
        type("et_code", server.smsCode("13800000001"));
        Ui.click(Ui.view("btn"));
        // init followed by one login is all the game hears.
        assertTrue(Wait.until(() -> Game.said.size() == 2, 5000));
        assertEquals("[init, login:" + server.accountByPhone("13800000001").uid + "]", Game.said.toString());
        // A successful phone login saves the number under PHONE and closes the login board.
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
        // Password mode hides the code button.
        assertEquals(View.GONE, Ui.view("login_btn_phone").getVisibility());
        type("login_input_phone", "13800000002");
        type("login_input_pwd", "pw020202");
        Ui.click(Ui.view("login_btn_pwd"));
        assertTrue(Wait.until(() -> Game.said.size() == 2, 5000));
        assertEquals("[init, login:" + acc.uid + "]", Game.said.toString());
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
        // The remembered account and its password prefill the account page.
        assertEquals("player11 pass1111", text(page, "login_input_account") + " " + text(page, "login_input_pwd"));
        type(page, "login_input_account", "player12");
        type(page, "login_input_pwd", "pass1212");
        ((CheckBox) Ui.find(page, "cb_pwd")).setChecked(false);
        ((CheckBox) Ui.find(page, "cb_login")).setChecked(false);
        Ui.click(Ui.find(page, "login_btn_phone"));
        assertTrue(Wait.until(() -> Game.said.contains("login:" + uid12), 5000));
        // With both boxes unticked, auto login is off and recent_account holds no password.
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        assertFalse(SPUtil.get("recent_account").contains("pass1212")); // the password is not remembered
        YXSDK.getInstance().logout(a);

        openLogin();
        page = page("code_forget");
        // Only the account is prefilled now; the password field is empty.
        assertEquals("player12 ", text(page, "login_input_account") + " " + text(page, "login_input_pwd"));
        Ui.click(Ui.find(page, "iv_recent_account"));
        // The recent list sits in the app's latest popup window, with the newest account first.
        ListView recent = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(Ui.id("sdk7477_recent_list"));
        assertEquals("player12", recent.getItemAtPosition(0));
        // Position 1 is player11, whose saved password fills in too.
        recent.performItemClick(null, 1, 1);
        assertEquals("player11 pass1111", text(page, "login_input_account") + " " + text(page, "login_input_pwd"));
    }

    @Test
    public void d_switchAccountThenAutoLoginOrSwitchAgain() throws Exception {
        String uid = server.newAccount("player21", "pass2121").uid;
        a = Game.init();
        Game.loginWithAccount(a, "player21", "pass2121");
        YXSDK.getInstance().switchAccount(a); // keeps AUTO_LOGIN and TOKEN, opens the login board
        assertFalse(SDKConfig.getInternal().isLogin);
        // Dismissing the login board keeps the saved state for the next login() call.
        Ui.dialogWith("login_page").dismiss();
        Game.said.clear();
        pass(4);
        YXSDK.getInstance().login(a);
        // Auto login shows the board with the change button, then signs in after three seconds
        // without a click.
        assertNotNull(Ui.dialogWith("btn_change"));
        pass(3);
        assertTrue(Wait.until(() -> Game.said.contains("login:" + uid), 5000));
        assertNull(Ui.dialogWith("btn_change"));

        YXSDK.getInstance().switchAccount(a);
        Ui.dialogWith("login_page").dismiss();
        Game.said.clear();
        pass(4);
        YXSDK.getInstance().login(a);
        // Pressing change during the wait cancels auto login and reopens the login board, so the
        // game hears nothing.
        Ui.click(Ui.view("btn_change"));
        pass(3);
        settle();
        assertNull(Ui.dialogWith("btn_change"));
        assertNotNull(Ui.dialogWith("login_page"));
        assertEquals("[]", Game.said.toString());
    }

    @Test
    public void e_weChatLoginWithoutWeChatInstalled() throws Exception {
        server.setSwitch("wechat_login_switch", "on");
        a = Game.init();
        openLogin();
        Ui.click(Ui.view("iv_wx"));
        // No WeChat package is installed in this test, so the SDK toasts and the game hears only
        // init.
        assertTrue(Wait.until(() -> "您未安装微信".equals(Ui.toast()), 3000));
        assertEquals("[init]", Game.said.toString());
    }

    @Test
    public void f_logout() throws Exception {
        server.newAccount("player31", "pass3131");
        a = Game.init();
        Game.loginWithAccount(a, "player31", "pass3131");
        YXSDK.getInstance().logout(a);
        assertFalse(SDKConfig.getInternal().isLogin);
        // Logout clears auto login and is the last thing the game hears.
        assertFalse(SPUtil.get("AUTO_LOGIN", true));
        assertTrue(Game.said.toString(), Game.said.toString().endsWith(", logout]"));
    }
}
