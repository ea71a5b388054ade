/*
 * Exercises the anti-addiction boards after login under a controlled wall-clock hour and server
 * switches. The cases are the night limit for a minor, the teenager notice followed by ID
 * verification, and ID verification forced at login behind an image captcha. JobBase sets the
 * clock to noon before each test. ID numbers come from the stub for a birth date a given number of
 * years plus one day back.
 */
package com.lanrenia.welfaresdk.modules.account;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.listener.ExitNotifier;
import com.lanrenia.welfaresdk.helper.CacheHelper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import static org.junit.Assert.*;


/** Anti-addiction after login: the play-time limit board, the teenager notice, real-name (ID) verification. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AntiAddictionTest extends JobBase {

    static String idBornYearsAgo(int years) {
        // The extra day puts the birthday just past, so the holder is exactly that many years old,
        // for example 15 in a_.
        return StubState.idNumber(LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
    }

    /** First in the class: the play-time check starts with the JVM's first user refresh and checks at once, then every 30 s. */
    @Test
    public void a_playTimeLimitAtNightOnlyExits() throws Exception {
        // Moves the default zone so local time is 23:00, inside the night window that the tip
        // names.
        TimeZone.setDefault(zoneAt(23));
        StubState.Account kid = server.newAccount("kid01", "pass0101");
        kid.realname = "小明";
        kid.idcard = idBornYearsAgo(15);
        a = Game.init();
        // Registered before login, so that confirming on the limit board reaches this notifier.
        SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                Game.said.add("exit");
                throw new IllegalStateException("exit"); // stop before Util.exitApp ends the test JVM
            }
            public void onCancel() { }
            public void onFailed(SDKException e) { }
        });
        Game.loginWithAccount(a, "kid01", "pass0101");
        assertTrue(Wait.until(() -> Ui.dialogWith("result_confirm") != null, 5000));
        assertEquals("每日22时至次日8时，不会为未成年提供游戏服务", Ui.text("tip"));
        Ui.dialogWith("result_confirm").onBackPressed(); // no way out but 退出游戏
        assertNotNull(Ui.dialogWith("result_confirm"));
        // The real-name button does not leave the limit board: it stays open and no ID board
        // appears.
        Ui.click(Ui.view("result_real_name"));
        assertNotNull(Ui.dialogWith("result_confirm"));
        assertNull(Ui.dialogWith("id_edit"));
        // The confirm click ends in the notifier's exception, which shows the exit path ran.
        assertThrows(IllegalStateException.class, () -> Ui.click(Ui.view("result_confirm")));
        assertEquals("[init, login:" + kid.uid + ", exit]", Game.said.toString());
    }

    @Test
    public void b_teenagerNoticeThenIdVerification() throws Exception {
        // With this switch on, a login by an account with no real name shows the teenager notice.
        server.setSwitch("addiction_switch", "on");
        server.newAccount("teen01", "pass0101");
        a = Game.init();
        Game.loginWithAccount(a, "teen01", "pass0101");
        assertTrue(Wait.until(() -> Ui.dialogWith("sdk7477_teenager_realname") != null, 5000));
        settle();
        Spanned notice = (Spanned) Ui.<TextView>view("sdk7477_teenager_show").getText();
        // The notice's first clickable span covers exactly the title text checked below.
        ClickableSpan link = notice.getSpans(0, notice.length(), ClickableSpan.class)[0];
        assertEquals("《防止未成年人沉迷网络游戏说明》", notice.subSequence(notice.getSpanStart(link), notice.getSpanEnd(link)).toString());
        Ui.click(Ui.view("sdk7477_teenager_realname"));
        assertNull(Ui.dialogWith("sdk7477_teenager_realname"));

        String id = idBornYearsAgo(30);
        type("name_edit", "李四");
        type("id_edit", id);
        Ui.click(Ui.view("btn"));
        // A verified ID marks the cache as real-name and is stored on the stub account.
        assertTrue(Wait.until(() -> CacheHelper.getHelper().isRealName(), 5000));
        assertEquals(id, server.account("teen01").idcard);
        settle();
        assertNull(Ui.dialogWith("id_edit"));
        assertNull(Ui.dialogWith("sdk7477_teenager_realname"));
    }

    @Test
    public void c_loginFcmAsksForIdWithImageCaptcha() throws Exception {
        // login_fcm makes the ID board appear at login, and captcha_switch puts an image captcha
        // between submit and the request.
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
        // The captcha board appears after submit, and solving it lets the verification through.
        solveCaptcha();
        assertTrue(Wait.until(() -> CacheHelper.getHelper().isRealName(), 5000));
        settle();
        assertNull(Ui.dialogWith("id_edit"));
    }
}
