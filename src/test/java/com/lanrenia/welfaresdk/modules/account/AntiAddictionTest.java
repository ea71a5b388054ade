package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.helper.CacheHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import static com.lanrenia.welfaresdk.modules.account.Boards.settle;
import static com.lanrenia.welfaresdk.modules.account.Boards.solveCaptcha;
import static com.lanrenia.welfaresdk.modules.account.Boards.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Anti-addiction after login: the play-time limit board, the teenager notice, real-name (ID) verification. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AntiAddictionTest {
    static StubState server;
    static TimeZone zone = TimeZone.getDefault();
    Activity a;

    @BeforeClass
    public static void start() {
        Game.server();
    }

    @AfterClass
    public static void end() {
        TimeZone.setDefault(zone);
    }

    @Before
    public void fresh() {
        server = StubServer.reset();
        TimeZone.setDefault(Boards.zoneAt(12));
    }

    @After
    public void out() {
        YXSDK.getInstance().logout(a);
    }

    static String idBornYearsAgo(int years) {
        return StubState.idNumber(LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /**
     * First in the class: the play-time check starts with the first user refresh of the JVM and
     * checks at once, then every 30 s. At 23:00 a real-named minor gets the limit board.
     */
    @Test
    public void a_playTimeLimitAtNightOnlyExits() throws Exception {
        TimeZone.setDefault(Boards.zoneAt(23));
        StubState.Account kid = server.newAccount("kid01", "pass0101");
        kid.realname = "小明";
        kid.idcard = idBornYearsAgo(15);
        a = Game.init();
        SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                Game.said.add("exit");
                throw new IllegalStateException("the app would exit here"); // stops before Util.exitApp ends the JVM
            }
            public void onCancel() { }
            public void onFailed(SDKException e) { }
        });
        Game.loginWithAccount(a, "kid01", "pass0101");
        assertTrue(Wait.until(() -> Ui.dialogWith("result_confirm") != null, 5000));
        assertEquals("每日22时至次日8时，不会为未成年提供游戏服务", Ui.text("tip"));
        assertEquals("退出游戏", Ui.text("result_confirm"));

        Ui.click(Ui.view("result_real_name"));
        assertTrue(Ui.dialogWith("result_confirm") != null);
        assertNull(Ui.dialogWith("id_edit"));
        try {
            Ui.click(Ui.view("result_confirm"));
            fail();
        } catch (IllegalStateException e) {
            assertEquals("[init, login:" + kid.uid + ", exit]", Game.said.toString());
        }
    }

    @Test
    public void b_teenagerNoticeThenIdVerification() throws Exception {
        server.setSwitch("addiction_switch", "on");
        server.newAccount("teen01", "pass0101");
        a = Game.init();
        Game.loginWithAccount(a, "teen01", "pass0101");
        assertTrue(Wait.until(() -> Ui.dialogWith("sdk7477_teenager_realname") != null, 5000));
        settle();
        Spanned notice = (Spanned) Ui.<TextView>view("sdk7477_teenager_show").getText();
        ClickableSpan link = notice.getSpans(0, notice.length(), ClickableSpan.class)[0];
        assertEquals("《防止未成年人沉迷网络游戏说明》", notice.subSequence(notice.getSpanStart(link), notice.getSpanEnd(link)).toString());
        Ui.click(Ui.view("sdk7477_teenager_realname"));
        assertNull(Ui.dialogWith("sdk7477_teenager_realname"));
        assertTrue(Ui.dialogWith("id_edit") != null);

        String id = idBornYearsAgo(30);
        type("name_edit", "李四");
        type("id_edit", id);
        Ui.click(Ui.view("btn"));
        assertTrue(Wait.until(() -> CacheHelper.getHelper().isRealName(), 5000));
        assertEquals(id, server.account("teen01").idcard);
        assertTrue(CacheHelper.getHelper().isAdult());
        settle();
        assertNull(Ui.dialogWith("id_edit"));
        assertNull(Ui.dialogWith("sdk7477_teenager_realname"));
    }

    @Test
    public void c_loginFcmAsksForIdWithImageCaptcha() throws Exception {
        server.setSwitch("login_fcm", "on");
        server.setSwitch("captcha_switch", "on");
        server.newAccount("adult01", "pass0101");
        a = Game.init();
        Game.loginWithAccount(a, "adult01", "pass0101");
        assertTrue(Wait.until(() -> Ui.dialogWith("id_edit") != null, 5000));
        settle();
        type("name_edit", "王五");
        type("id_edit", idBornYearsAgo(20));
        Ui.click(Ui.view("btn"));
        solveCaptcha(server);
        assertTrue(Wait.until(() -> CacheHelper.getHelper().isRealName(), 5000));
        settle();
        assertNull(Ui.dialogWith("id_edit"));
        assertNull(Ui.dialogWith("verify_img"));
    }
}
