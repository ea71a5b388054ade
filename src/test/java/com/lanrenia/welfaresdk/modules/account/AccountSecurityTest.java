/*
 * Walks a signed-in player through the SDK's account boards by typing into fields and clicking,
 * then checks both the stub server's account and the SDK's cache. login() makes a stub account
 * with the given phone and pay password, inits the game and signs in. It then waits for the cached
 * user's uid to match, since the boards read that user info. Letter prefixes and name ordering put
 * the invite-code test first, as its comment requires.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.base.DisplayBoard;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.base.SimpleDisplayBoard;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.gift.invite.InputInviteCodeDisplay;
import com.lanrenia.welfaresdk.modules.verify.PayCodeVerifyDisplay;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.widget.TitleBar;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account security after login: bind phone, login password, pay password, the pay-code check, and the invite code. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSecurityTest extends JobBase {

    /** Stands in for the pay boards that open the pay-code check and take its result. */
    public static class Payer extends SimpleDisplayBoard<BaseView> {
        public Payer(Context context) { super(context); }
        public BaseView bindBaseView() {
            // The view reuses an existing layout, and nothing is built on it.
            return new BaseView(getOwnerActivity()) {
                public int bindLayout() { return RHelper.layout("sdk7477_display_auto_login"); }
                public void onCreate() { }
            };
        }
        public void onCreate() { }
        public void onDestroy() { }
    }

    /** Logs in; waits for the user info the boards read. */
    private StubState.Account login(String user, String phone, String secPwd) throws Exception {
        // The password is "pass" plus the user name, so the login call below can repeat it.
        StubState.Account acc = server.newAccount(user, "pass" + user);
        acc.phone = phone;
        acc.secPwd = secPwd;
        a = Game.init();
        Game.loginWithAccount(a, user, "pass" + user);
        // Comparing uids keeps a user cached by an earlier login from passing the wait.
        assertTrue(Wait.until(() -> acc.uid.equals(CacheHelper.getHelper().getUserInfo().uid), 5000));
        return acc;
    }

    /** First: the SDK's toast board is made once, with the first test's activity. */
    @Test
    public void a_inviteCode() throws Exception {
        // The inviter never logs in; only its invite code is typed.
        StubState.Account inviter = server.newAccount("inviter", "pass0000");
        StubState.Account acc = login("sec06", "", "");
        DisplayBoardManager.getInstance().startDisplayBoard(a, InputInviteCodeDisplay.class);
        type("ev_invite_code", inviter.inviteCode);
        Ui.click(Ui.view("btn_submit"));
        // On success a toast shows, and the stub records the inviter's code on the invited
        // account.
        assertTrue(Wait.until(() -> "被邀请成功".equals(Ui.toast()), 5000));
        assertEquals(inviter.inviteCode, acc.invitedBy);
        // Closing through the title bar's close button dismisses the board.
        Ui.click(Ui.<TitleBar>view("change_title").getCloseBtn());
        assertNull(Ui.dialogWith("ev_invite_code"));
    }

    @Test
    public void b_bindPhone() throws Exception {
        StubState.Account acc = login("sec01", "", "");
        SDKConfig.getInternal().startResetPwd(false); // no phone yet: bind it first
        type("et_phone", "13800000041");
        Ui.click(Ui.view("btn_send"));
        // The code is read from the stub's SMS record once the send request reaches it.
        assertTrue(Wait.until(() -> server.smsCode("13800000041") != null, 5000));
        type("et_code", server.smsCode("13800000041"));
        Ui.click(Ui.view("btn"));
        // The bound phone lands in the PHONE preference as well as on the server account.
        assertTrue(Wait.until(() -> "13800000041".equals(SPUtil.get("PHONE")), 5000));
        assertEquals("13800000041", acc.phone);
    }

    @Test
    public void c_changeLoginPassword() throws Exception {
        StubState.Account acc = login("sec02", "13800000042", "");
        // With a phone already bound, the same call opens the password board instead of phone
        // binding.
        SDKConfig.getInternal().startResetPwd(false);
        type("et_pwd", "newpass2");
        type("et_repwd", "newpass2");
        Ui.click(Ui.view("btn"));
        assertTrue(Wait.until(() -> "newpass2".equals(acc.password), 5000));
        // The board closes once the change succeeds.
        assertTrue(Wait.until(() -> Ui.dialogWith("et_repwd") == null, 3000));
    }

    @Test
    public void d_forgetPasswordOpensTheFindPasswordPage() throws Exception {
        a = Game.init();
        // Called with no one logged in, login shows the login board.
        YXSDK.getInstance().login(a);
        assertTrue(Wait.until(() -> Ui.view("code_forget") != null, 5000));
        // The click is scoped to the login page that holds the link.
        Ui.click(Ui.find(page("code_forget"), "code_forget"));
        // The link starts WebActivity with the forget-password H5 address in WEB_URL.
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(APIs.H5.FORGET_PASSWORD, web.getStringExtra("WEB_URL"));
    }

    @Test
    public void e_setThenResetPayPassword() throws Exception {
        StubState.Account acc = login("sec04", "13800000044", "");
        SDKConfig.getInternal().startResetPayPwd(); // none set yet
        type("et_pay_pwd", "123456");
        type("et_pay_repwd", "123456");
        Ui.click(Ui.view("btn"));
        assertTrue(Wait.until(() -> "123456".equals(acc.secPwd), 5000));
        // coin_sec_pwd becomes 1 once the refreshed cached user shows a pay password.
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, 5000));

        SDKConfig.getInternal().startResetPayPwd(); // set: reset it by SMS to the bound phone
        assertEquals("验证码将发送至 13800000044", Ui.text("tv_phone"));
        Ui.click(Ui.view("btn_send"));
        assertTrue(Wait.until(() -> server.smsCode("13800000044") != null, 5000));
        type("et_code", server.smsCode("13800000044"));
        type("et_pay_pwd", "654321");
        type("et_pay_repwd", "654321");
        Ui.click(Ui.view("btn"));
        assertTrue(Wait.until(() -> "654321".equals(acc.secPwd), 5000));
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_repwd") == null, 3000));
    }

    @Test
    public void f_payCodeCheckBoard() throws Exception {
        login("sec05", "13800000045", "123456");
        // Payer is started first and named in FROM, so the check board has a board to hand its
        // result to.
        DisplayBoardManager.getInstance().startDisplayBoard(a, Payer.class);
        DisplayBoardParameter from = new DisplayBoardParameter();
        from.setStringParameter("FROM", "Payer");
        DisplayBoardManager.getInstance().openDisplayBoard(a, PayCodeVerifyDisplay.class, PayCodeVerifyDisplay.TAG, from);
        // Forget opens the reset board over the check board. Closing that reset board returns to
        // the check.
        Ui.click(Ui.view("pay_code_forget"));
        Ui.click(Ui.view("sdk7477_title_close")); // a pay password is set: its reset board


        type("et_pay_code", "111111");
        // Typing the code alone starts the check, with no button pressed. A wrong code shows the
        // hint and empties the field.
        assertTrue(Wait.until(() -> "支付密码错误".equals(Ui.text("pay_err_hint")), 5000));
        assertEquals("", Ui.<EditText>view("et_pay_code").getText().toString());
        type("et_pay_code", "123456");
        // A right code closes the check board and hands Payer VERIFY_PAY_CODE 1 and the code as
        // DATA.
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_code") == null, 5000));
        // Payer is found through btn_change in the layout its view reuses.
        DisplayBoardParameter got = ((DisplayBoard<?>) Ui.dialogWith("btn_change")).getParameter();
        assertEquals(1, got.getIntParameter("VERIFY_PAY_CODE", 0));
        assertEquals("123456", got.getStringParameter("DATA", null));
    }

}
