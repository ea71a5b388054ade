/*
 * Drives the SDK's pay and recharge flows end to end against StubServer. Each test logs a player
 * in, opens pay or recharge boards, taps rows by view name, then checks the orders, pay logs,
 * balances and callback lines that the server and Game recorded. Tests run in name order and share
 * static state: the server handle is reset before each test and the game activity is logged out
 * after each. Helpers build a fixed role and order, find the started WebActivity intent, and wait
 * with Wait.until for boards to appear or close.
 */
package com.lanrenia.welfaresdk.modules.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForCurrencyDisplay;
import com.lanrenia.welfaresdk.modules.pay.recharge.RechargeForWalletDisplay;
import com.lanrenia.welfaresdk.utils.wechath5.db.DBUtils;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay and recharge jobs against the stand-in server and the unpaid Alipay/ipaynow stand-ins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest {
    /**
     * Handle to the server's recorded state; replaced by StubServer.reset before every test, so
     * each test starts from a reset server.
     */
    static StubState server;
    static Activity game;

    @BeforeClass
    public static void start() {
        Game.server();
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
    }

    @After
    public void end() {
        // Ends the session so a logged-in player doesn't carry into the next test.
        YXSDK.getInstance().logout(game); // the player leaves
    }

    static Activity player(String user) throws Exception {
        // Creates the account on first use only, with the same password the login below uses.
        if (server.account(user) == null) server.newAccount(user, "pass1234");
        Activity a = game = Game.init();
        // Logging out first makes the login below start from a logged-out SDK.
        YXSDK.getInstance().logout(a);
        Game.loginWithAccount(a, user, "pass1234");
        return a;
    }

    /**
     * Fixed role s1/r1; the wap test checks that r1 comes back in the page intent.
     */
    static GameRoleInfo role() {
        GameRoleInfo r = new GameRoleInfo();
        r.setServerID("s1");
        r.setGameRoleID("r1");
        return r;
    }

    static OrderInfo order(String cp) {
        OrderInfo o = new OrderInfo();
        o.setcPOrderID(cp);
        // Every order is for 6, which the coin tests rely on: the coin board shows 6.0, and 10
        // coins less 6 leaves 4.
        o.setAmount(6);
        return o;
    }

    /** The WebActivity started (besides the SDK's permission request). */
    static Intent webPage(Activity a) {
        // Drains the started-activity queue, skipping other starts such as the permission request,
        // and returns the first WebActivity intent or null.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(WebActivity.class.getName())) return i;
        return null;
    }

    /** Pays a new order through one row of the pay board. */
    static void payWith(Activity a, String cp, String row) throws Exception {
        YXSDK.getInstance().pay(a, role(), order(cp));
        // Waits up to 3 s for a dialog that holds the row, then taps it.
        assertTrue(Wait.until(() -> Ui.dialogWith(row) != null, 3000));
        Ui.click(Ui.view(row));
    }

    @Test
    public void a_wechatH5KeepsUnpaidOrderAndRetryResendsIt() throws Exception {
        // This switch together with the installed com.tencent.mm package leads the WeChat row to
        // the H5 web page asserted below.
        server.setSwitch("wechat_native_switch", "on");
        Activity a = player("payer-a");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        payWith(a, "cp-a", "btn_pay_wx_ly");
        assertTrue(Wait.until(() -> Ui.dialogWith("btn_pay_wx_ly") == null, 3000)); // WeChat H5 closes the boards
        Intent page = webPage(a);
        // This server order's id must appear in the page URL, the pay log and the local DB row.
        StubState.Order o = server.order("cp-a");

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(Ui.id("web_container"))).getChildAt(0);
        // The page loads the server's pay/h5 path for this order and sends the server URL as
        // Referer.
        assertEquals(StubServer.url() + "pay/h5?order_id=" + o.orderId, shadowOf(view).getLastLoadedUrl());
        assertEquals(StubServer.url(), shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        // Confirming finishes the page; the pay log and the unpaid DB row checked next both come
        // from this step.
        Ui.click(web.findViewById(Ui.id("result_confirm")));
        assertTrue(Wait.until(web::isFinishing, 5000));
        assertEquals(o.orderId, server.paylogs.get(0).get("orderid"));
        assertEquals(o.orderId, DBUtils.getInstance(a).getData().get(0).getOrderId());

        // Once the server reports the order paid, the retry takes it out of the DB and logs it
        // again.
        o.status = "paid"; // the next pay starts the retry task, which runs at once
        // Counts Timer- threads before the second pay, so the count can be compared after its
        // retry runs.
        long timers = timers();
        YXSDK.getInstance().pay(a, role(), order("cp-a2"));
        assertTrue(Wait.until(() -> DBUtils.getInstance(a).getData().isEmpty(), 5000));
        assertEquals(o.orderId, server.paylogs.get(1).get("orderid"));
        // The count returns to its earlier value, so the new retry timer replaces the first pay's
        // instead of running beside it.
        assertTrue(Wait.until(() -> timers() == timers, 2000)); // in place of the first pay's retry timer, not beside it
    }

    @Test
    public void b_loggedOutPayShowsToastAndCallsNothing() throws Exception {
        Activity a = game = Game.init();
        YXSDK.getInstance().logout(a);
        YXSDK.getInstance().pay(a, role(), order("cp-b"));
        assertTrue(Wait.until(() -> "用户未登录".equals(Ui.toast()), 1000));
        // assertFalse on a 500 ms wait: neither the pay board nor any server order may appear.
        assertFalse(Wait.until(() -> Ui.dialogWith("btn_pay_ali_ly") != null || !server.orders.isEmpty(), 500));
    }

    @Test
    public void c_payTypeOpensWapPayPageWithOrderAndRole() throws Exception {
        // With pay_type on, pay goes straight to a wap web page and no board row is tapped.
        server.setSwitch("pay_type", "on");
        Activity a = player("payer-c");
        YXSDK.getInstance().pay(a, role(), order("cp-c"));
        Intent page = webPage(a);
        // The page intent carries the order and the role as serializable extras.
        assertEquals("cp-c", ((OrderInfo) page.getSerializableExtra("ORDERINFO")).getcPOrderID());
        assertEquals("r1", ((GameRoleInfo) page.getSerializableExtra("GAMEROLEINFO")).getGameRoleID());
        String url = page.getStringExtra(WebActivity.WEB_URL);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(Ui.id("web_container"))).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Fetches the page from the server; \A reads the whole body as one token. The HTML must
        // contain the order id, and the order must be recorded as wap.
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(server.order("cp-c").orderId) && "wap".equals(server.order("cp-c").payType));
    }

    @Test
    public void d_payBoardRowsFollowSwitchesAlipayEndsUnpaidThenPaid() throws Exception {
        // Coin pay off, so the coin row is asserted GONE further down while the WeChat row stays
        // visible.
        server.setSwitch("coin_status", "off");
        Activity a = player("payer-d");
        payWith(a, "cp-d1", "btn_pay_ali_ly");
        // With no result status set, the Alipay task ends unpaid, the game hears cancel, and the
        // board closes.
        assertTrue(Wait.until(() -> Game.said.contains("pay:cancel:cp-d1"), 5000));
        assertEquals("alipay", server.order("cp-d1").payType);
        assertNull(Ui.dialogWith("btn_pay_ali_ly"));

        // 9000 makes PayTask report success; it is cleared in finally so later tests get the
        // unpaid default again.
        PayTask.setResultStatusForTest("9000");
        try {
            YXSDK.getInstance().pay(a, role(), order("cp-d2"));
            assertTrue(Wait.until(() -> Ui.dialogWith("btn_pay_ali_ly") != null, 3000));
            assertEquals(View.GONE, Ui.view("btn_pay_currency_ly").getVisibility());
            assertEquals(View.VISIBLE, Ui.view("btn_pay_wx_ly").getVisibility());
            Ui.click(Ui.view("btn_pay_ali_ly"));
            assertTrue(Wait.until(() -> Game.said.toString().contains("pay:ok:cp-d2:"), 5000));
            // The ok line ends with the server's order id for cp-d2.
            assertTrue(Game.said.contains("pay:ok:cp-d2:" + server.order("cp-d2").orderId));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
    }

    @Test
    public void e_wechatGoesThroughIpaynow() throws Exception {
        Activity a = player("payer-e");
        payWith(a, "cp-e", "btn_pay_wx_ly");
        assertTrue(Wait.until(() -> Game.said.contains("pay:cancel:cp-e"), 5000));
        // Without the native switch, the WeChat row makes a nowpaywx order and ends as cancel.
        assertEquals("nowpaywx", server.order("cp-e").payType);
    }

    @Test
    public void f_coinsNeedPayPasswordThenPayFromBalance() throws Exception {
        Activity a = player("payer-f");
        // 10 coins covers one order of 6.
        server.account("payer-f").coins = 10;
        payWith(a, "cp-f", "btn_pay_currency_ly");
        // With no pay password set yet, choosing coins first opens the password setup board; both
        // fields get the same six digits.
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_repwd") != null, 3000));
        ((EditText) Ui.view("et_pay_pwd")).setText("123456");
        ((EditText) Ui.view("et_pay_repwd")).setText("123456");
        Ui.click(Ui.view("btn"));
        // The cached user info flag turns to 1 once the password is set; only then is the coin row
        // tapped again.
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, 3000));

        Ui.click(Ui.view("btn_pay_currency_ly"));
        coinPay();
        assertTrue(Wait.until(() -> Game.said.contains("pay:ok:cp-f:"), 5000));
        // 10 less the order's 6 leaves 4.
        assertEquals(4, server.account("payer-f").coins);

        payWith(a, "cp-f2", "btn_pay_currency_ly");
        coinPay();
        // The second order of 6 exceeds the remaining 4, so it fails and the balance stays 4.
        assertTrue(Wait.until(() -> Game.said.contains("pay:fail:cp-f2"), 5000));
        assertEquals(4, server.account("payer-f").coins);
    }

    @Test
    public void g_rechargeCoinsFromPackageWithOneCouponOrTypedAmount() throws Exception {
        Activity a = player("payer-g");
        StubState.Ticket t = new StubState.Ticket();
        t.id = "7";
        t.money = "5";
        // A coupon worth 5 that needs a payment of at least 30.
        t.minPay = 30;
        server.account("payer-g").tickets.add(t);
        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForCurrencyDisplay.class); // as the coin page's button
        // Six packages and a label counting one usable coupon.
        assertTrue(Wait.until(() -> Ui.dialogWith("gv_num") != null && Ui.<GridView>view("gv_num").getCount() == 6
                && "代金券（1张可用）".equals(Ui.text("tv_ticket_num")), 3000));
        // The second package is 30, as tv_money shows next.
        tap(Ui.view("gv_num"), 1);
        assertEquals("¥30.0", Ui.text("tv_money"));
        for (int i = 0; i < 2; i++) { // picking the coupon again takes it off once
            Ui.click(Ui.view("layout_ticket"));
            assertTrue(Wait.until(() -> Ui.dialogWith("lv_ticket") != null, 3000));
            tap(Ui.view("lv_ticket"), 0);
            // 30 less the coupon's 5 gives 25.
            assertEquals("¥25.0", Ui.text("tv_money"));
        }
        Ui.click(Ui.view("btn_pay_ali_ly"));
        // One order is created and the recharge board closes.
        assertTrue(Wait.until(() -> server.orders.size() == 1 && Ui.dialogWith("gv_num") == null, 5000));
        StubState.Order o = server.orders.get(0);
        // The order costs 25 with coupon 7 and buys 30 coins: the goods follow the package, the
        // money follows the discounted price.
        assertEquals("25 7 30手游币", o.money.intValue() + " " + o.ticketId + " " + o.goods);

        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForCurrencyDisplay.class);
        assertTrue(Wait.until(() -> Ui.dialogWith("gv_num") != null && Ui.<GridView>view("gv_num").getCount() == 6, 3000));
        ((EditText) Ui.view("et_money")).setText("50");
        assertEquals("¥50", Ui.text("tv_money"));
        Ui.click(Ui.view("btn_pay_ali_ly"));
        assertTrue(Wait.until(() -> server.orders.size() == 2 && Ui.dialogWith("gv_num") == null, 5000));
        o = server.orders.get(1);
        // With no coupon the order is plain alipay for 50 coins.
        assertEquals("50 alipay 50手游币", o.money.intValue() + " " + o.payType + " " + o.goods);
    }

    @Test
    public void h_walletToCoinsAfterPayCode() throws Exception {
        // Account made with a wallet of 20 and a pay code before login, so player() reuses it
        // rather than creating it.
        StubState.Account acc = server.newAccount("payer-h", "pass1234");
        acc.wallet = new BigDecimal("20");
        acc.secPwd = "123456";
        Activity a = player("payer-h");
        SDKConfig.getInternal().refreshActInfo(); // as the home board does
        // Waits for the welfare bean and the pay password flag before opening the wallet board.
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getWelfareBean() != null
                && CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, 3000));
        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForWalletDisplay.class); // as the wallet page's button
        // The wallet board opens at 6.0.
        assertEquals("¥6.0", Ui.text("tv_money"));
        Ui.click(Ui.view("btn_recharge_cash"));
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_code") != null, 3000));
        ((EditText) Ui.view("et_pay_code")).setText("123456");
        // Entering the code, with no button tapped, moves 6 into coins and closes the wallet
        // board.
        assertTrue(Wait.until(() -> acc.coins == 6 && Ui.dialogWith("btn_recharge_cash") == null, 5000));
        // 20 less 6 leaves 14 in the wallet.
        assertEquals(14, acc.wallet.intValue());
    }

    static long timers() {
        // Counts live threads whose names start with Timer-, the default prefix for
        // java.util.Timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static void tap(AdapterView<?> v, int position) {
        // Builds the row's view from the adapter and clicks it, passing the position as the id as
        // well.
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
    }

    /** The coin board, then the pay code. */
    static void coinPay() throws Exception {
        assertTrue(Wait.until(() -> Ui.dialogWith("tv_pay_currency") != null, 3000));
        // The coin board shows the order's amount of 6.
        assertEquals("6.0", Ui.text("tv_pay_currency"));
        Ui.click(Ui.view("btn_pay"));
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_code") != null, 3000));
        ((EditText) Ui.view("et_pay_code")).setText("123456");
    }
}
