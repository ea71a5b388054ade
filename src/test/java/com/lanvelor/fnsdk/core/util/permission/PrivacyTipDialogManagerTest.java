/*
 * Checks PrivacyTipDialogManager.checkIsShowUserPrivacyTip against a config served by a local
 * HttpServer, whose PrivacyConfigHandler entry each test sets before the check. open() picks the
 * dialog kind through ui_type and full_screen, waits for the new dialog and returns it, and text()
 * and click() read and press it. Every callback code is collected in codes; the tests read 1 as
 * agree, 2 as refusal and 3 as a config that could not be fetched.
 */
package com.lanvelor.fnsdk.core.util.permission;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrenia.stub.PrivacyConfigHandler;
import com.lanrenia.testutil.Wait;
import com.lanvelor.fnsdk.core.util.permission.privacyui.LittleUserPrivacyTipDialog;
import com.lanvelor.fnsdk.core.util.permission.privacyui.UserPrivacyTipDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivacyTipDialogManagerTest {

    static HttpServer server;
    static final PrivacyConfigHandler cfg = new PrivacyConfigHandler();
    static final int ID_TOP = LittleUserPrivacyTipDialog.ID_TV_TOP, ID_BOTTOM = LittleUserPrivacyTipDialog.ID_LY_BOTTOM;

    Activity activity;
    final List<Integer> codes = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // cfg is shared by all tests; its entry field is what later requests are answered from.
        server.createContext("/fnsdk/", cfg);
        server.start();
        // The URL goes through this system property, set once before any test runs, and points at
        // the handler's init_cfg path.
        System.setProperty("fnsdk.initcfg", "http://127.0.0.1:" + server.getAddress().getPort() + "/fnsdk/init_cfg");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh entry per test, so ui_type and full_screen set by one test don't carry over into
        // the next.
        cfg.entry = new PrivacyConfigHandler.Entry();
    }

    private Dialog open(String uiType, int fullScreen) throws Exception {
        // Keeping the previous dialog lets the wait tell the newly opened dialog from one left by
        // an earlier open.
        final Dialog before = ShadowDialog.getLatestDialog();
        cfg.entry.ui_type = uiType;
        cfg.entry.full_screen = fullScreen;
        new PrivacyTipDialogManager().checkIsShowUserPrivacyTip(activity, (code, entry, msg) -> codes.add(code));
        assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View v) {
        // Depth-first collection of every TextView text, each ending in a newline; buttons count
        // too as TextViews, and any other view adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /**
     * Presses a bottom-bar child by index; the tests use 0 for disagree or exit and 1 for agree or
     * wait.
     */
    private static void click(Dialog d, int button) {
        ((ViewGroup) d.findViewById(ID_BOTTOM)).getChildAt(button).performClick();
    }

    @Test
    public void eachDialogKindShowsTitleAndContent() throws Exception {
        // ("", 0), ("wenming", 1) and ("", 1) give the three kinds; the first two are read through
        // the little dialog's ids, the last through UserPrivacyTipDialog's.
        Dialog little = open("", 0), wenMing = open("wenming", 1), full = open("", 1);
        assertEquals(Color.WHITE, ((TextView) little.findViewById(ID_TOP)).getCurrentTextColor());
        assertEquals(0xFFF4DC88, ((TextView) wenMing.findViewById(ID_TOP)).getCurrentTextColor());
        assertNotNull(full.findViewById(UserPrivacyTipDialog.ID_TV_TOP));
        for (Dialog d : Arrays.asList(little, wenMing, full)) {
            String s = text(d.getWindow().getDecorView());
            assertTrue(s, s.contains("用户协议与隐私政策") && s.contains("《隐私政策》") && s.contains("设备信息"));
        }
        // Showing a dialog reports no code; codes come only from a button press or a failed fetch.
        assertTrue(codes.isEmpty());
    }

    @Test
    public void agreeReportsContinueCode() throws Exception {
        Dialog d = open("", 1);
        ((ViewGroup) d.findViewById(UserPrivacyTipDialog.ID_LY_BOTTOM)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), codes);
        assertFalse(d.isShowing());
    }

    @Test
    public void disagreeThenExitReportsRefusal() throws Exception {
        Dialog d = open("wenming", 0);
        // The first press of 0 turns the same dialog into a confirmation page; a second press of 0
        // reports 2 and finishes the activity.
        click(d, 0);
        assertTrue(text(d.getWindow().getDecorView()).contains("是否确认拒绝"));
        click(d, 0);
        assertEquals(Arrays.asList(2), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeThenWaitReturnsToConsentPage() throws Exception {
        Dialog d = open("", 0);
        click(d, 0);
        // After disagree the policy link is gone; pressing 1 brings the consent page back, with no
        // code and the dialog still shown.
        assertFalse(text(d.getWindow().getDecorView()).contains("《隐私政策》"));
        click(d, 1);
        assertTrue(text(d.getWindow().getDecorView()).contains("《隐私政策》"));
        assertTrue(d.isShowing() && codes.isEmpty());
    }

    @Test
    public void unfetchableConfigReportsErrorCode() throws Exception {
        // With a null entry no dialog is awaited; the only result is a single code 3.
        cfg.entry = null;
        new PrivacyTipDialogManager().checkIsShowUserPrivacyTip(activity, (code, entry, msg) -> codes.add(code));
        assertTrue(Wait.until(() -> !codes.isEmpty(), 5000));
        assertEquals(Arrays.asList(3), codes);
    }
}
