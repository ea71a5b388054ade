package com.lanrenia.welfaresdk.modules.account;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small steps the account job tests share: login-board pages, typing, timers, the wall clock's zone. */
class Boards {

    /** A zone where it is now hour:00 (and the next hour): the anti-addiction night check reads the wall clock. */
    static TimeZone zoneAt(int hour) {
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        int min = ((hour * 60 - utc.getHour() * 60 - utc.getMinute()) % 1440 + 1440) % 1440;
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((min > 720 ? min - 1440 : min) * 60));
    }

    /** The login board's page (ViewPager child) holding a view of that id. */
    static View page(String id) {
        View v = Ui.view(id);
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    /** A player's tap on the login board's tab i. */
    static void tab(int i) {
        Ui.click(((ViewGroup) Ui.view("login_tab")).getChildAt(i));
    }

    static void type(View root, String id, String text) {
        ((EditText) Ui.find(root, id)).setText(text);
    }

    static void type(String id, String text) {
        ((EditText) Ui.view(id)).setText(text);
    }

    /** Lets the main looper's clock run on (board delays, count-downs). */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Gives late replies (the second user-info refresh and the like) time to land. */
    static void settle() throws Exception {
        Wait.until(() -> false, 800);
    }

    /** Waits for the image captcha board's picture and types the code the server drew. */
    static void solveCaptcha(StubState server) throws Exception {
        assertTrue("captcha", Wait.until(() -> Ui.view("verify_img") != null
                && ((ImageView) Ui.view("verify_img")).getDrawable() != null && server.lastCaptcha != null, 5000));
        type("verify_code", server.lastCaptcha);
        Ui.click(Ui.view("btn"));
    }
}
