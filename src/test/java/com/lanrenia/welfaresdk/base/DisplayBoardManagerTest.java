/*
 * Tests how the board manager routes messages and closes boards. Each test opens BoardA by class
 * and BoardB under the tag BoardB on a fresh activity, then idles the main looper so both run
 * onCreate and register themselves by tag in the static map. Each board records every message as
 * key=value read back from its own parameters, which shows both delivery and the stored value.
 * After each test every board is closed.
 */
package com.lanrenia.welfaresdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.lanrenia.welfaresdk.helper.RHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DisplayBoardManagerTest {
    /**
     * Boards by tag, filled in each board's onCreate; static because the manager builds the boards
     * from their classes, so the test can reach them only this way. Cleared in setUp.
     */
    static final Map<String, BoardA> boards = new HashMap<>();

    public static class PlainView extends BaseView {
        public PlainView(Activity activity) {
            super(activity);
        }

        @Override
        public int bindLayout() {
            // Reuses an existing SDK layout resource; the tests look only at messages and showing
            // state, not at the view.
            return RHelper.layout("sdk7477_display_gamehistory_change_child");
        }

        @Override
        public void onCreate() {
        }
    }

    /** Records each message as key=value read back from its parameters; "bye" closes the board it names. */
    public static class BoardA extends SimpleDisplayBoard<PlainView> {
        final List<String> msgs = new ArrayList<>();

        public BoardA(Context context) {
            super(context);
        }

        @Override
        public PlainView bindBaseView() {
            return new PlainView(getOwnerActivity());
        }

        @Override
        public void onCreate() {
            boards.put(getTAG(), this);
        }

        @Override
        public void onNewMsg(String key, Object value) {
            // super runs first so the value is already in the parameters when the next line reads
            // it back.
            super.onNewMsg(key, value);
            msgs.add(key + "=" + getParameter().getObjectParameter(key));
            // Closes only when the value names this board, so sendMsgAll("bye", "BoardA") closes
            // BoardA and leaves BoardB open; closing from inside its own callback is part of what
            // is tested.
            if ("bye".equals(key) && getTAG().equals(value)) {
                DisplayBoardManager.getInstance().closeDisplayBoard(getTAG());
            }
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * Same behaviour under a second class, so two boards of distinct types are open at once.
     */
    public static class BoardB extends BoardA {
        public BoardB(Context context) {
            super(context);
        }
    }

    private DisplayBoardManager manager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RHelper.init(activity);
        boards.clear();
        manager = DisplayBoardManager.getInstance();
        manager.startDisplayBoard(activity, BoardA.class);
        manager.openDisplayBoard(activity, BoardB.class, "BoardB", null);
        // Idles the main looper so both boards have run onCreate and are in the map before the
        // test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Closes boards left open so the next test starts with only its own two.
        manager.closeAllDisplayBoard();
    }

    @Test
    public void messageReachesOnlyTheBoardWithThatTag() {
        // Opened with no parameter, each board has an empty one.
        assertNull(boards.get("BoardA").getParameter().getObjectParameter("PIC_CODE"));
        assertFalse(boards.get("BoardA").getParameter().getBooleanParameter("PIC_CODE", false));

        manager.sendMsg("BoardA", "PIC_CODE", true);
        // An unknown tag reaches no board and raises nothing.
        manager.sendMsg("NoSuchBoard", "PIC_CODE", false);
        assertEquals(Collections.singletonList("PIC_CODE=true"), boards.get("BoardA").msgs);
        assertTrue(boards.get("BoardA").getParameter().getBooleanParameter("PIC_CODE", false));
        assertTrue(boards.get("BoardB").msgs.isEmpty());
    }

    @Test
    public void sendMsgAllAndClosingFromOwnCallback() {
        manager.sendMsgAll("bye", "BoardA");
        assertEquals(Collections.singletonList("bye=BoardA"), boards.get("BoardA").msgs);
        assertEquals(Collections.singletonList("bye=BoardA"), boards.get("BoardB").msgs);
        // Only the board named in the value closed itself.
        assertFalse(boards.get("BoardA").isShowing());
        assertTrue(boards.get("BoardB").isShowing());

        // The closed board gets nothing more; the open one still does.
        manager.sendMsgAll("userInfo", 1);
        // Still one message: the closed BoardA was skipped, while BoardB recorded the second and
        // stored 1 so it reads back as an int.
        assertEquals(1, boards.get("BoardA").msgs.size());
        assertEquals(Arrays.asList("bye=BoardA", "userInfo=1"), boards.get("BoardB").msgs);
        assertEquals(1, boards.get("BoardB").getParameter().getIntParameter("userInfo", 0));
    }

    @Test
    public void closeAllClosesEveryBoard() {
        manager.closeAllDisplayBoard();
        assertFalse(boards.get("BoardA").isShowing());
        assertFalse(boards.get("BoardB").isShowing());
        // After closing all, sendMsgAll reaches no board, so neither recorded anything.
        manager.sendMsgAll("userInfo", true);
        assertTrue(boards.get("BoardA").msgs.isEmpty());
        assertTrue(boards.get("BoardB").msgs.isEmpty());
    }
}
