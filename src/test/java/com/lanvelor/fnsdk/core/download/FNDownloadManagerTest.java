/*
 * Drives FNDownloadManager through its invoke entry points against a local HttpServer, checking
 * each download's state callbacks and its file on disk. setUp starts the server, fakes mounted
 * storage and a Wi-Fi network, and registers a callback that collects every state event into
 * events, which the tests poll with seen. The "/" handler sends only the bytes below FIRST of a
 * GET that starts below FIRST, and holds the rest until release is counted down. That lets start()
 * stop a download at a known point and lets each test decide when it goes on.
 */
package com.lanvelor.fnsdk.core.download;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.lanrenia.testutil.Wait;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.commonNotification.FNNotification;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FNDownloadManagerTest {

    /**
     * 64 KiB of bytes seeded with 7, so every run serves the same content and a wrongly joined
     * resume fails assertArrayEquals.
     */
    static final byte[] DATA = new byte[64 * 1024];
    /**
     * Offset 16384, where a GET body that starts below it stalls; start() waits for the file to
     * reach exactly this length.
     */
    static final int FIRST = 16 * 1024;

    static {
        new Random(7).nextBytes(DATA);
    }

    final FNDownloadManager manager = FNDownloadManager.getInstance();
    /**
     * Range header of every GET in arrival order. These are copy-on-write lists because server and
     * manager threads add to them while the test thread reads.
     */
    final List<String> ranges = new CopyOnWriteArrayList<String>();
    final List<SsjjFNParams> events = new CopyOnWriteArrayList<SsjjFNParams>();
    /**
     * Single-use gate: once it is counted down, every held or later GET body goes on without
     * waiting.
     */
    final CountDownLatch release = new CountDownLatch(1);
    HttpServer server;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // Serves HEAD with the length and GET with a Range; a body that starts before FIRST stalls there until released.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                if ("HEAD".equals(ex.getRequestMethod())) {
                    ex.getResponseHeaders().set("Content-Length", DATA.length + "");
                    ex.sendResponseHeaders(200, -1);
                } else {
                    String range = ex.getRequestHeaders().getFirst("Range");
                    ranges.add(range);
                    // substring(6) skips "bytes=", so "bytes=16384-65535" splits into 16384 and
                    // 65535; the end is clamped to the last byte, giving a 206 of 49152 bytes.
                    String[] se = range.substring(6).split("-");
                    int start = Integer.parseInt(se[0]), end = Math.min(Integer.parseInt(se[1]), DATA.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + DATA.length);
                    ex.sendResponseHeaders(206, end - start + 1);
                    OutputStream out = ex.getResponseBody();
                    // A request from 0 writes bytes 0..16383 and flushes them so the client sees
                    // them. It then waits on release for up to 20 s and sends 16384..end in the
                    // same response; a request from FIRST or later is sent whole.
                    if (start < FIRST) {
                        out.write(DATA, start, FIRST - start);
                        out.flush();
                        release.await(20, TimeUnit.SECONDS);
                        start = FIRST;
                    }
                    out.write(DATA, start, end - start + 1);
                }
            } catch (Exception ignored) {
            } finally {
                // Closing in finally ends the exchange even when the wait or a write throws.
                ex.close();
            }
        });
        server.createContext("/zero/", ex -> { // HEAD gives a length of 0, GET the whole body
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", "0");
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, DATA.length);
                ex.getResponseBody().write(DATA);
            }
            ex.close();
        });
        // A cached pool lets a HEAD or a resumed GET be answered while an earlier handler is still
        // waiting on release.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1000 total, free and available blocks for the external storage directory, so
        // StatFs queries on it see space.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setNetwork(ConnectivityManager.TYPE_WIFI);
        FNNotification.getInstance().init(activity);
        // Keeps the params of every state callback; code and msg are dropped.
        manager.invoke(activity, "setCallbackDownloadState", null, (code, msg, p) -> events.add(p));
    }

    @After
    public void tearDown() {
        // Lets any handler still held on release finish before the server stops, so no thread
        // waits out its 20 s.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void pausedDownloadResumesWithRangeAndGivesTheSameBytes() throws Exception {
        File file = start("21");
        // Pause request (downloadState 2); seen is asserted at once, so the paused event must
        // already be delivered when invoke returns.
        assertTrue(manager.invoke(activity, "toggleDownload", params("21", "downloadState", "2"), null));
        assertTrue(seen("21", "2"));
        release.countDown();

        manager.invoke(activity, "toggleDownload", params("21", "downloadState", "1"), null);
        assertTrue(Wait.until(() -> seen("21", "3"), 20000));
        // Exactly two GETs: the full range from 0, and after the resume 16384-65535, starting at
        // the bytes already on disk.
        assertEquals(Arrays.asList("bytes=0-" + (DATA.length - 1), "bytes=" + FIRST + "-" + (DATA.length - 1)), ranges);
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cancelledDownloadDeletesItsFile() throws Exception {
        File file = start("22");
        // The cancel event (state 4) must be present when invoke returns and carry isDataClean
        // "true", and the partial file must be gone.
        manager.invoke(activity, "cancelDownload", params("22", "isNeedCleanData", "true"), null);
        assertTrue(seen("22", "4"));
        assertEquals("true", events.get(events.size() - 1).get("isDataClean"));
        assertFalse(file.exists());
    }

    @Test
    public void downloadPausedOffWifiResumesWhenWifiReturns() throws Exception {
        // The download starts on a mobile network and still writes its first part, since start()
        // waits for that.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        File file = start("23");
        Thread.sleep(1200);
        release.countDown();
        assertTrue(Wait.until(() -> seen("23", "2"), 20000));

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // Changing the shadow network info sends nothing by itself; this broadcast is what tells
        // the manager that connectivity changed.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Wait.until(() -> seen("23", "3"), 20000));
        assertArrayEquals(DATA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadOfUnknownLengthFinishesWhenTheBodyEnds() throws Exception {
        // The /zero/ path announces length 0 on HEAD, yet the download must still end in state 3
        // holding all 65536 bytes.
        SsjjFNParams p = params("24", "downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/zero/f24.bin");
        p.put("saveName", "f24.bin");
        assertTrue(manager.invoke(activity, "startDownload", p, null));
        assertTrue(Wait.until(() -> seen("24", "3"), 20000));
        assertArrayEquals(DATA, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "download/f24.bin").toPath()));
    }

    private void setNetwork(int type) {
        // Subtype 0, available and connected; only the type differs between the Wi-Fi and mobile
        // cases.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts a download of the test server's file and waits until its first part is on disk. */
    private File start(String id) throws Exception {
        SsjjFNParams p = params(id, "downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/f" + id + ".bin");
        p.put("saveName", "f" + id + ".bin");
        assertTrue(manager.invoke(activity, "startDownload", p, null));
        File file = new File(activity.getExternalFilesDir(null), "download/f" + id + ".bin");
        // The server stalls after FIRST bytes, so the length settles at 16384 and the download is
        // mid-way when this returns.
        assertTrue(Wait.until(() -> file.length() == FIRST, 20000));
        return file;
    }

    private boolean seen(String id, String state) {
        // Any matching event counts, earlier ones included, so once true it stays true for that id
        // and state.
        for (SsjjFNParams p : events) {
            if (id.equals(p.get("id")) && state.equals(p.get("downloadState"))) return true;
        }
        return false;
    }

    private static SsjjFNParams params(String id, String key, String value) {
        SsjjFNParams p = new SsjjFNParams();
        p.put("id", id);
        p.put(key, value);
        return p;
    }
}
