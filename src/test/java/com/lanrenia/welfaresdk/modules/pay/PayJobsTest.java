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

/** Pay and recharge jobs, from YXSDK.pay or the board's opener, against the stand-in server and the unpaid Alipay/ipaynow stand-ins. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayJobsTest {
    static StubState server;

    @BeforeClass
    public static void start() {
        Game.server();
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
    }

    /** The game after init, with the last test's player logged out. */
    static Activity game() throws Exception {
        Activity a = Game.init();
        YXSDK.getInstance().logout(a);
        return a;
    }

    static Activity player(String user) throws Exception {
        server.newAccount(user, "pass1234");
        Activity a = game();
        Game.loginWithAccount(a, user, "pass1234");
        assertTrue(Game.said.toString(), Game.said.get(Game.said.size() - 1).startsWith("login:"));
        return a;
    }

    static GameRoleInfo role() {
        GameRoleInfo r = new GameRoleInfo();
        r.setServerID("s1");
        r.setServerName("一区");
        r.setGameRoleID("r1");
        r.setGameRoleName("勇者");
        r.setGameRoleLevel(30);
        return r;
    }

    static OrderInfo order(String cp) {
        OrderInfo o = new OrderInfo();
        o.setcPOrderID(cp);
        o.setProductID("gem60");
        o.setProductName("钻石");
        o.setAmount(6);
        o.setExtrasParams("ext-" + cp);
        return o;
    }

    /** The next started activity of that class (the SDK's permission request also starts one). */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        Intent[] hit = new Intent[1];
        Wait.until(() -> {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) hit[0] = i;
            return hit[0] != null;
        }, 3000);
        return hit[0];
    }

    /** Opens the pay board for a new order and taps one of its rows. */
    static void payWith(Activity a, String cp, String row) throws Exception {
        YXSDK.getInstance().pay(a, role(), order(cp));
        assertTrue(Wait.until(() -> Ui.dialogWith(row) != null, 3000));
        Ui.click(Ui.view(row));
    }

    @Test
    public void a_wechatH5ConfirmKeepsUnpaidOrderAndRetryResendsIt() throws Exception {
        server.setSwitch("wechat_native_switch", "on");
        Activity a = player("payer-a");
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        payWith(a, "cp-a", "btn_pay_wx_ly");
        Intent page = started(a, WebActivity.class);
        StubState.Order o = server.order("cp-a");
        assertEquals("weixinh5", o.payType);

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(Ui.id("web_container"))).getChildAt(0);
        assertEquals(StubServer.url() + "pay/h5?order_id=" + o.orderId, shadowOf(view).getLastLoadedUrl());
        assertEquals(StubServer.url(), shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));

        Ui.click(web.findViewById(Ui.id("result_confirm")));
        assertTrue(Wait.until(web::isFinishing, 5000));
        assertEquals(o.orderId, server.paylogs.get(0).get("orderid"));
        assertEquals(o.orderId, DBUtils.getInstance(a).getData().get(0).getOrderId());

        o.status = "paid"; // the next pay starts the retry task, which runs at once
        YXSDK.getInstance().pay(a, role(), order("cp-a2"));
        assertTrue(Wait.until(() -> DBUtils.getInstance(a).getData().isEmpty(), 5000));
        assertEquals(o.orderId, server.paylogs.get(1).get("orderid"));
    }

    @Test
    public void b_loggedOutPayShowsToastAndCallsNothing() throws Exception {
        Activity a = game();
        YXSDK.getInstance().pay(a, role(), order("cp-b"));
        assertTrue(Wait.until(() -> "用户未登录".equals(Ui.toast()), 1000));
        assertFalse(Wait.until(() -> Ui.dialogWith("btn_pay_ali_ly") != null || !server.orders.isEmpty(), 500));
        assertNull(started(a, WebActivity.class));
    }

    @Test
    public void c_payTypeOpensWapPayPageWithOrderAndRole() throws Exception {
        server.setSwitch("pay_type", "on");
        Activity a = player("payer-c");
        YXSDK.getInstance().pay(a, role(), order("cp-c"));
        Intent page = started(a, WebActivity.class);
        assertEquals("cp-c", ((OrderInfo) page.getSerializableExtra("ORDERINFO")).getcPOrderID());
        assertEquals("r1", ((GameRoleInfo) page.getSerializableExtra("GAMEROLEINFO")).getGameRoleID());
        String url = page.getStringExtra(WebActivity.WEB_URL);
        assertTrue(url, url.startsWith(StubServer.url() + "pay/wap?appid=" + StubState.APP_ID + "&data="));

        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(Ui.id("web_container"))).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(server.order("cp-c").orderId) && html.contains("未支付"));
        assertEquals("钻石", server.order("cp-c").goods);
    }

    @Test
    public void d_payBoardRowsFollowSwitchesAlipayEndsUnpaidThenPaid() throws Exception {
        server.setSwitch("coin_status", "off");
        Activity a = player("payer-d");
        payWith(a, "cp-d1", "btn_pay_ali_ly");
        assertTrue(Wait.until(() -> Game.said.contains("pay:cancel:cp-d1"), 5000));
        assertEquals("alipay", server.order("cp-d1").payType);
        assertNull(Ui.dialogWith("btn_pay_ali_ly"));

        PayTask.setResultStatusForTest("9000");
        try {
            YXSDK.getInstance().pay(a, role(), order("cp-d2"));
            assertTrue(Wait.until(() -> Ui.dialogWith("btn_pay_ali_ly") != null, 3000));
            assertEquals(View.GONE, Ui.view("btn_pay_currency_ly").getVisibility());
            assertEquals(View.VISIBLE, Ui.view("btn_pay_wx_ly").getVisibility());
            Ui.click(Ui.view("btn_pay_ali_ly"));
            assertTrue(Wait.until(() -> Game.said.contains("pay:ok:cp-d2:" + server.order("cp-d2").orderId), 5000));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
    }

    @Test
    public void e_wechatGoesThroughIpaynow() throws Exception {
        Activity a = player("payer-e");
        payWith(a, "cp-e", "btn_pay_wx_ly");
        assertTrue(Wait.until(() -> Game.said.contains("pay:cancel:cp-e"), 5000));
        assertEquals("nowpaywx", server.order("cp-e").payType);
    }

    @Test
    public void f_coinsNeedPayPasswordThenPayFromBalance() throws Exception {
        Activity a = player("payer-f");
        server.account("payer-f").coins = 10;
        payWith(a, "cp-f", "btn_pay_currency_ly");
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_repwd") != null, 3000));
        ((EditText) Ui.view("et_pay_pwd")).setText("123456");
        ((EditText) Ui.view("et_pay_repwd")).setText("123456");
        Ui.click(Ui.view("btn"));
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, 3000));

        coinPay();
        assertTrue(Wait.until(() -> Game.said.contains("pay:ok:cp-f:"), 5000));
        assertEquals(4, server.account("payer-f").coins);

        YXSDK.getInstance().pay(a, role(), order("cp-f2"));
        assertTrue(Wait.until(() -> Ui.dialogWith("btn_pay_currency_ly") != null, 3000));
        coinPay();
        assertTrue(Wait.until(() -> Game.said.contains("pay:fail:cp-f2"), 5000));
        assertEquals(4, server.account("payer-f").coins);
    }

    @Test
    public void g_rechargeCoinsFromPackageWithOneCouponOrTypedAmount() throws Exception {
        Activity a = player("payer-g");
        StubState.Ticket t = new StubState.Ticket();
        t.id = "7";
        t.money = "5";
        t.name = "5元代金券";
        t.minPay = 30;
        server.account("payer-g").tickets.add(t);
        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForCurrencyDisplay.class); // as the coin page's button
        assertTrue(Wait.until(() -> Ui.dialogWith("gv_num") != null && Ui.<GridView>view("gv_num").getCount() == 6
                && "代金券（1张可用）".equals(Ui.text("tv_ticket_num")), 3000));
        tap(Ui.view("gv_num"), 1);
        assertEquals("¥30.0", Ui.text("tv_money"));
        for (int i = 0; i < 2; i++) { // picking the coupon again takes it off once
            Ui.click(Ui.view("layout_ticket"));
            assertTrue(Wait.until(() -> Ui.dialogWith("lv_ticket") != null, 3000));
            tap(Ui.view("lv_ticket"), 0);
            assertEquals("¥25.0", Ui.text("tv_money"));
        }
        Ui.click(Ui.view("btn_pay_ali_ly"));
        assertTrue(Wait.until(() -> server.orders.size() == 1 && Ui.dialogWith("gv_num") == null, 5000));
        StubState.Order o = server.orders.get(0);
        assertEquals("25 7 30手游币", o.money.stripTrailingZeros().toPlainString() + " " + o.ticketId + " " + o.goods);

        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForCurrencyDisplay.class);
        assertTrue(Wait.until(() -> Ui.dialogWith("gv_num") != null && Ui.<GridView>view("gv_num").getCount() == 6, 3000));
        ((EditText) Ui.view("et_money")).setText("50");
        assertEquals("¥50", Ui.text("tv_money"));
        Ui.click(Ui.view("btn_pay_ali_ly"));
        assertTrue(Wait.until(() -> server.orders.size() == 2 && Ui.dialogWith("gv_num") == null, 5000));
        o = server.orders.get(1);
        assertEquals("50 alipay 50手游币", o.money.stripTrailingZeros().toPlainString() + " " + o.payType + " " + o.goods);
    }

    @Test
    public void h_walletToCoinsAfterPayCode() throws Exception {
        Activity a = player("payer-h");
        StubState.Account acc = server.account("payer-h");
        acc.wallet = new BigDecimal("20");
        acc.secPwd = "123456";
        SDKConfig.getInternal().refreshUserInfo(); // as the home board does on open
        SDKConfig.getInternal().refreshActInfo();
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getWelfareBean() != null
                && CacheHelper.getHelper().getUserInfo().coin_sec_pwd == 1, 3000));
        DisplayBoardManager.getInstance().openDisplayBoard(a, RechargeForWalletDisplay.class); // as the wallet page's button
        assertEquals("¥6.0", Ui.text("tv_money"));
        Ui.click(Ui.view("btn_recharge_cash"));
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_code") != null, 3000));
        ((EditText) Ui.view("et_pay_code")).setText("123456");
        assertTrue(Wait.until(() -> acc.coins == 6 && Ui.dialogWith("btn_recharge_cash") == null, 5000));
        assertEquals("14", acc.wallet.stripTrailingZeros().toPlainString());
    }

    static void tap(AdapterView<?> v, int position) {
        v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
    }

    /** From the pay board's coin row: the coin board, then the pay code. */
    static void coinPay() throws Exception {
        Ui.click(Ui.view("btn_pay_currency_ly"));
        assertTrue(Wait.until(() -> Ui.dialogWith("tv_pay_currency") != null, 3000));
        assertEquals("6.0", Ui.text("tv_pay_currency"));
        Ui.click(Ui.view("btn_pay"));
        assertTrue(Wait.until(() -> Ui.dialogWith("et_pay_code") != null, 3000));
        ((EditText) Ui.view("et_pay_code")).setText("123456");
    }
}
