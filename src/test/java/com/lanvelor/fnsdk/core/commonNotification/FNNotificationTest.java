/*
 * Exercises FNNotification through invoke calls named by string. It shows, updates, clicks and
 * cancels one notification, then queries the network state and listens for its changes. Each
 * call's callback appends a line to results, so the order of lines shows which callbacks ran and
 * when. Notifications are read back through ShadowNotificationManager, and connectivity is driven
 * through the shadow ConnectivityManager and broadcasts. fn is the shared singleton, initialised
 * with the app before each test.
 */
package com.lanvelor.fnsdk.core.commonNotification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanvelor.fnsdk.core.SsjjFNParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FNNotificationTest {

    /**
     * The same singleton serves both tests; init runs again before each.
     */
    final FNNotification fn = FNNotification.getInstance();
    /**
     * JUnit makes a new test instance per method, so this list starts empty each time.
     */
    final List<String> results = new ArrayList<String>();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        fn.init(app);
    }

    @Test
    public void showsUpdatesAndCancelsANotification() throws Exception {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // All values are strings; id 5 is the notification id read back from the manager.
        SsjjFNParams show = params("id", "5", "contentTitle", "活动", "contentText", "准备中", "progress", "10");
        show.put("clickEventType", "doNothing");
        // invoke returns true for an accepted call; the callback reports code 0 with the id.
        assertTrue(fn.invoke(null, "showNotification", show, (code, msg, p) -> results.add(code + ":" + p.get("id"))));
        Notification n = nm.getNotification(5);
        assertEquals("活动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(10, n.extras.getInt(Notification.EXTRA_PROGRESS));

        fn.invoke(null, "updateNotification", params("id", "5", "contentText", "进行中", "progress", "60"),
                (code, msg, p) -> results.add(code + ":" + p.get("id")));
        n = nm.getNotification(5);
        // The update passes no title, so the shown title is kept while the text and progress
        // change.
        assertEquals("活动", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("进行中", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(60, n.extras.getInt(Notification.EXTRA_PROGRESS));

        // A click on a "doNothing" notification reaches the notification-state listeners.
        fn.invoke(null, "setCallbackNotificationState", null,
                (code, msg, p) -> results.add("click " + p.get("id") + " " + p.get("eventType")));
        // Sending the content intent and idling the looper delivers the click to the listener set
        // just above.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        fn.invoke(null, "cancelNotification", params("id", "5"), (code, msg, p) -> results.add(code + ":" + p.get("id")));
        assertNull(nm.getNotification(5));
        // Four lines: show, update, the click with its event type, and cancel.
        assertEquals(Arrays.asList("0:5", "0:5", "click 5 doNothing", "0:5"), results);
    }

    @Test
    public void reportsTheNetworkStateAndItsChanges() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi is reported as 1.
        assertTrue(fn.invoke(null, "getNetworkState", null, (code, msg, p) -> results.add(code + ":" + p.get("networkState"))));

        fn.invoke(null, "setCallbackNetworkState", null, (code, msg, p) -> results.add("change " + p.get("networkState")));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Each broadcast, once the looper is idled, makes the change listener report the current
        // network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Wi-Fi gives 1, mobile gives 2, and no active network gives -1; the query's own callback
        // adds only the first line.
        assertEquals(Arrays.asList("0:1", "change 2", "change -1"), results);
    }

    private static SsjjFNParams params(String... kv) {
        SsjjFNParams p = new SsjjFNParams();
        // Reads the arguments as key and value pairs, so it expects an even count.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }
}
