package com.lanrenia.testutil;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.stub.StubServer;
import com.lanrenia.stub.StubState;
import com.lanrenia.welfaresdk.api.SDKException;
import com.lanrenia.welfaresdk.api.SDKYXNotifier;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.api.bean.InitParams;
import com.lanrenia.welfaresdk.api.bean.LoginResult;
import com.lanrenia.welfaresdk.api.listener.InitNotifier;
import com.lanrenia.welfaresdk.api.listener.LoginNotifier;
import com.lanrenia.welfaresdk.api.listener.LogoutNotifier;
import com.lanrenia.welfaresdk.api.listener.PayNotifier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertTrue;

/** Plays the game's part: starts the stand-in server, inits the SDK through YXSDK and records what the notifiers say. */
public class Game {
    /** What the SDK told the game, e.g. "init", "login:<uid>", "logout", "pay:ok:<cp>:<sdk>". */
    public static final List<String> said = new CopyOnWriteArrayList<>();
    /**
     * Static, so it keeps the last login of any earlier test until a new login overwrites it.
     */
    public static LoginResult lastLogin;
    /**
     * Grows by one per open, so the nth open moves the clock forward n hours.
     */
    private static int opened;

    /** Call first, in @BeforeClass: the SDK's addresses are read when its classes load. */
    public static StubState server() {
        return StubServer.start();
    }

    public static InitParams params(String appId) {
        return new InitParams(appId, StubState.APP_KEY, "android", StubState.TG_KEY,
                "示例游戏", "1001", "示例游戏", "1001", "wx0000000000000000");
    }

    /** A game activity whose init has succeeded. */
    public static Activity init() throws Exception {
        Activity a = open();
        YXSDK.getInstance().init(a, params(StubState.APP_ID));
        // Init counts as done only once the game's notifier says "init", within 10 s.
        assertTrue("init", Wait.until(() -> said.contains("init"), 10000));
        return a;
    }

    /** A resumed game activity with the game's notifiers set, before init. */
    public static Activity open() throws Exception {
        // Cleared first, so said holds only what this activity's SDK calls report.
        said.clear();
        // The clock starts anew in each test, the SDK's login throttle remembers the last: keep time moving forward.
        ShadowSystemClock.advanceBy(Duration.ofHours(++opened));
        // Notifiers are set before init runs, so its first callback already reaches them.
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { said.add("init"); }
            public void onFailed(SDKException e) { said.add("init failed:" + e.getErrorCode()); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(LoginResult r) { lastLogin = r; said.add("login:" + r.getUid()); }
            public void onCancel() { said.add("login cancel"); }
            public void onFailed(SDKException e) { said.add("login failed"); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { said.add("logout"); }
            public void onFailed(SDKException e) { said.add("logout failed"); }
        }).setPayNotifier(new PayNotifier() {
            public void onSuccess(String cp, String sdk, String extras) { said.add("pay:ok:" + cp + ":" + sdk); }
            public void onCancel(String cp) { said.add("pay:cancel:" + cp); }
            public void onFailed(String cp, String sdk, String extras) { said.add("pay:fail:" + cp); }
        });
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YXSDK.getInstance().onCreate(a, null);
        return a;
    }

    /** Logs in through the login board's account page, as a player types it; waits for the game's login callback. */
    public static void loginWithAccount(Activity a, String user, String pwd) throws Exception {
        YXSDK.getInstance().login(a);
        // The board is found by code_forget, and the account fields are reached from that view.
        assertTrue("login board", Wait.until(() -> Ui.dialogWith("code_forget") != null, 5000));
        View page = Ui.dialogWith("code_forget").getWindow().getDecorView();
        View account = (View) page.findViewById(Ui.id("code_forget")).getParent();
        while (account.findViewById(Ui.id("login_input_account")) == null) account = (View) account.getParent();
        ((EditText) Ui.find(account, "login_input_account")).setText(user);
        ((EditText) Ui.find(account, "login_input_pwd")).setText(pwd);
        ((android.widget.CheckBox) Ui.find(account, "cb_protocol")).setChecked(true);
        // Counted before the click, so any new callback ends the wait, whether success or failure.
        int before = said.size();
        Ui.click(Ui.find(account, "login_btn_phone"));
        // The result is ignored. On timeout it just returns, and callers assert on said
        // themselves.
        Wait.until(() -> said.size() > before, 5000);
    }
}
