/*
 * Serves a fixed 100,000-byte random body from a local HttpServer and checks, through g_2's
 * methods, the listener calls, target file, cancel, failure and startup cleanup that the
 * assertions expect. Each test gets a fresh g_2 because the static instance is reset, and waitFor
 * polls while idling the main looper so that worker threads and main-thread callbacks both get to
 * run.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class G2Test {

    private final byte[] body = new byte[100_000];
    /**
     * Holds the "?slow" response after its first 8192 bytes until counted down, by the cancel test
     * or by tearDown.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private Application app;

    /** Hears a bound model's download as "p<percent>", "done" and "failed". */
    static class Heard extends ArrayList<String> implements d {
        /**
         * Heard is a list, so the order of calls can be checked; 8192 of the 100,000 bytes is
         * 8.192 percent, which matches the "p8" the cancel test waits for.
         */
        public void onProgress(DownloadInfo info, int percent) { add("p" + percent); }
        public void onFinished(DownloadInfo info) { add("done"); }
        public void onFailed(DownloadInfo info) { add("failed"); }
    }

    @Before
    public void setUp() throws Exception {
        // A fixed seed fills the body with the same bytes each run, so the written file can be
        // compared byte for byte.
        new Random(9).nextBytes(body);
        // Port 0 asks the system for a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context matches paths starting with "/app.apk", so "/app.apk?slow" is served here,
        // while "/missing.apk" gets the server's 404.
        server.createContext("/app.apk", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body, 0, 8192);
                out.flush();
                // Only a request with a query waits, for at most 10 seconds, which holds the slow
                // download part-way.
                if (ex.getRequestURI().getQuery() != null) release.await(10, TimeUnit.SECONDS);
                out.write(body, 8192, body.length - 8192);
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        // Resetting the static instance makes g_2.a(app) build a new object, so neither that
        // object nor its creation time, which the last test checks, carries over from an earlier
        // test.
        Field instance = g_2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Releases a handler still waiting on the latch before the server stops.
        release.countDown();
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so work
        // posted to the main thread runs.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void boundListenerHearsDownloadToWholeFile() throws Exception {
        String url = base + "app.apk";
        g_2 lib = g_2.a(app);
        Heard heard = new Heard();
        lib.a(app, 1, heard, new c(7, url, "app.apk"));
        lib.a(url, 7, 2, null, null);

        waitFor(() -> heard.contains("done"));
        // Only the last two entries are fixed, since the number of progress calls before p100 may
        // vary.
        assertEquals(List.of("p100", "done"), heard.subList(heard.size() - 2, heard.size()));
        DownloadInfo info = lib.a(url);
        assertEquals(DownloadInfo.STATUS_SUCCESSED, info.getStatus());
        assertEquals(new File(lib.f(), "app.apk").getPath(), info.getTargetFilePath());
        assertArrayEquals(body, Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        assertNull(lib.a(""));
        assertNull(lib.a((String) null));
    }

    @Test
    public void unboundListenerHearsNothingAndCancelStopsDownload() throws Exception {
        String url = base + "app.apk?slow";
        g_2 lib = g_2.a(app);
        Heard kept = new Heard();
        Heard unbound = new Heard();
        // Both listeners are bound to id 8 under keys 1 and 2; the a(url, 2) call that follows is
        // expected to leave key 2 hearing nothing.
        lib.a(app, 1, kept, new c(8, url, "slow.apk"));
        lib.a(app, 2, unbound, new c(8, url, "slow.apk"));
        lib.a(url, 2);
        lib.a(url, 8, 2, null, null);
        waitFor(() -> kept.contains("p8"));

        // The cancel comes while the server still holds the response; release then lets the server
        // finish writing to a client that has gone.
        lib.a(url, true);
        release.countDown();
        File dir = new File(lib.f());
        // The test expects the ".part" file to be removed, with no final file or stored info left
        // behind.
        waitFor(() -> !new File(dir, "slow.apk.part").exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p8", kept.get(kept.size() - 1));
        assertFalse(kept.contains("done"));
        assertTrue(unbound.isEmpty());
        assertFalse(new File(dir, "slow.apk").exists());
        assertNull(lib.a(url));
    }

    @Test
    public void failedDownloadTellsListenerAndLeavesNoFile() throws Exception {
        String url = base + "missing.apk";
        g_2 lib = g_2.a(app);
        Heard heard = new Heard();
        lib.a(app, 1, heard, new c(9, url, "missing.apk"));
        lib.a(url, 9, 2, null, null);

        waitFor(() -> heard.contains("failed"));
        assertEquals(DownloadInfo.STATUS_FAILED, lib.a(url).getStatus());
        assertFalse(new File(lib.f(), "missing.apk").exists());
    }

    @Test
    public void creationTimeResetsAndStartupTaskRunsAfterFiveSeconds() throws Exception {
        long before = System.currentTimeMillis();
        g_2 lib = g_2.a(app);
        assertTrue(lib.b() >= before && lib.b() <= System.currentTimeMillis());
        File stray = new File(lib.f(), "left.apk.part");
        stray.getParentFile().mkdirs();
        assertTrue(stray.createNewFile());

        // The stray ".part" file must survive 4999 ms and be gone after one more, so the task runs
        // at the 5000 ms mark.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(stray.exists());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(stray.exists());

        long created = lib.b();
        // Two ms of sleep make sure the clock moves, so c() must give a strictly later time.
        Thread.sleep(2);
        lib.c();
        assertTrue(lib.b() > created);
    }
}
