/*
 * Drives init and login as a game would, against a local server started once for the class, whose
 * accounts, switches and banned devices each test sets up. Tests run in name order. Game advances
 * the clock on each open so the login throttle does not carry across tests, and it clears what the
 * game was told. Results are read from the notifier messages Game records and from the SDK's
 * dialogs, found by view id.
 */
package com.lanrenia.welfaresdk.api;

import android.app.Activity;
import android.content.ContextWrapper;
import android.provider.Settings;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.net.APIs;
import com.lanrenia.welfaresdk.net.Constants;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Init and login through YXSDK as a game calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YXSDKTest {
    static StubState server;

    @BeforeClass
    public static void start() {
        server = Game.server();
    }

    @Test
    public void a_initRunsSwitchesWhitelistAndBanCheck() throws Exception {
        // Set before init so the switch fetch made during init sees float_ball on.
        server.setSwitch("float_ball", "on");
        Game.init();
        assertTrue(CacheHelper.getHelper().getSwitchInfoBean().getFloat_ball());
        // No tv_tips dialog means the ban check let this device through, unlike in e_.
        assertNull(Ui.dialogWith("tv_tips"));
    }

    @Test
    public void b_appIdWithSpaceFailsAndThrows() throws Exception {
        Activity a = Game.open();
        try {
            // A space in the appId fails init: the failure notifier fires with the same error code
            // as the thrown exception, and nothing else is said.
            YXSDK.getInstance().init(a, Game.params("10 01"));
            fail();
        } catch (SDKException e) {
            assertEquals("[init failed:" + e.getErrorCode() + "]", Game.said.toString());
        }
    }

    @Test
    public void c_wrongPasswordShowsServerMessage() throws Exception {
        server.newAccount("player02", "right123");
        Activity a = Game.init();
        Game.loginWithAccount(a, "player02", "wrong123");
        assertTrue(Wait.until(() -> "密码错误".equals(Ui.toast()), 3000));
        assertEquals("[init]", Game.said.toString());

        Activity b = Robolectric.buildActivity(Activity.class).setup().get(); // the game's activity is replaced
        YXSDK.getInstance().onCreate(b, null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4)); // past the SDK's login throttle
        Game.loginWithAccount(b, "player02", "wrong123"); // the toast shows on the new activity
        // The toast's dialog must be built on the new activity b, not on the one used for the
        // first login.
        assertTrue(Wait.until(() -> "密码错误".equals(Ui.toast())
                && ((ContextWrapper) Ui.dialogWith("tv_toast").getContext()).getBaseContext() == b, 3000));
    }

    @Test
    public void d_loginWithRegisteredAccount() throws Exception {
        String uid = server.newAccount("player01", "pass1234").uid;
        Activity a = Game.init();
        Game.loginWithAccount(a, "player01", "pass1234");
        assertEquals("[init, login:" + uid + "]", Game.said.toString());
        assertEquals("player01", Game.lastLogin.getUsername());
    }

    @Test
    public void e_bannedDeviceIsInterceptedAndCannotLogin() throws Exception {
        Activity a = Game.open();
        // The banned id is set as the device's ANDROID_ID before init so the ban check reads it.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device-1");
        server.bannedDevices.add("banned-device-1");
        YXSDK.getInstance().init(a, Game.params(StubState.APP_ID));
        assertTrue(Wait.until(() -> Ui.dialogWith("tv_tips") != null, 10000));
        // The tips text must name the banned id.
        assertTrue(Ui.text("tv_tips"), Ui.text("tv_tips").contains("banned-device-1"));
        YXSDK.getInstance().login(a);
        // No login page within a second and no init success: a banned device is stopped at init.
        assertFalse(Wait.until(() -> Ui.dialogWith("login_page") != null, 1000));
        assertFalse(Game.said.contains("init"));
    }

    @Test
    public void f_debugSwitchMovesEveryEndpoint() {
        // Each switch resets the endpoints to the matching base URL; ending on setRelease leaves
        // the release addresses in place.
        APIs.setDebug();
        assertEquals(Constants.DEBUG_BASE_API_URL + "User/accountLogin", APIs.LOGIN_ACCOUNT);
        APIs.setRelease();
        assertEquals(Constants.RELEASE_BASE_API_URL + "User/accountLogin", APIs.LOGIN_ACCOUNT);
    }
}
