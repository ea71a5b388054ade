/*
 * Drives the SDK facade end to end under Robolectric against a stub server whose state is reset
 * before every test: lifecycle callbacks, role reporting, game-server updates, exit, WeChat entry
 * responses and permission results. Tests that need a signed-in player call player(), which makes
 * an account, inits the game, logs in and replays onCreate. @After logs out and destroys whatever
 * activity the game field holds. Letter prefixes and name ordering fix the run order, so z_ runs
 * last.
 */
package com.lanrenia.welfaresdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lanrenia.login_core.BaseResponse;
import com.lanrenia.login_core.LoginCallback;
import com.lanrenia.login_core.LoginRequestBody;
import com.lanrenia.login_core.TposLoginResponse;
import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.SDKConfig;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.AppInitParams;
import com.lanrenia.welfaresdk.api.bean.GameRoleInfo;
import com.lanrenia.welfaresdk.api.bean.OrderInfo;
import com.lanrenia.welfaresdk.data.bean.AppInfo;
import com.lanrenia.welfaresdk.data.bean.WelfareActInfoBean;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.helper.TposHelper;
import com.lanrenia.welfaresdk.pay.WapPayBroadcastReceiver;
import com.lanrenia.welfaresdk.share.ShareCallback;
import com.lanrenia.welfaresdk.share.ShareRequestBody;
import com.lanrenia.welfaresdk.share.TposShareResponse;
import com.lanrenia.welfaresdk.widget.FloatView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Role, game server, exit, lifecycle and WeChat entry jobs through YXSDK. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkJobsTest {
    /**
     * Holds the stub state. It is replaced before each test and read by the static helpers below.
     */
    static StubState server;
    Activity game;

    @BeforeClass
    public static void start() {
        // Called once for the class, before any per-test reset in fresh().
        Game.server();
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
    }

    @After
    public void end() {
        YXSDK.getInstance().logout(game); // the player leaves, the game ends
        // Runs even when the test has already destroyed the activity itself, as a_ does.
        YXSDK.getInstance().onDestroy(game);
    }

    /** A logged-in player; the game starts again so analytics reads the app id that init saved. */
    Activity player(String user) throws Exception {
        server.newAccount(user, "pass1234");
        game = Game.init();
        // Logs out first, so the account login that follows starts with no player signed in.
        YXSDK.getInstance().logout(game);
        Game.loginWithAccount(game, user, "pass1234");
        YXSDK.getInstance().onCreate(game, null);
        return game;
    }

    /**
     * Builds a role on server s1 at the given level. Its two time strings are fixed so every
     * report carries the same values.
     */
    static GameRoleInfo role(int level) {
        GameRoleInfo r = new GameRoleInfo();
        r.setServerID("s1");
        r.setGameRoleID("r1");
        r.setGameRoleName("勇者");
        r.setGameRoleLevel(level);
        r.setServerStartTime("1700000000000");
        r.setCreateRoleTime("1700000100000");
        return r;
    }

    static int levelAtServer(String user) {
        StubState.Account a = server.account(user);
        // Returns 0 while the stub holds no role for the user, so waits on a reported level stay
        // false until the first report lands.
        return a.roles.isEmpty() ? 0 : a.roles.get(0).level;
    }

    static View floatBall(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The ball is taken to be the decor view's last child. The result is null when that child
        // is anything else, or when there is no child, because getChildAt returns null out of
        // range.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last instanceof FloatView ? last : null;
    }

    static boolean payReceiverRegistered() {
        // Asks the shadow application which receivers would get the pay action intent, and looks
        // for the SDK's receiver among them.
        for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.lanrenia.pay.action")))
            if (r instanceof WapPayBroadcastReceiver) return true;
        return false;
    }

    @Test
    public void a_lifecycleShowsHidesAndDestroysBallAndClosesBoards() throws Exception {
        Activity a = player("life-a");
        YXSDK.getInstance().onResume(a);
        // Half a second on the main looper lets posted work that shows the ball run before its
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, floatBall(a).getVisibility());
        YXSDK.getInstance().onPause(a);
        // Pausing hides the ball and unregisters the pay receiver. The next resume registers it
        // again.
        assertEquals(View.GONE, floatBall(a).getVisibility());
        assertFalse(payReceiverRegistered());
        YXSDK.getInstance().onResume(a);
        assertTrue(payReceiverRegistered());

        YXSDK.getInstance().pay(a, role(10), new OrderInfo());
        assertTrue(Wait.until(() -> Ui.dialogWith("btn_pay_ali_ly") != null, 3000));
        // A configuration change, even to an identical copy of the current one, closes the open
        // pay dialog.
        YXSDK.getInstance().onConfigurationChanged(new Configuration(a.getResources().getConfiguration()));
        assertNull(Ui.dialogWith("btn_pay_ali_ly"));

        YXSDK.getInstance().onDestroy(a);
        // Destroy takes the ball off the decor view and unregisters the pay receiver.
        assertNull(floatBall(a));
        assertFalse(payReceiverRegistered());
    }

    @Test
    public void b_reportRoleDataCachesRoleAndReportsListedLevels() throws Exception {
        Activity a = player("role-b");
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getAppInfo() != null, 3000)); // lelire "10,30,50"
        GameRoleInfo r = role(30);
        YXSDK.getInstance().reportRoleData(a, r);
        // The cache keeps the very object passed in, not a copy.
        assertSame(r, CacheHelper.getHelper().getGameRoleInfo());
        // The first report, at level 30, reaches the stub as exactly one roleInfo event.
        assertTrue(Wait.until(() -> levelAtServer("role-b") == 30 && server.events("roleInfo").size() == 1, 5000));
        assertEquals("勇者", server.account("role-b").roles.get(0).roleName);

        YXSDK.getInstance().reportRoleData(a, role(31));
        // Level 31 is not among the listed levels, so for a whole second the server still holds
        // 30.
        assertFalse(Wait.until(() -> levelAtServer("role-b") != 30, 1000));

        // An empty level list lets every report through, which is why 32 then reaches the server.
        CacheHelper.getHelper().setAppInfo(new Gson().fromJson("{\"lelire\":\"\"}", AppInfo.class));
        YXSDK.getInstance().reportRoleData(a, role(32));
        assertTrue(Wait.until(() -> levelAtServer("role-b") == 32, 5000));
    }

    @Test
    public void c_updateGameServiceSetsServerAndRoleOfWelfareAct() throws Exception {
        player("server-c");
        // The arguments are server name, server id, role name and role id, as the final assertion
        // pairs them.
        YXSDK.getInstance().updateGameService("一区", "s1", "勇者", "r1");
        assertTrue(SDKConfig.getInternal().isValidUser());
        // Clearing the cached act first means the wait below can only see a bean fetched by this
        // refresh.
        CacheHelper.getHelper().setWelfareBean(null);
        SDKConfig.getInternal().refreshActInfo();
        assertTrue(Wait.until(() -> CacheHelper.getHelper().getWelfareBean() != null, 3000));
        WelfareActInfoBean act = CacheHelper.getHelper().getWelfareBean();
        assertEquals("s1 一区 r1 勇者", act.server_id + " " + act.server_name + " " + act.role_id + " " + act.role_name);
    }

    @Test
    public void d_exitAsksThenSendsExitEventAndEndsProcess() throws Exception {
        Activity a = player("exit-d");
        YXSDK.getInstance().exit(a);
        // Cancel closes the dialog with no logout event and no kill. Half a second with no event
        // is the evidence.
        Ui.click(Ui.view("dialog_btn_cancel"));
        assertNull(Ui.dialogWith("dialog_btn_ok"));
        assertFalse(Wait.until(() -> !server.events("logout").isEmpty(), 500));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        YXSDK.getInstance().exit(a);
        // OK sends a logout event carrying the player's uid, then ends the process, which
        // ShadowProcess records instead of performing.
        Ui.click(Ui.view("dialog_btn_ok"));
        assertTrue(Wait.until(() -> !server.events("logout").isEmpty(), 5000));
        assertTrue(server.events("logout").get(0).params.containsValue(server.account("exit-d").uid));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void e_wxEntryHandsLoginAndShareResponsesOn() throws Exception {
        game = Game.init();
        // Installs a package under WeChat's name, signed with the certificate read from the
        // OpenSDK class, so the SDK's install and signature checks pass.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(weChatCert())};
        shadowOf(game.getPackageManager()).installPackage(wx);

        List<String> heard = new ArrayList<>();
        // Login and share are both started before any response arrives, so each callback is
        // pending when its response comes back.
        TposHelper.getInstance().login(TposHelper.Type.WECHAT, new LoginRequestBody(), new LoginCallback() {
            public void onLoginSuccess(TposLoginResponse r) { heard.add("login " + r.wxCode); }
            public void onLoginCancel(BaseResponse r) { heard.add("login " + r.errorMessage); }
            public void onLoginError(BaseResponse r) { heard.add("login " + r.errorMessage); }
        });
        ShareRequestBody body = new ShareRequestBody();
        body.setShareType(0);
        body.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        TposHelper.getInstance().share(TposHelper.Type.WECHAT, body, new ShareCallback() {
            public void onShareSuccess(TposShareResponse r) { heard.add("share ok"); }
            public void onShareCancel(BaseResponse r) { heard.add("share " + r.errorMessage); }
            public void onShareError(BaseResponse r) { heard.add("share " + r.errorMessage); }
        });

        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code-1";
        IWXAPIEventHandler entry = new IWXAPIEventHandler() { // the game's WXEntryActivity
            public void onReq(BaseReq req) { }
            public void onResp(BaseResp resp) { YXSDK.getInstance().wxResponse(resp); }
        };
        // Each intent goes through registerWxEntry to the entry handler, whose onResp calls
        // wxResponse. The auth response reaches the login callback with its code, and the
        // send-message response reaches the share callback.
        YXSDK.getInstance().registerWxEntry(fromWeChat(auth), entry);
        YXSDK.getInstance().registerWxEntry(fromWeChat(new SendMessageToWX.Resp()), entry);
        assertEquals("[login wx-code-1, share ok]", heard.toString());
    }

    @Test
    public void z_permissionResultsReachAnalyticsObservers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        // The channel meta-data is written into the package manager's own package info, so
        // application setup below reads it.
        meta.putString("CHANNEL", "sdk_gdtv1");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        YXSDK.getInstance().onApplicationCreate(app, new AppInitParams()); // GDT observer joins
        // Clears earlier logs, so the first GDTActionStub entry must come from the permission
        // result.
        ShadowLog.clear();
        // Passes request code 111 with one granted result. The permission array has a single null
        // entry.
        YXSDK.getInstance().onRequestPermissionsResult(111, new String[1], new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("logAction START_APP", ShadowLog.getLogsForTag("GDTActionStub").get(0).msg);
    }

    /** An intent as WeChat sends resp back to the game's entry activity. */
    static Intent fromWeChat(BaseResp resp) {
        Bundle b = new Bundle();
        // Fills the bundle with the response's fields, which the entry side reads back.
        resp.toBundle(b);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + ".wxapi.WXEntryActivity";
        args.bundle = b;
        args.content = "weixin://sendresponse";
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // requests to WeChat
        // Starts an activity aimed at the game's WXEntryActivity, carrying the bundle and content
        // in args.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // WeChat's own mark
    }

    /** WeChat's certificate, as the OpenSDK's WXApiImplComm checks it. */
    static String weChatCert() throws Exception {
        // Reads the class file's bytes as ISO-8859-1 text, so each byte maps to one char, then
        // takes the first lowercase hex run starting with the shown prefix. If none is found,
        // find() fails the test.
        try (InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class")) {
            Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group();
        }
    }
}
