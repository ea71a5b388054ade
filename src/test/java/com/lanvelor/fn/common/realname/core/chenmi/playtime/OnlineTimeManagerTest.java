/*
 * Runs OnlineTimeManager.recordOnlineTime against a local HttpServer that serves RealnameHandler.
 * It then checks the manager's time fields after a good report and after a rejected one. The
 * server starts once on a free port, and its URL goes into the realname.host property before any
 * test builds a manager.
 */
package com.lanvelor.fn.common.realname.core.chenmi.playtime;

import android.util.Log;

import com.lanrenia.stub.RealnameHandler;
import com.lanrenia.testutil.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnlineTimeManagerTest {

    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/realname/", new RealnameHandler());
        server.start();
        System.setProperty("realname.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/realname/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void reportRefreshesRecordAndPlaysSurplusTime() throws Exception {
        final OnlineTimeManager m = new OnlineTimeManager("app1", "u1", "tk1");
        m.onlineTime = 1200;
        // Moving the start back 10 minutes leaves 600 s of local play to report.
        m.recordStart -= 600_000;
        long oldStart = m.recordStart;
        m.recordOnlineTime();
        assertTrue(Wait.until(() -> m.surplusTime >= 0, 5000));
        // the local 10 minutes are folded in up to the server's time, recording goes on from it
        assertTrue(m.onlineTime >= 1800 && m.onlineTime < 1810);
        assertTrue(m.recordStart >= oldStart + 600_000);
        // The online time plus the surplus makes up the 5400 s total in the handler's reply.
        assertEquals(5400, m.onlineTime + m.surplusTime);
        assertTrue(m.surplusEnd > System.currentTimeMillis());
    }

    @Test
    public void failedReportIsLoggedAndChangesNothing() throws Exception {
        // An empty token makes the handler answer 401.
        final OnlineTimeManager m = new OnlineTimeManager("app1", "u1", "");
        long start = m.recordStart;
        m.recordOnlineTime();
        assertTrue(Wait.until(() -> ShadowLog.getLogsForTag("chenMiTask").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.contains("401")), 5000));
        assertEquals(start, m.recordStart);
        assertEquals(0, m.onlineTime);
        // Online time stays 0 and surplus stays at -1, the value the wait in the first test
        // watches for change.
        assertEquals(-1, m.surplusTime);
    }
}
