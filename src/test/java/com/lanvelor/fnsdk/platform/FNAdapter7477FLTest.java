/*
 * Runs the 7477FL adapter from FNAdapters.getAdapter() through init, login, role logs, pay,
 * logout, exit and invoke against the StubServer started once for the class. server() registers
 * the adapter's app ids and a player account in the shared StubState, and each test builds its own
 * activity with init(). Listener calls are written to events as text and taken off in order, while
 * the SDK's boards are found through ShadowDialog and driven by RHelper view ids. Login comes
 * first because the role logs and pay use the player's uid, and the roles land on that account.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.base.DisplayBoardManager;
import com.lanrenia.welfaresdk.base.DisplayBoardParameter;
import com.lanrenia.welfaresdk.helper.RHelper;
import com.lanrenia.welfaresdk.modules.account.login.LoginDisplay;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.modules.pay.gamepay.GamePayDisplay;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FNAdapter7477FLTest {
    /**
     * Shared by both tests; the role the first test creates stays on player.
     */
    static StubState s;
    static StubState.Account player;
    final List<String> events = new ArrayList<>();
    SsjjFNUser user;

    @BeforeClass
    public static void server() {
        s = StubServer.start();
        // The adapter sends FNConfig7477FL's ids: the stand-in knows them as one more app.
        s.registerApp(FNConfig7477FL.appId, FNConfig7477FL.appKey, FNConfig7477FL.tgKey);
        s.setSwitch("login_phone", "off"); // the account page comes first on the login board
        player = new StubState.Account();
        player.uid = "30001";
        player.username = "fnplayer";
        player.password = "secret1";
        player.inviteCode = "FNAD01";
        // Stored under its uid; the login below types this username and password.
        s.accounts.put(player.uid, player);
    }

    /** Builds an activity and inits the adapter as a game does; waits for SsjjFNInitListener.onSucceed. */
    Activity init(SsjjFNAdapter adapter) throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.init(a, new SsjjFNInitListener() {
            public void onSucceed() { events.add("init"); }
            public void onFailed(String msg) { events.add("init failed " + msg); }
        });
        // Waits for either listener call, then requires the success and removes it, leaving events
        // empty for the test.
        assertTrue(Wait.until(() -> !events.isEmpty(), 10000));
        assertEquals("init", events.remove(0));
        return a;
    }

    @Test
    public void sessionLogsInReportsRolesPaysAndLogsOut() throws Exception {
        SsjjFNAdapter adapter = FNAdapters.getAdapter();
        Activity a = init(adapter);
        adapter.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) { user = u; }
            public void onLoginCancel() { events.add("cancel"); }
            public void onLoginFailed(String msg) { events.add("failed " + msg); }
            public void onLogout() { events.add("logout"); }
        });

        // login: the SDK's login board, account page
        adapter.login(a);
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof LoginDisplay, 5000));
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) board.findViewById(RHelper.id("login_input_account"))).setText("fnplayer");
        ((EditText) board.findViewById(RHelper.id("login_input_pwd"))).setText("secret1");
        ((CheckBox) board.findViewById(RHelper.id("cb_protocol"))).setChecked(true);
        // This button submits the account page here; the result arrives through onLoginSucceed.
        board.findViewById(RHelper.id("login_btn_phone")).performClick();
        assertTrue(Wait.until(() -> user != null, 10000));
        assertEquals(player.uid, user.uid);
        // user.ext is JSON. Its token is URL-encoded and, once decoded, must be the very object
        // the server holds for player; fnpid is 752 and fngid the config's game id.
        JSONObject ext = new JSONObject(user.ext);
        String token = URLDecoder.decode(ext.getString("token"), "UTF-8");
        assertTrue(s.tokens.get(token) == player);
        assertEquals(player.uid, ext.getString("uid"));
        assertEquals("752", ext.getString("fnpid"));
        assertEquals(FNConfig7477FL.fn_gameId, ext.getString("fngid"));

        // role logs reach YXSDK.reportRoleData: the first role report goes to the analytics
        // collector at once, the level-up to the server's role report (app info lists level 10)
        adapter.logCreateRole("r1", "剑客", "s1", "一区");
        adapter.logRoleLevel("10", "s1");
        assertTrue(Wait.until(() -> !s.events("roleInfo").isEmpty() && !player.roles.isEmpty()
                && player.roles.get(0).level == 10, 10000));
        // The creation report carries role_level 1, while the stored role must show the later
        // level 10.
        Map<String, String> created = s.events("roleInfo").get(0).params;
        assertEquals("r1 剑客 1", created.get("role_id") + " " + created.get("role_name") + " " + created.get("role_level"));
        assertEquals("剑客", player.roles.get(0).roleName);
        assertEquals("一区", player.roles.get(0).serverName);

        // pay: the order built from the product reaches the SDK's pay board
        SsjjFNProduct p = new SsjjFNProduct();
        p.callbackInfo = "cb";
        p.serverId = "s1";
        p.uid = player.uid;
        p.roleId = "r1";
        p.roleName = "剑客";
        p.productId = "gem60";
        p.coinName = "60钻石";
        p.productDesc = "钻石";
        p.price = "6";
        p.rate = 10;
        adapter.pay(a, p, msg -> events.add("pay failed " + msg));
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof GamePayDisplay, 5000));
        // The order is read from the pay board's ORDERINFO parameter, so nothing on the board
        // needs pressing.
        OrderInfo order = (OrderInfo) ((GamePayDisplay) ShadowDialog.getLatestDialog()).getParameter().getObjectParameter("ORDERINFO");
        assertTrue(order.getcPOrderID().matches("\\d+"));
        // Extras join the order id with c__ callbackInfo, s__ serverId and u__ uid; for example
        // order 123 gives 123c__cbs__s1u__30001.
        assertEquals(order.getcPOrderID() + "c__cbs__s1u__" + player.uid, order.getExtrasParams());
        assertEquals("gem60", order.getProductID());
        assertEquals("60钻石", order.getProductName());
        // Price "6" becomes amount 6.0, and rate 10 becomes the exchange rate.
        assertEquals(6.0, order.getAmount(), 0);
        assertEquals(10, order.getExchangeRate());
        // Dismissed so the next pay attempt is not checked against this board.
        ShadowDialog.getLatestDialog().dismiss();

        // a price with decimals is refused through the pay listener
        p.price = "6.00";
        adapter.pay(a, p, msg -> events.add("pay failed " + msg));
        assertTrue(Wait.until(() -> !events.isEmpty(), 5000));
        // "6" passed but "6.00" is refused through the listener with a message naming the price,
        // and no board is awaited.
        assertEquals("pay failed 金额格式不正确，price=6.00", events.remove(0));

        adapter.logout(a);
        assertTrue(Wait.until(() -> !events.isEmpty(), 5000));
        assertEquals("logout", events.remove(0));
    }

    @Test
    public void exitCompletesAndInvokeHandlesItsTwoFunctions() throws Exception {
        SsjjFNAdapter adapter = FNAdapters.getAdapter();
        Activity a = init(adapter);
        adapter.exit(() -> events.add("exit"));
        // The exit callback has already run when exit returns, while the SDK's confirmation dialog
        // is still showing.
        assertEquals("[exit]", events.toString());
        Dialog confirm = ShadowDialog.getLatestDialog(); // the SDK's own exit confirmation
        assertTrue(confirm.isShowing());
        confirm.dismiss();

        SsjjFNParams params = new SsjjFNParams();
        params.put("requestCode", "35");
        params.putObj("permissions", new String[]{"android.permission.READ_PHONE_STATE"});
        params.putObj("grantResults", new int[]{0});
        // Request code 35 with READ_PHONE_STATE granted (0 is PERMISSION_GRANTED) is handled and
        // returns true.
        assertTrue(adapter.invoke(a, "onRequestPermissionsResult", params, null));

        DisplayBoardParameter notice = new DisplayBoardParameter();
        notice.setStringParameter("NAME", "公告");
        notice.setObjectParameter("DATA", "内容");
        // Opens a notice board directly through the SDK, so the configuration change below has a
        // board to close.
        DisplayBoardManager.getInstance().openDisplayBoard(a, NoticeDisplay.class, "NoticeDisplay", notice);
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() instanceof NoticeDisplay, 5000));
        SsjjFNParams conf = new SsjjFNParams();
        conf.putObj("configuration", new Configuration(a.getResources().getConfiguration()));
        assertTrue(adapter.invoke(a, "onConfigurationChanged", conf, null));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a configuration change closes the SDK's boards
        // share is not handled by this adapter, so invoke returns false.
        assertFalse(adapter.invoke(a, "share", new SsjjFNParams(), null));
    }
}
