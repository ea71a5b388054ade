package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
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

import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import static com.lanrenia.welfaresdk.modules.account.Boards.page;
import static com.lanrenia.welfaresdk.modules.account.Boards.pass;
import static com.lanrenia.welfaresdk.modules.account.Boards.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One-tap registration from the login board's register page, with and without real-name verification. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest {
    static StubState server;
    static TimeZone zone = TimeZone.getDefault();
    Activity a;
    View page;

    @BeforeClass
    public static void start() {
        Game.server();
        TimeZone.setDefault(Boards.zoneAt(12));
    }

    @AfterClass
    public static void end() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
        server.setSwitch("login_switch", "3"); // the register page first
    }

    @After
    public void out() {
        YXSDK.getInstance().logout(a);
    }

    private String openRegister() throws Exception {
        a = Game.init();
        pass(4);
        YXSDK.getInstance().login(a);
        assertTrue(Wait.until(() -> Ui.view("register_btn_phone") != null, 5000));
        page = page("register_btn_phone");
        return Ui.<EditText>find(page, "login_input_account").getText().toString();
    }

    /** The success board shows the new account; closing it (after its count-down) tells the game. */
    private void successBoardLogsIn(String account, String pwd) throws Exception {
        assertTrue(Wait.until(() -> Ui.dialogWith("btn_game") != null, 5000));
        assertTrue(Ui.text("tv_account").endsWith(account));
        assertTrue(Ui.text("tv_pwd").endsWith(pwd));
        assertNull(Ui.dialogWith("login_page"));
        assertEquals("[init]", Game.said.toString());
        pass(5);
        assertNull(Ui.dialogWith("btn_game"));
        assertEquals("[init, login:" + server.account(account).uid + "]", Game.said.toString());
        assertEquals(account, Game.lastLogin.getUsername());
    }

    @Test
    public void a_oneTapRegister() throws Exception {
        String account = openRegister();
        String pwd = Ui.<EditText>find(page, "register_input_pwd").getText().toString();
        Ui.click(Ui.find(page, "register_btn_phone"));
        successBoardLogsIn(account, pwd);
        assertEquals(pwd, server.account(account).password);
    }

    @Test
    public void b_registerWithRealName() throws Exception {
        server.setSwitch("regster_fcm", "on");
        String account = openRegister();
        type(page, "register_input_pwd", "pass4321");
        Ui.click(Ui.find(page, "register_btn_phone"));
        assertTrue(Wait.until(() -> Ui.view("id_edit") != null, 5000));
        String id = StubState.idNumber("19900101");
        type("name_edit", "张三");
        type("id_edit", id);
        Ui.click(Ui.view("btn"));
        successBoardLogsIn(account, "pass4321");
        assertEquals(id, server.account(account).idcard);
        assertNull(Ui.dialogWith("id_edit"));
    }

    @Test
    public void c_randomAccountsUseTheWholeAlphabet() throws Exception {
        server.setSwitch("welfare_reg_switch", "on");
        openRegister();
        Set<Character> letters = new TreeSet<>();
        for (int i = 0; i < 150; i++) {
            Ui.find(page, "register_input_account_refresh").performClick();
            String account = Ui.<EditText>find(page, "login_input_account").getText().toString();
            String pwd = Ui.<EditText>find(page, "register_input_pwd").getText().toString();
            assertTrue(account, account.matches("[A-Z]{4}[0-9]{4}"));
            assertTrue(pwd, pwd.matches("[A-Z]{4}[1-9][0-9]{3}"));
            for (char c : (account + pwd).replaceAll("[0-9]", "").toCharArray()) letters.add(c);
        }
        assertEquals(26, letters.size());
    }
}
