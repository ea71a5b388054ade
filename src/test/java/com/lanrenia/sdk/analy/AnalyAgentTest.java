/*
 * Tests the analytics agent end to end against an in-process HTTP server on a free loopback port,
 * whose address is set as the portal and collect system properties before any test runs. Each test
 * starts the agent the way the game does and fires events. It then polls the recorded requests
 * until the expected /cps/ paths arrive, decodes their query strings in send order, and checks the
 * fields and the md5 sign. The server can be set to fail one path once, which lets a test check
 * that a failed payment is stored and later resent.
 */
package com.lanrenia.sdk.analy;

import android.app.Activity;
import android.app.Application;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.Config;
import com.lanrenia.sdk.analy.db.CacheUtil;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.testutil.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** AnalyAgent driven as impl/SDK.initAnalysic drives it (type 101), against a collector on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class AnalyAgentTest {
    private static final String KEY = "tg-key-1";
    /**
     * Appended on the server's handler thread and read on the test thread, hence a copy-on-write
     * list; it is emptied before each test.
     */
    private static final List<String[]> hits = new CopyOnWriteArrayList<>(); // {path, raw query}
    /**
     * Path whose next request gets a 500; volatile because the test sets it and the server thread
     * reads it, and the handler resets it to null so only one request fails.
     */
    private static volatile String failOnce;
    private static HttpServer server;
    /**
     * Result of the start callback as code followed by msg, e.g. code 0 and msg success give
     * "0success".
     */
    private String finish;
    private Activity activity;

    @BeforeClass
    public static void startCollector() throws Exception {
        // Port 0 lets the system choose a free port; the second 0 asks for the default backlog.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(new String[]{path, ex.getRequestURI().getRawQuery()});
            boolean fail = path.equals(failOnce);
            if (fail) failOnce = null;
            // The JSON code mirrors the HTTP status: 500 with msg down for the failing request,
            // otherwise 200 with success.
            byte[] body = ("{\"code\":" + (fail ? 500 : 200) + ",\"msg\":\"" + (fail ? "down" : "success") + "\"}").getBytes("UTF-8");
            ex.sendResponseHeaders(fail ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The base ends in a slash so event paths arrive as /cps/name, which is the form
        // requests() matches.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("analy.portal", base);
        System.setProperty("analy.collect", base);
    }

    @AfterClass
    public static void stopCollector() {
        server.stop(0);
    }

    @Before
    public void clear() {
        // Without this, hits from earlier tests would be counted by requests() and by the
        // total-size check.
        hits.clear();
    }

    /** The calls of impl/SDK.initAnalysic. */
    private void start(String appId) {
        // A fresh activity for each start; the last one stays in the field for the getUUID and
        // SPUtil calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyAgent.setDeubg(true);
        AnalyAgent.onLauncherCreate(activity, true, "oaid-1", "1204", "1.2.4");
        AnalyAgent.AnalyConfig config = new AnalyAgent.AnalyConfig(activity, appId, KEY, "sdk_test", 101, 7, true);
        AnalyAgent.startWithConfigure(config, (code, msg) -> finish = code + msg);
    }

    /**
     * Polls for up to five seconds until at least n requests to that name exist, failing with the
     * name as message otherwise; it returns all of them, which can be more than n.
     */
    private static List<Map<String, String>> await(String name, int n) throws Exception {
        assertTrue(name, Wait.until(() -> requests(name).size() >= n, 5000));
        return requests(name);
    }

    /** Decoded parameters of each request to cps/name, in the order sent. */
    private static List<Map<String, String>> requests(String name) throws Exception {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] hit : hits) {
            if (!hit[0].equals("/cps/" + name)) continue;
            Map<String, String> q = new LinkedHashMap<>();
            // Each pair is split at its first = only, so an encoded value stays whole and a bare
            // key maps to the empty string; values are URL-decoded as UTF-8 while keys stay raw,
            // and the LinkedHashMap keeps send order for assertSigned.
            for (String kv : hit[1].split("&")) {
                String[] p = kv.split("=", 2);
                q.put(p[0], URLDecoder.decode(p.length > 1 ? p[1] : "", "UTF-8"));
            }
            list.add(q);
        }
        return list;
    }

    /** Contract: sign = md5(sorted k=v&... of the parameters sent before it, then the key). */
    private static void assertSigned(Map<String, String> q, String... signedKeys) throws Exception {
        // Takes parameters up to, not including, sign, relying on the send order kept by
        // requests(). The TreeMap then orders them by key, e.g. time=5 and gid=1001 join as
        // gid=1001&time=5.
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().equals("sign")) break;
            signed.put(e.getKey(), e.getValue());
        }
        for (String k : signedKeys) assertTrue(k, signed.containsKey(k));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        // The key is appended with no separator; %032x gives 32 lowercase hex digits and pads the
        // leading zeros that BigInteger drops.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sb + KEY).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), q.get("sign"));
    }

    /**
     * Fixed ids and a power of 999, varying only in level; the roleInfo test checks these values
     * are copied into the request.
     */
    private static RoleInfoBean role(String level) {
        RoleInfoBean bean = new RoleInfoBean();
        bean.setSid("s1");
        bean.setUid("u1");
        bean.setUsername("name1");
        bean.setRoleId("r1");
        bean.setRoleName("英雄");
        bean.setRoleLevel(level);
        bean.setRolePower("999");
        return bean;
    }

    @Test
    public void startReportsDeviceAndEmptyAppIdFails() throws Exception {
        // An empty appId must report code 0 with fail; the agent is then started again with a real
        // id in the same test.
        start("");
        assertEquals("0fail", finish);

        start("1001");
        assertEquals("0success", finish);
        Map<String, String> q = await("device", 1).get(0);
        assertEquals("1001", q.get("gid"));
        assertEquals("sdk_test", q.get("channel"));
        // The device field must equal the agent's UUID for this activity and must not be empty.
        assertEquals(AnalyAgent.getUUID(activity), q.get("device"));
        assertFalse(q.get("device").isEmpty());
        assertEquals("oaid-1", q.get("oaid"));
        assertSigned(q, "gid", "channel", "device", "os", "time");
        // Only the device report reached the server, so neither start sent anything else.
        assertEquals(1, hits.size());
    }

    @Test
    public void registerLoginAndPaymentReachCollectorSigned() throws Exception {
        start("1001");
        AnalyAgent.onRegister("u1", "name1");
        AnalyAgent.onLogin("u1", "name1");
        AnalyAgent.onPayment("u1", "name1", "SP001", "p1", "6.0", "CNY", "r1", "s1", role("10"));
        // register and login carry the same fields and the same signed set, so one loop checks
        // both.
        for (String name : new String[]{"register", "login"}) {
            Map<String, String> q = await(name, 1).get(0);
            assertEquals("u1", q.get("uid"));
            assertEquals("name1", q.get("username"));
            assertSigned(q, "gid", "uid", "username", "device", "time");
        }
        Map<String, String> pay = await("payment", 1).get(0);
        assertEquals("SP001", pay.get("orderid"));
        assertEquals("6.0", pay.get("paymoney"));
        assertEquals("英雄", pay.get("role_name"));
        assertSigned(pay, "gid", "uid", "orderid", "paymoney", "sid", "time");
    }

    @Test
    public void roleIsBatchedInDatabaseAndFlushedOnExit() throws Exception {
        start("1001");
        // Empties cached role rows so rows left by earlier tests do not join this batch.
        CacheUtil.clear();
        AnalyAgent.setGameRoleInfo("u1", "name1", "s1", "r1", "英雄", "10", role("10"));
        // The first role report goes out at once.
        assertEquals("10", await("roleInfo", 1).get(0).get("level"));

        AnalyAgent.setGameRoleInfo("u1", "name1", "s1", "r1", "英雄", "11", role("11"));
        // The level-11 report is held: getLevel must read 1, and after 300 ms the server still has
        // only the first roleInfo.
        assertEquals(1, AnalyAgent.getLevel());
        Thread.sleep(300);
        assertEquals(1, requests("roleInfo").size());

        // Exit flushes the held role report and also sends logout.
        AnalyAgent.onExitApp("u1", "name1");
        // The flushed report carries level and role from the call, and role_name, role_level,
        // role_id and role_power from the bean.
        Map<String, String> q = await("roleInfo", 2).get(1);
        assertEquals("11", q.get("level"));
        assertEquals("英雄", q.get("role"));
        assertEquals("英雄", q.get("role_name"));
        assertEquals("11", q.get("role_level"));
        assertEquals("r1", q.get("role_id"));
        assertEquals("999", q.get("role_power"));
        assertSigned(q, "gid", "uid", "sid", "level", "time");
        await("logout", 1);
    }

    @Test
    public void failedPaymentIsResent() throws Exception {
        start("1001");
        await("device", 1);
        // The stored entry's key is the collector URL plus the path; SPUtil reads it under this
        // key.
        String key = Config.getUrlTG() + "cps/payment";
        failOnce = "/cps/payment";
        AnalyAgent.onPayment("u1", "name1", "SP002", "p1", "6.0", "CNY", "r1", "s1", role("10"));
        // The 500 reply must leave the payment stored under that key.
        assertTrue(Wait.until(() -> !SPUtil.get(activity, key, "").isEmpty(), 5000));

        // The logout makes the agent resend; both payment requests must have identical parameters,
        // sign and time included, and the stored entry must then be emptied.
        AnalyAgent.onLogout("u1", "name1");
        List<Map<String, String>> pays = await("payment", 2);
        assertEquals(pays.get(0), pays.get(1));
        assertEquals("SP002", pays.get(1).get("orderid"));
        assertTrue(Wait.until(() -> SPUtil.get(activity, key, "").isEmpty(), 5000));
    }
}
