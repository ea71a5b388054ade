/*
 * Tests of the mine page of the home board: account-info rows, WeChat binding and logout, wallet
 * withdrawal, and coin history. Each test seeds its own stub account (mine01 to mine04) with a
 * phone, wallet, openid or coin log before openMine, so the page loads that data on its first
 * requests. more reads the right-hand text of an info row, and log builds the coin-log entries the
 * stub returns. The second test turns wechat_bing_switch on and sets it back off in finally, so
 * later tests see the default.
 */
package com.lanrenia.welfaresdk.modules.mine;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForCurrencyDisplay;
import com.lanrenia.welfaresdk.modules.account.phone.BindPhoneDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePasswordDisplay;
import com.lanrenia.welfaresdk.modules.account.pwd.ChangePayPasswordDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeCase;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForWalletDisplay;
import com.lanrenia.welfaresdk.modules.pay.withdraw.WithdrawDisplay;
import com.lanrenia.welfaresdk.modules.verify.IDVerifyDisplay;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.*;

/** The mine page of the home board: account info, wallet and coins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MineTest extends HomeCase {
    /**
     * Opens the home board as user and switches to the mine tab, whose page HomeCase.tab returns
     * as mMineView.
     */
    static MineView openMine(String user) throws Exception {
        open(user);
        return (MineView) tab("home_gr_layout");
    }

    /**
     * Looks up the row first, then the sdk7477_scrip_more text inside it, since every row has a
     * view with that id.
     */
    static String more(View root, String row) {
        return text(Ui.find(root, row), "sdk7477_scrip_more");
    }

    @Test
    public void a_accountInfoRowsOpenTheirBoards() throws Exception {
        // The phone is seeded before open so the row shows it masked, 13800000001 becoming
        // 138****0001.
        account("mine01").phone = "13800000001";
        MineView mine = openMine("mine01");
        View info = mine.mMineAccountInfoView.getLayoutView();
        assertEquals("账号：mine01", text(info, "tv_account"));
        assertEquals("138****0001", more(info, "mine_account_bind_phone"));
        assertEquals("立即认证", more(info, "mine_account_id_verify"));

        Ui.click(Ui.find(info, "mine_account_bind_phone"));
        // With a phone already bound, the row opens a message dialog instead of the bind board.
        assertEquals("手机号已绑定过", Ui.text("dialog_subtitle"));
        // The dialog has only the OK button, and the test expects that button to be shown.
        assertTrue(Ui.view("dialog_btn_ok").isShown()); // a sure button alone still shows
        Ui.click(Ui.view("dialog_btn_ok"));
        Ui.click(Ui.find(info, "mine_account_pwd_manager"));
        assertNotNull(board(ChangePasswordDisplay.class));
        Ui.click(Ui.find(info, "mine_account_pay_pwd"));
        assertNotNull(board(ChangePayPasswordDisplay.class));
        Ui.click(Ui.find(info, "mine_account_id_verify"));
        assertNotNull(board(IDVerifyDisplay.class));
        Ui.click(Ui.find(info, "mine_account_recruit_sys"));
        // The recruit row opens RecruitSystemDisplay, whose help link opens a dialog explaining
        // invites.
        View recruit = board(RecruitSystemDisplay.class).getWindow().getDecorView();
        assertEquals("招募系统", text(recruit, "sdk7477_title_text"));
        Ui.click(Ui.find(recruit, "recruit_help"));
        assertTrue(Ui.text("dialog_subtitle").startsWith("邀请好友注册"));
    }

    @Test
    public void b_bindPhoneBoardWeChatBindAndLogout() throws Exception {
        server.setSwitch("wechat_bing_switch", "on");
        try {
            MineView mine = openMine("mine02");
            View info = mine.mMineAccountInfoView.getLayoutView();
            assertEquals("未绑定手机", more(info, "mine_account_bind_phone"));
            Ui.click(Ui.find(info, "mine_account_bind_phone"));
            // With no phone bound the row opens BindPhoneDisplay, and the test pins the FLAG
            // parameter it gets to 3.
            assertEquals(3, board(BindPhoneDisplay.class).getParameter().getIntParameter("FLAG", 0));

            // with the switch on the player binds by replying the account ID to the official account
            Ui.click(Ui.find(info, "tv_bind"));
            // The account-ID dialog shows the player's server uid and the name of the public
            // account to reply to.
            await(() -> Ui.dialogWith("dialog_account_id_btn") != null);
            assertEquals(server.account("mine02").uid, Ui.text("dialog_input"));
            assertEquals("示例游戏服务号", Ui.text("dialog_public_account_input"));
            Ui.click(Ui.view("dialog_title_bar_x"));
            // The dialog is reopened through getAccountUID with a WeakReference to the game.
            WeakReference<Context> page = new WeakReference<>(game);
            SDKConfig.getInternal().getAccountUID(page);
            await(() -> Ui.dialogWith("dialog_account_id_btn") != null);
            // Clearing the reference before the tap checks that the dialog_btn tap still closes
            // the dialog when its context is gone.
            page.clear(); // the page is gone before the player taps 前往微信
            Ui.click(Ui.view("dialog_btn"));
            assertNull(Ui.dialogWith("dialog_account_id_btn"));

            server.account("mine02").openid = "wx-mine02";
            // Switching tabs triggers the act-info refresh that brings the new openid to the page.
            tab("home_hb_layout"); // the act info refresh carries the binding
            await(() -> "已绑定".equals(text(info, "tv_bind")));
            // The bound openid is shown after the label.
            assertEquals("微信：wx-mine02", text(info, "tv_wx"));

            // home is captured before logout so the test can check that this board closed.
            HomeDisplay shown = home;
            Ui.click(Ui.find(info, "tv_logout"));
            // Logout must tell the game and close the home board.
            assertTrue(Game.said.contains("logout") && !shown.isShowing());
        } finally {
            server.setSwitch("wechat_bing_switch", "off");
        }
    }

    @Test
    public void c_walletWithdrawRecordsAndRechargeEntry() throws Exception {
        StubState.Account a = account("mine03");
        // Ten in the wallet shows as 10.00, formatted with two decimals.
        a.wallet = new BigDecimal("10");
        a.openid = "wx-mine03";
        MineView mine = openMine("mine03");
        View wallet = mine.mMineWalletView.getLayoutView();
        await(() -> "10.00".equals(text(wallet, "mine_coin")));
        Ui.click(Ui.find(wallet, "v_help"));
        assertEquals("提现规则", Ui.text("sdk7477_title_text"));

        Ui.click(Ui.find(wallet, "btn_withdraw"));
        View withdraw = board(WithdrawDisplay.class).getWindow().getDecorView();
        // The withdraw board shows the full wallet balance.
        assertEquals("10.00", text(withdraw, "tv_money"));
        Ui.click(Ui.find(withdraw, "btn_withdraw"));
        assertTrue(toast("提现成功，请在微信中查收"));
        // One unit is withdrawn, leaving 9.00, and the withdraw board closes.
        await(() -> "9.00".equals(text(wallet, "mine_coin")));
        assertNull(board(WithdrawDisplay.class));

        Ui.click(Ui.find(wallet, "tv_expense_calendar"));
        ChangeConsumptionRecordDisplay records = board(ChangeConsumptionRecordDisplay.class);
        ListView lv = records.getBaseView().layout_lv;
        // The record list holds one entry for that withdrawal, showing -1 and a balance of 9.
        await(() -> lv.getAdapter().getCount() == 1);
        assertEquals("兑换现金", row(lv, 0, "item_title"));
        assertEquals("-1", row(lv, 0, "item_money"));
        assertEquals("余额：9", row(lv, 0, "item_ye"));

        Ui.click(Ui.find(wallet, "btn_recharge_currency"));
        assertNotNull(board(RechargeForWalletDisplay.class));
    }

    @Test
    public void d_coinsWithRecordsOnBothTabs() throws Exception {
        StubState.Account a = account("mine04");
        a.coins = 94;
        // The coin log uses seconds, which log stores as a string.
        long now = System.currentTimeMillis() / 1000;
        // The second argument picks the key that holds the name: kind 1 with pay_port appears on
        // the paid tab, kind 2 with name on the spent tab.
        a.coinLog.add(log(1, "pay_port", "零钱兑换", "100", "100", now - 60));
        a.coinLog.add(log(2, "name", "648元礼包", "6", "94", now));
        MineView mine = openMine("mine04");
        View coins = mine.mMineGameCurrency.getLayoutView();
        await(() -> "94.00".equals(text(coins, "mine_coin")));
        // The coin page also offers a recharge button.
        assertEquals(View.VISIBLE, Ui.find(coins, "btn_recharge_currency").getVisibility());

        Ui.click(Ui.find(coins, "tv_expense_calendar"));
        GameCoinChangeView history = board(GameCoinChangeDisplay.class).getBaseView();
        // Idling lets the history board build its tab strip before the tab label is read.
        idle(100);
        assertEquals("消费记录", ((TextView) history.xf_tab.getChildAt(1)).getText().toString());
        ListView paid = history.changeHistoryView1.layout_lv, spent = history.changeHistoryView2.layout_lv;
        // Each tab's list waits for its one entry, with a plus sign on the paid tab and a minus
        // sign on the spent tab.
        await(() -> paid.getAdapter().getCount() == 1 && spent.getAdapter().getCount() == 1);
        assertEquals("零钱兑换", row(paid, 0, "item_title"));
        assertEquals("+100", row(paid, 0, "item_money"));
        assertEquals("648元礼包", row(spent, 0, "item_title"));
        assertEquals("-6", row(spent, 0, "item_money"));
        Ui.click(Ui.find(coins, "btn_recharge_currency"));
        assertNotNull(board(RechargeForCurrencyDisplay.class));
    }

    /**
     * Builds one coin-log entry in the map form the stub returns: a LinkedHashMap keeps the key
     * order, and the time goes in as a string of seconds.
     */
    static Map<String, Object> log(int kind, String what, String name, String money, String balance, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kind", kind);
        m.put(what, name);
        m.put("pay_money", money);
        m.put("balance", balance);
        m.put("pay_time", String.valueOf(time));
        return m;
    }
}
