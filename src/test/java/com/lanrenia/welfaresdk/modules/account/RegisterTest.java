package com.lanrenia.welfaresdk.modules.account;

import android.view.View;
import android.widget.CheckBox;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SPUtil;
import com.lanrenia.welfaresdk.api.YXSDK;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** One-tap registration from the login board's register page, with and without real-name verification. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RegisterTest extends JobBase {
    /**
     * The register page found by openRegister, so each test must call openRegister before reading
     * or typing into it.
     */
    View page;

    /**
     * Runs before every test.
     */
    @Before
    public void registerPageFirst() {
        // Each test then waits for register_btn_phone, so login must open on the register page
        // with this switch value.
        server.setSwitch("login_switch", "3");
    }

    /**
     * Returns the account name the page pre-filled and stores the page in the field for later
     * lookups.
     */
    private String openRegister() throws Exception {
        a = Game.init();
        YXSDK.getInstance().login(a);
        // Fails the test if the register button has not appeared within 5000 ms.
        assertTrue(Wait.until(() -> Ui.view("register_btn_phone") != null, 5000));
        page = page("register_btn_phone");
        return text(page, "login_input_account");
    }

    /** The success board shows the new account; closing it (after its count-down) tells the game. */
    private void successBoardLogsIn(String account, String pwd) throws Exception {
        assertTrue(Wait.until(() -> Ui.dialogWith("btn_game") != null, 5000));
        assertTrue(Ui.text("tv_account").endsWith(account));
        assertTrue(Ui.text("tv_pwd").endsWith(pwd));
        assertNull(Ui.dialogWith("login_page"));
        // While the success board is up, Game.said holds only the init record, so the game has not
        // yet been told of the login.
        assertEquals("[init]", Game.said.toString());
        pass(5);
        assertNull(Ui.dialogWith("btn_game"));
        // The login record must carry the uid the stub server gave the new account, which proves
        // the registration reached the server.
        assertEquals("[init, login:" + server.account(account).uid + "]", Game.said.toString());
        assertEquals(account, Game.lastLogin.getUsername());
    }

    @Test
    public void a_oneTapRegister() throws Exception {
        String account = openRegister();
        String pwd = text(page, "register_input_pwd");
        ((CheckBox) Ui.find(page, "cb_pwd")).setChecked(false);
        Ui.click(Ui.find(page, "register_btn_phone"));
        successBoardLogsIn(account, pwd);
        assertFalse(SPUtil.get("recent_account").contains(pwd)); // the password is not remembered
        // The server stored the pre-filled password unchanged.
        assertEquals(pwd, server.account(account).password);
    }

    @Test
    public void b_registerWithRealName() throws Exception {
        // With regster_fcm on, the register click leads to a real-name form (id_edit) before the
        // success board, which the test waits for.
        server.setSwitch("regster_fcm", "on");
        String account = openRegister();
        type(page, "register_input_pwd", "pass4321");
        ((CheckBox) Ui.find(page, "cb_pwd")).setChecked(false);
        Ui.click(Ui.find(page, "register_btn_phone"));
        assertTrue(Wait.until(() -> Ui.view("id_edit") != null, 5000));
        // The ID number is built by the stub, and the final check expects the server to store
        // exactly this value.
        String id = StubState.idNumber("19900101");
        type("name_edit", "张三");
        type("id_edit", id);
        Ui.click(Ui.view("btn"));
        successBoardLogsIn(account, "pass4321");
        // The typed ID reached the server and was stored on the new account.
        assertEquals(id, server.account(account).idcard);
        assertFalse(SPUtil.get("recent_account").contains("pass4321"));
    }

    @Test
    public void c_randomAccountsUseTheWholeAlphabet() throws Exception {
        // welfare_reg_switch is on before the page opens; the test then expects each refresh to
        // give four capitals plus four digits.
        server.setSwitch("welfare_reg_switch", "on");
        openRegister();
        Set<Character> letters = new TreeSet<>();
        // 150 refreshes of 8 letters each (4 from the account, 4 from the password) give 1200
        // letters, so the test expects all 26 to appear.
        for (int i = 0; i < 150; i++) {
            Ui.find(page, "register_input_account_refresh").performClick();
            String account = text(page, "login_input_account"), pwd = text(page, "register_input_pwd");
            assertTrue(account, account.matches("[A-Z]{4}[0-9]{4}"));
            // The password's first digit is 1 to 9, so its number part never starts with zero.
            assertTrue(pwd, pwd.matches("[A-Z]{4}[1-9][0-9]{3}"));
            // Removing the digits leaves the eight letters of this pair, and the set keeps each
            // letter only once.
            for (char c : (account + pwd).replaceAll("[0-9]", "").toCharArray()) letters.add(c);
        }
        // The test fails if the generator never produced some letter in the 150 rounds.
        assertEquals(26, letters.size());
    }
}
