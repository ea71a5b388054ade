package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.api.YXSDK;
import com.lanrenia.welfaresdk.base.BaseView;
import com.lanrenia.welfaresdk.widget.FloatView;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tests of the home board as a player uses it: log in, enter server s1 with role r1, click the float ball. */
public abstract class HomeCase {
    /**
     * Static, so all tests of one class share the same stub server, made once in startServer.
     */
    public static StubState server;
    public static Activity game;
    public static HomeDisplay home;

    @BeforeClass
    public static void startServer() {
        server = Game.server();
    }

    @After
    public void logout() {
        // Logs out after each test so the next one logs in fresh. game is still null if no test
        // has opened it.
        if (game != null) YXSDK.getInstance().logout(game);
    }

    public static StubState.Account account(String user) {
        StubState.Account a = server.account(user);
        // Reuses an existing account. A new one gets "pass1234", the password open() logs in with.
        return a != null ? a : server.newAccount(user, "pass1234");
    }

    /** Logs in (the account is made if new), sets the game's server and role and clicks the float ball. */
    public static HomeDisplay open(String user) throws Exception {
        account(user);
        game = Game.init();
        Game.loginWithAccount(game, user, "pass1234");
        // The message shows what the game heard if the login is missing.
        assertTrue(Game.said.toString(), Game.said.contains("login:" + server.account(user).uid));
        YXSDK.getInstance().updateGameService("一区", "s1", "勇者", "r1");
        // onResume and the 500 ms of clock let the float ball get added to the decor before it is
        // searched for.
        YXSDK.getInstance().onResume(game);
        idle(500);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Clicks every FloatView child of the decor, not just the first one.
            if (decor.getChildAt(i) instanceof FloatView) Ui.click(decor.getChildAt(i));
        }
        await(() -> Ui.dialogWith("home_page") != null);
        home = (HomeDisplay) Ui.dialogWith("home_page");
        idle(300);
        return home;
    }

    /** Clicks a tab of the home board ("home_hb_layout", "home_gr_layout", ...) and returns its page. */
    public static BaseView tab(String layoutId) {
        Ui.click(Ui.find(home.getWindow().getDecorView(), layoutId));
        idle(300);
        HomeView v = home.getBaseView();
        // Any other id, e.g. "home_lb_layout", gets the gift page.
        switch (layoutId) {
            case "home_hb_layout": return v.mHbView;
            case "home_gr_layout": return v.mMineView;
            case "home_kf_layout": return v.mKeFuView;
            default: return v.mGiftView;
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The newest showing dialog of that class, or null. */
    public static <T extends Dialog> T board(Class<T> cls) {
        // Walks from the end, so the most recently shown dialog wins.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            // Dismissed dialogs stay in the shown list, so isShowing filters them out.
            if (cls.isInstance(d) && d.isShowing()) return cls.cast(d);
        }
        return null;
    }

    public static String text(View root, String idName) {
        return ((TextView) Ui.find(root, idName)).getText().toString();
    }

    /** Text of the view idName in row pos of a list, as its adapter draws it. */
    public static String row(ListView lv, int pos, String idName) {
        // A null convertView makes the adapter build a fresh row from its current data.
        return text(lv.getAdapter().getView(pos, null, lv), idName);
    }

    public static void clickRow(ListView lv, int pos) {
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
    }

    /** Waits (5 s at most) until the condition holds. */
    public static void await(Wait.Condition c) throws Exception {
        // A timeout fails the test instead of returning false.
        assertTrue(Wait.until(c, 5000));
    }

    /** Waits for the SDK's toast with that text. */
    public static boolean toast(String text) throws Exception {
        return Wait.until(() -> {
            // Each poll moves the main looper 50 ms, so that delayed swap actually happens.
            idle(50); // a toast shown over another swaps its text 400 ms later
            return text.equals(Ui.toast());
        }, 5000);
    }
}
