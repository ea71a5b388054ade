package com.lanrenia.welfaresdk.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Game;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.modules.kefu.SettingDisplayBoard;
import com.lanrenia.welfaresdk.modules.notice.NoticeDisplay;
import com.lanrenia.welfaresdk.widget.ui.WebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import static com.lanrenia.welfaresdk.modules.home.HomePlayer.board;
import static com.lanrenia.welfaresdk.modules.home.HomePlayer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home board as a player opens it (float ball), its customer-service page, and the notices. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeBoardTest {
    static StubState server;

    @BeforeClass
    public static void start() {
        server = Game.server();
        server.setSwitch("float_ball", "on");
    }

    @After
    public void logout() {
        HomePlayer.logout();
    }

    @Test
    public void a_floatBallOpensHomeOnRedEnvelopes() throws Exception {
        HomeDisplay home = HomePlayer.open(server, "home01");
        View root = home.getWindow().getDecorView();
        assertEquals(View.VISIBLE, Ui.find(root, "home_tag_tab1").getVisibility());
        assertEquals(View.INVISIBLE, Ui.find(root, "home_tag_tab2").getVisibility());
        // not joined yet: the header asks the player to join instead of naming role and server
        assertEquals(View.VISIBLE, Ui.find(root, "home_game_tip").getVisibility());
        assertEquals(View.GONE, Ui.find(root, "home_game_role").getVisibility());
        // the user-info refresh of onCreate reaches the board while the mine page is not built yet
        assertTrue(Wait.until(() -> home.getParameter().getBooleanParameter("userInfo", false), 5000));
        HomePlayer.tab("home_gr_layout");
        assertEquals(View.VISIBLE, Ui.find(root, "home_tag_tab2").getVisibility());
    }

    @Test
    public void b_customerServiceFaqOnlinePageAndSettings() throws Exception {
        HomePlayer.open(server, "home01");
        View page = HomePlayer.tab("home_kf_layout").getLayoutView();
        ExpandableListView faq = Ui.find(page, "elv_kf");
        assertTrue(Wait.until(() -> faq.getExpandableListAdapter().getGroupCount() == 2, 5000));
        View group = faq.getExpandableListAdapter().getGroupView(0, false, null, faq);
        assertEquals("如何找回密码？", ((TextView) Ui.find(group, "kf_text_group")).getText().toString());
        faq.expandGroup(0);
        View child = faq.getExpandableListAdapter().getChildView(0, 0, true, null, faq);
        assertTrue(((TextView) Ui.find(child, "kf_text_child")).getText().toString().contains("忘记密码"));

        Ui.click(Ui.find(page, "heat_kf_ol"));
        Intent web = shadowOf(HomePlayer.game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("WEB_URL").endsWith("/h5/kf"));
        assertTrue(web.getBooleanExtra("WEB_TITLE_ENABLE", false));

        // ten taps on the public-account text and ten on the QR image open the settings board
        for (int i = 0; i < 10; i++) Ui.click(Ui.find(page, "wx_hint"));
        assertTrue(HomePlayer.toast("还需点击1次"));
        for (int i = 0; i < 10; i++) Ui.click(Ui.find(page, "heat_qrcode"));
        SettingDisplayBoard settings = board(SettingDisplayBoard.class);
        assertNotNull(settings);
        View s = settings.getWindow().getDecorView();
        assertEquals(StubState.APP_ID, ((TextView) Ui.find(s, "tv_appid")).getText().toString());
        assertEquals("home01", ((TextView) Ui.find(s, "tv_username")).getText().toString());
        assertEquals(server.account("home01").uid, ((TextView) Ui.find(s, "tv_uid")).getText().toString());
    }

    @Test
    public void c_homeNoticeAtInitAndUserNoticeAfterLogin() throws Exception {
        server.addHomeNotice("维护公告", "<p>今晚<b>停服</b>维护</p>");
        server.addUserNotice("活动公告", "<p>福利活动已开启</p>");
        try {
            HomePlayer.account(server, "home02");
            Activity a = Game.init();
            HomePlayer.game = a;
            assertTrue(Wait.until(() -> board(NoticeDisplay.class) != null, 5000));
            assertEquals("维护公告", title(board(NoticeDisplay.class)));
            assertEquals("今晚停服维护", text(board(NoticeDisplay.class), "notice"));

            Game.loginWithAccount(a, "home02", "pass1234");
            assertTrue(Wait.until(() -> "活动公告".equals(title(board(NoticeDisplay.class))), 5000));
            assertEquals("福利活动已开启", text(board(NoticeDisplay.class), "notice"));
        } finally {
            server.homeNotices.clear();
            server.userNotices.clear();
        }
    }

    static String title(NoticeDisplay d) {
        return d == null ? null : text(d, "sdk7477_title_text");
    }

    static String text(NoticeDisplay d, String id) {
        return ((TextView) Ui.find(d.getWindow().getDecorView(), id)).getText().toString().trim();
    }
}
