/*
 * Robolectric tests of the home board, opened through HomeCase.open: it logs in, sets server s1
 * and role r1, then clicks the float ball. The tests run in name order and share static server,
 * game and home state from HomeCase, whose @After logs the game out after each test. The first
 * test checks tab switching, the second covers the customer-service page and its hidden settings
 * board, and the third seeds notices on the stub and clears them in a finally block so later tests
 * start without any.
 */
package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.welfaresdk.modules.kefu.SettingDisplayBoard;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home board as a player opens it (float ball), its customer-service page, and the notices. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeBoardTest extends HomeCase {
    @Test
    public void a_floatBallOpensHomeOnRedEnvelopes() throws Exception {
        // Opening as home01 makes the account if needed; the board starts on the first tab, whose
        // tag is visible.
        HomeDisplay home = open("home01");
        View root = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Ui.find(root, "home_tag_tab1").getVisibility());
        // not joined yet: the header shows the tip instead of role and server
        assertEquals(View.VISIBLE, Ui.find(root, "home_game_tip").getVisibility());
        // the user-info refresh of onCreate reaches the board while the mine page is not built yet
        await(() -> home.getParameter().getBooleanParameter("userInfo", false));
        // Switching to the mine tab makes the second tab's tag visible.
        tab("home_gr_layout");
        assertEquals(View.VISIBLE, Ui.find(root, "home_tag_tab2").getVisibility());
        // Back press must dismiss the board.
        home.onBackPressed();
        assertFalse(home.isShowing());
    }

    @Test
    public void b_customerServiceFaqOnlinePageAndSettings() throws Exception {
        open("home01");
        View page = tab("home_kf_layout").getLayoutView();
        ExpandableListView faq = Ui.find(page, "elv_kf");
        // The FAQ arrives from the stub after the page is built, so the test polls for up to 5 s
        // until both groups are in the adapter.
        await(() -> faq.getExpandableListAdapter().getGroupCount() == 2);
        // Passing null as convertView makes the adapter inflate a fresh row, so its text can be
        // read without the list laying it out.
        assertEquals("如何找回密码？", text(faq.getExpandableListAdapter().getGroupView(0, false, null, faq), "kf_text_group"));
        faq.expandGroup(0);
        assertTrue(text(faq.getExpandableListAdapter().getChildView(0, 0, true, null, faq), "kf_text_child").contains("忘记密码"));

        Ui.click(Ui.find(page, "heat_kf_ol"));
        // The online-service click starts an activity from the game; the shadow returns that
        // intent so its extras can be checked.
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web page must end in /h5/kf and show its title bar.
        assertTrue(web.getStringExtra("WEB_URL").endsWith("/h5/kf"));
        assertTrue(web.getBooleanExtra("WEB_TITLE_ENABLE", false));

        // ten taps on the public-account text and ten on the QR image open the settings board
        for (int i = 0; i < 10; i++) Ui.click(Ui.find(page, "wx_hint"));
        // After the ten text taps the toast asks for one more tap; only the ten QR taps that
        // follow open the settings board.
        assertTrue(toast("还需点击1次"));
        for (int i = 0; i < 10; i++) Ui.click(Ui.find(page, "heat_qrcode"));
        SettingDisplayBoard settings = board(SettingDisplayBoard.class);
        View s = settings.getWindow().getDecorView();
        // The settings board shows the stub's app id and home01's name and server uid.
        assertEquals(StubState.APP_ID, text(s, "tv_appid"));
        assertEquals("home01", text(s, "tv_username"));
        assertEquals(server.account("home01").uid, text(s, "tv_uid"));
        settings.onBackPressed();
        assertFalse(settings.isShowing());
    }

    @Test
    public void c_homeNoticeAtInitAndUserNoticeAfterLogin() throws Exception {
        // Notices are added before Game.init, so the home notice is shown at init, before any
        // login.
        server.addHomeNotice("维护公告", "<p>今晚<b>停服</b>维护</p>");
        server.addUserNotice("活动公告", "<p>福利活动已开启</p>");
        try {
            account("home02");
            Activity a = Game.init();
            // Stored in game so that HomeCase.logout logs this game out after the test.
            game = a;
            await(() -> board(NoticeDisplay.class) != null);
            assertEquals("维护公告", notice("sdk7477_title_text"));
            // The notice body is compared without its HTML tags, so the tags must be removed when
            // it is shown.
            assertEquals("今晚停服维护", notice("notice"));

            Game.loginWithAccount(a, "home02", "pass1234");
            // After login the newest NoticeDisplay shows the user notice; the test waits because
            // it arrives after the login reply.
            await(() -> "活动公告".equals(notice("sdk7477_title_text")));
            assertEquals("福利活动已开启", notice("notice"));
        } finally {
            // Clearing both lists in finally keeps later tests free of notices even when an
            // assertion fails.
            server.homeNotices.clear();
            server.userNotices.clear();
        }
    }

    /**
     * Reads a view's text from the newest showing NoticeDisplay, trimmed before comparison; with
     * no such board showing, board returns null and this throws.
     */
    static String notice(String id) {
        return text(board(NoticeDisplay.class).getWindow().getDecorView(), id).trim();
    }
}
