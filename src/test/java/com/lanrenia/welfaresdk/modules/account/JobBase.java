package com.lanrenia.welfaresdk.modules.account;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.api.YXSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the account job tests: a fresh stand-in server per test, a logout after it, daytime (the night check reads the wall clock), a player's steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobBase {
    /**
     * Static so static helpers such as solveCaptcha read this test's state.
     */
    static StubState server;
    /**
     * The JVM's zone at class load, put back after the class since tests change the default.
     */
    static final TimeZone zone = TimeZone.getDefault();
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
        // Noon is outside the night window, unless a test sets its own hour.
        TimeZone.setDefault(zoneAt(12));
    }

    @After
    public void out() {
        YXSDK.getInstance().logout(a);
    }

    /** A zone where it is now hour:00. */
    static TimeZone zoneAt(int hour) {
        LocalDateTime utc = LocalDateTime.now(ZoneOffset.UTC);
        // Minutes to add to UTC to reach hour:00, folded into 0..1439; hour 23 at 14:30 UTC gives
        // 1380 - 870 = 510.
        int min = ((hour * 60 - utc.getHour() * 60 - utc.getMinute()) % 1440 + 1440) % 1440;
        // Over 12 h goes to the negative side so the offset stays within ±12:00; 900 becomes -540,
        // i.e. -9:00.
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((min > 720 ? min - 1440 : min) * 60));
    }

    /** The login board's page (ViewPager child) holding a view of that id. */
    static View page(String id) {
        // Walks up until the parent is the ViewPager; throws if no ViewPager is above the view.
        View v = Ui.view(id);
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v;
    }

    static String text(View root, String id) {
        return ((EditText) Ui.find(root, id)).getText().toString();
    }

    static void type(View root, String id, String text) {
        ((EditText) Ui.find(root, id)).setText(text);
    }

    static void type(String id, String text) {
        ((EditText) Ui.view(id)).setText(text);
    }

    /** Runs the main looper's clock on (board delays, count-downs, login()'s 3 s throttle). */
    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Gives late replies (the second user-info refresh) time to land. */
    static void settle() throws Exception {
        // A condition that never holds makes Wait.until wait the full 800 ms.
        Wait.until(() -> false, 800);
    }

    /** Waits for the image captcha board's picture and types the code the server drew. */
    static void solveCaptcha() throws Exception {
        assertTrue("captcha", Wait.until(() -> Ui.view("verify_img") != null && Ui.<ImageView>view("verify_img").getDrawable() != null, 5000));
        // The server keeps the code it drew last, so the answer is read there rather than off the
        // picture.
        type("verify_code", server.lastCaptcha);
        Ui.click(Ui.view("btn"));
    }
}
