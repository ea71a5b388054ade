/*
 * Tests of the red-envelope page of the home board, reached through HomeCase.open and its tab
 * helper. openHb waits for the act-type tabs, tasks waits for a tab's task list to hold a given
 * number of rows, and ticks advances the looper clock until a countdown text changes. The tests
 * run in name order and share stub accounts: c binds WeChat on hb01 by setting its openid, e has
 * hb02 enter hb01's invite code, and f needs that invite to find an hb02 row in hb01's invite
 * list.
 */
package com.lanrenia.welfaresdk.modules.hongbao;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrenia.stub.StubState;
import com.lanrenia.testutil.Ui;
import com.lanrenia.testutil.Wait;
import com.lanrenia.welfaresdk.helper.CacheHelper;
import com.lanrenia.welfaresdk.modules.gift.invite.InputInviteCodeDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeDisplay;
import com.lanrenia.welfaresdk.modules.home.HomeCase;
import com.lanrenia.welfaresdk.modules.hongbao.share.ShareDisplayBoard;
import com.lanrenia.welfaresdk.widget.tab.MaterialTabHost;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.*;

/** The red-envelope page of the home board: act-type tabs, tasks, joining, claiming, withdrawal, share and invites. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HongbaoTest extends HomeCase {
    /**
     * Waits until the tab strip holds two tabs, one for each act type the stub returns.
     */
    static HbView openHb(String user) throws Exception {
        open(user);
        HbView hb = (HbView) tab("home_hb_layout");
        await(() -> hb.navigationTabStrip.getChildCount() == 2);
        return hb;
    }

    /** The task list of tab i once it holds n rows. */
    static ListView tasks(HbView hb, int i, int n) throws Exception {
        // Each tab page has its own layout_lv, picked by index i from the HbView's page list.
        ListView lv = Ui.find(hb.viewList.get(i).getLayoutView(), "layout_lv");
        // The adapter is set after the reply arrives, so the null check comes before the row
        // count.
        await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** The text moves on as the clock runs (each act-info reply restarts a countdown from the server's value). */
    static boolean ticks(Supplier<String> t, String before) throws Exception {
        // Each poll moves the main looper's clock forward 1000 ms, so a countdown started from the
        // server's value should change; Wait.until stops after 5000.
        return Wait.until(() -> {
            idle(1000);
            return !before.equals(t.get());
        }, 5000);
    }

    @Test
    public void a_actTypesAsTabsWithTaskListsAndCountdowns() throws Exception {
        HbView hb = openHb("hb01");
        MaterialTabHost tabs = hb.navigationTabStrip;
        // Child 1 of the tab strip is the second act type's tab.
        assertEquals("充值红包", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab has three tasks, and its first row's task is not yet reached for a player
        // who has not joined.
        ListView level = tasks(hb, 0, 3);
        assertEquals("角色等级达到10级", row(level, 0, "item_subtitle"));
        assertEquals("未达成", row(level, 0, "item_btn"));

        View head = hb.getLayoutView();
        // The header title fills in asynchronously, so the test waits until it contains the
        // amount.
        await(() -> text(head, "heat_title").contains("¥1000"));
        String left = text(head, "heat_surplus_time");
        // The remaining-time text has a day count followed by hours, minutes and seconds.
        assertTrue(left, left.matches("剩余\\d+天 \\d+:\\d+:\\d+"));
        assertTrue(ticks(() -> text(head, "heat_surplus_time"), left));

        // On the second tab, the single task's button shows a countdown instead of a state, and it
        // must also tick.
        Ui.click(tabs.getChildAt(1));
        ListView pay = tasks(hb, 1, 1);
        String time = row(pay, 0, "item_btn");
        assertTrue(time, time.matches("\\d+:\\d+:\\d+"));
        assertTrue(ticks(() -> row(pay, 0, "item_btn"), time));
    }

    @Test
    public void b_joinActivityForTheGamesServerAndRole() throws Exception {
        HomeDisplay home = open("hb01");
        // the game's server knows the role (Api/reportUserRole); its plain GET cannot carry these Chinese names
        StubState.Role role = new StubState.Role();
        // These fields match what HomeCase.open passed to updateGameService (一区, s1, 勇者, r1), so
        // the select board can preselect this server and role.
        role.sid = "s1";
        role.serverName = "一区";
        role.roleId = "r1";
        role.roleName = "勇者";
        role.level = 30;
        server.account("hb01").roles.add(role);

        View top = home.getWindow().getDecorView();
        Ui.click(Ui.find(top, "home_game_tip")); // 尚未参加福利活动
        View select = board(GameServiceSelectDisplay.class).getWindow().getDecorView();
        assertEquals("请选择参与“示例游戏”的区服和角色", text(select, "title_text"));
        Spinner servers = Ui.find(select, "spinner"), roles = Ui.find(select, "role_name");
        // The role spinner fills only after the server list; each poll idles 50 ms so the looper
        // delivers that reply.
        await(() -> {
            idle(50);
            return roles.getAdapter() != null && roles.getAdapter().getCount() == 1;
        });
        assertEquals("一区", servers.getSelectedItem());
        assertEquals("勇者", roles.getSelectedItem());
        Ui.click(Ui.find(select, "btn"));
        assertTrue(toast("参加成功"));

        // After joining, the header hides the tip and shows the role and server names.
        await(() -> Ui.find(top, "home_game_tip").getVisibility() == View.GONE);
        assertEquals("角色名：勇者", text(top, "home_game_role"));
        assertEquals("区服：一区", text(top, "home_game_server"));
        HbView hb = (HbView) tab("home_hb_layout");
        // The first level task now reads 待领取 for the joined level-30 role, where the first test
        // saw 未达成.
        assertEquals("待领取", row(tasks(hb, 0, 3), 0, "item_btn"));
        // the tabs were built twice (open, join): the pager has the tab strip's listener and one of HbView's
        Field listeners = ViewPager.class.getDeclaredField("mOnPageChangeListeners");
        listeners.setAccessible(true);
        assertEquals(2, ((List<?>) listeners.get(hb.hb_page)).size());
    }

    @Test
    public void c_claimRewardAndWithdrawDirectly() throws Exception {
        HbView hb = openHb("hb01");
        ListView level = tasks(hb, 0, 3);
        assertEquals("提现", row(level, 1, "item_btn"));
        // Clicking the withdraw row before WeChat is bound gives a toast asking the player to bind
        // first.
        clickRow(level, 1);
        assertTrue(toast("请先绑定微信"));

        // Binding happens on the stub only; the app sees it through later replies.
        server.account("hb01").openid = "wx-hb01"; // the player binds WeChat through the official account
        assertEquals("待领取", row(level, 0, "item_btn"));
        clickRow(level, 0);
        assertTrue(toast("领取成功，奖励已存入钱包"));
        await(() -> "已存入钱包".equals(row(level, 0, "item_btn")));

        // The test waits until CacheHelper reports the binding before clicking withdraw again.
        await(() -> CacheHelper.getHelper().isBindWechat());
        clickRow(level, 1);
        assertTrue(toast("提现成功，请在微信中查收"));
        assertEquals("已提现", row(level, 1, "item_btn"));
    }

    @Test
    public void d_shareBoardShowsInviteCodeAndQrImage() throws Exception {
        HbView hb = openHb("hb01");
        // head_join opens the share board.
        Ui.click(Ui.find(hb.getLayoutView(), "head_join"));
        View share = board(ShareDisplayBoard.class).getWindow().getDecorView();
        String code = server.account("hb01").inviteCode;
        assertEquals(code, text(share, "tv_invite_code"));
        ImageView qr = Ui.find(share, "iv_qrcode");
        // The QR image is set asynchronously, so the test waits for a drawable.
        await(() -> qr.getDrawable() != null);

        Ui.click(Ui.find(share, "tv_copy"));
        assertTrue(toast("复制成功"));
        // The copy button puts the invite code as the first item of the primary clip.
        assertEquals(code, ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        Ui.click(Ui.find(share, "ll_wx")); // the QR bitmap goes to WeChat, which is not installed here
        assertTrue(toast("分享错误"));
        Ui.click(Ui.find(share, "btn_close"));
        // board returns null after close because only showing dialogs are matched.
        assertNull(board(ShareDisplayBoard.class));
    }

    @Test
    public void e_inviteHeaderAndInviteCodeInput() throws Exception {
        // hb01 must already exist on the stub from the earlier tests, or this lookup would throw.
        String inviter = server.account("hb01").inviteCode;
        open("hb02");
        // home_lb_layout falls to the default branch of HomeCase.tab, which returns mGiftView,
        // here cast to HbListView.
        HbListView gift = (HbListView) tab("home_lb_layout");
        // The header shows hb02's own invite code once the page has loaded.
        await(() -> server.account("hb02").inviteCode.equals(text(gift.getLayoutView(), "tv_invite_code")));
        assertEquals("填写邀请码", text(gift.getLayoutView(), "btn_invite"));
        Ui.click(Ui.find(gift.getLayoutView(), "btn_invite"));
        View input = board(InputInviteCodeDisplay.class).getWindow().getDecorView();
        ((EditText) Ui.find(input, "ev_invite_code")).setText(inviter);
        Ui.click(Ui.find(input, "btn_submit"));
        assertTrue(toast("被邀请成功"));
        // Reopening the tab reloads it, and the button then reads 已被邀请.
        tab("home_lb_layout");
        await(() -> "已被邀请".equals(text(gift.getLayoutView(), "btn_invite")));
    }

    @Test
    public void f_inviterClaimsFromInviteList() throws Exception {
        open("hb01");
        ListView lv = ((HbListView) tab("home_lb_layout")).layout_lv;
        // One header row plus the invite from hb02 in the earlier test.
        await(() -> lv.getAdapter().getCount() == 2); // header + one invite
        // The row names the invited account, hb02.
        assertEquals("邀请好友 hb02", row(lv, 1, "item_subtitle"));
        clickRow(lv, 1);
        assertTrue(toast("领取成功，奖励已存入钱包"));
        // Claiming the invite reward turns the row's button into the stored-in-wallet state.
        await(() -> "已存入钱包".equals(row(lv, 1, "item_btn")));
    }
}
