package com.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.downloader.update.XXXmlUpdateService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs UpdateManager against a local HTTP server that serves one fixed body at /dl/game.apk, so
 * each test can check exactly which ranges were asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateManagerTest {

    /**
     * The manager logs this script call once for each download that ends, so counting it is how
     * the tests tell that a download finished.
     */
    private static final String END = "cc.torbebex.NativeManager.DownloadEnd('success');";

    /**
     * 48 KiB is 49152 bytes, so a full ranged fetch asks for "bytes=0-49151".
     */
    private final byte[] apk = new byte[48 * 1024];
    /**
     * Handler threads add to this list while the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private Cocos2dxActivity activity;
    private String url;
    private String dir;
    /**
     * Written by the test thread and read by the server threads. While true, each response stops
     * after its first 8192 bytes.
     */
    private volatile boolean cut;

    @Before
    public void setUp() throws Exception {
        // Clears both singletons so no manager state, such as a running task, carries over from an
        // earlier test.
        for (Class<?> c : new Class<?>[] {UpdateManager.class, XXXmlUpdateService.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // FileProvider keeps the folders of the first test's run; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // A fixed seed gives the same non-repeating bytes on every run, so a write at the wrong
        // offset shows up as a byte mismatch.
        new Random(3).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each exchange gets its own thread, so a request is answered while another response is
        // still streaming.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/dl/game.apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = apk.length - 1;
            // Only ranged requests are recorded. A plain request is served whole with 200 and
            // leaves no trace in ranges.
            if (range != null) {
                ranges.add(range);
                // Expects both ends, e.g. "bytes=20000-49151" gives from 20000 and to 49151.
                String[] ends = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(ends[0]);
                to = Integer.parseInt(ends[1]);
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
            // The declared length covers the whole range, e.g. 49151 - 20000 + 1 = 29152 bytes,
            // even when cut stops the body early.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // Sends 4096-byte chunks. With cut set, nothing from absolute offset 8192 on is
                // written, so a fetch from 0 delivers only 8192 of its declared bytes.
                for (int at = from; at <= to && !(cut && at >= 8192); at += 4096) {
                    out.write(apk, at, Math.min(4096, to + 1 - at));
                    out.flush();
                    if (range != null) {
                        // About 20 ms per chunk keeps a ranged download running for roughly 240
                        // ms, long enough for a second start to find it busy.
                        Thread.sleep(20);
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/dl/game.apk";
        // The download folder is on external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        UpdateManager.getInstance().init(activity, activity.getPackageName());
        dir = UpdateTools.getDownloadPath(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadArrivesWholeTellsScriptRecordsCacheAndInstalls() throws Exception {
        UpdateManager.startDownLoad("7", "2", url, "", 1);
        // Made while the first download runs, so it is refused with a toast and never logs an end.
        UpdateManager.startDownLoad("8", "1", url, "other.apk", 2);
        assertEquals("当前有任务在下载...", ShadowToast.getTextOfLatestToast());
        waitForEnds(1);

        assertArrayEquals(apk, Files.readAllBytes(new File(dir + "game.apk").toPath()));
        // At least one progress call must carry a percentage from 1 to 99.
        assertTrue(scriptCalls().stream().anyMatch(s -> s.matches(
                "cc\\.torbebex\\.NativeManager\\.Downloading\\('([1-9]|[1-9][0-9])'\\);")));
        String cache = new String(Files.readAllBytes(new File(dir + "AppCashData.xml").toPath()), "UTF-8");
        assertTrue(cache, cache.contains("<app id=\"7\"><version>2</version><cashData>0</cashData><isDownLoad>1</isDownLoad>"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.dorratec.compmelon.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/game.apk"));

        // the same version again, once the first has ended: installed from the folder, not fetched
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // Read after the earlier installs have been drained. The restart below must add one end at
        // once, with no waiting, and no new fetch.
        int fetched = ranges.size();
        int ends = countEnds();
        UpdateManager.startDownLoad("7", "2", url, "", 1);
        assertEquals(ends + 1, countEnds());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("/game.apk"));
        assertEquals(fetched, ranges.size());
    }

    @Test
    public void partialDownloadOfSameSizeResumesAtRecordedOffset() throws Exception {
        // The cache says 20000 bytes are saved and the recorded size matches the server's, so the
        // download must resume there.
        Files.write(new File(dir + "game.apk").toPath(), Arrays.copyOf(apk, 20000));
        writeCache("0", "20000", apk.length);

        UpdateManager.startDownLoad("7", "2", url, "", 1);
        waitForEnds(1);

        // Exactly one request, starting at the saved offset.
        assertEquals(Arrays.asList("bytes=20000-" + (apk.length - 1)), ranges);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir + "game.apk").toPath()));
    }

    @Test
    public void partialDownloadOfOtherSizeStartsOver() throws Exception {
        // The recorded size, 49652, differs from the server's 49152. The old bytes must be dropped
        // and the file refetched from 0.
        byte[] old = new byte[apk.length + 500];
        Arrays.fill(old, (byte) 9);
        Files.write(new File(dir + "game.apk").toPath(), old);
        writeCache("0", "20000", old.length);

        UpdateManager.startDownLoad("7", "2", url, "", 1);
        waitForEnds(1);

        assertEquals(Arrays.asList("bytes=0-" + (apk.length - 1)), ranges);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir + "game.apk").toPath()));
    }

    @Test
    public void downloadedPackageFromEarlierRunIsFoundAndInstalled() throws Exception {
        File file = new File(dir + "game.apk");
        Files.write(file.toPath(), apk);
        // Marked as downloaded for version 2, with zero for both the offset and the size.
        writeCache("1", "0", 0);

        assertEquals(apk.length, UpdateManager.getFileSize(url));
        // Version 3 does not match the recorded 2.
        assertFalse(UpdateManager.IsDownloadSuccess(url, "3", "7"));
        assertTrue(UpdateManager.IsDownloadSuccess(url, "2", "7"));
        UpdateManager.getInstance().installDownloadedApk(url, "2", "7");
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().getPath().endsWith("/game.apk"));

        // Once the file is gone, the cache entry alone does not count as a finished download, and
        // install starts nothing.
        file.delete();
        assertFalse(UpdateManager.IsDownloadSuccess(url, "2", "7"));
        UpdateManager.getInstance().installDownloadedApk(url, "2", "7");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkToastsThenStartsWhenNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network, so the start is held back.
        shadowOf(cm).setActiveNetworkInfo(null);

        UpdateManager.startDownLoad("7", "2", url, "", 1);
        assertEquals("没有可用的网络", ShadowToast.getTextOfLatestToast());
        // Gives the manager time to start on its own, then checks that no request reached the
        // server.
        Thread.sleep(1500);
        assertTrue(ranges.isEmpty());

        // With the network back, the held download must start by itself.
        shadowOf(cm).setActiveNetworkInfo(network);
        waitForEnds(1);
        assertTrue(ShadowToast.showedToast("网络重新连接成功."));
        assertArrayEquals(apk, Files.readAllBytes(new File(dir + "game.apk").toPath()));
    }

    @Test
    public void downloadWithoutLengthOrCutShortEndsSoTheNextStartRuns() throws Exception {
        // A length of 0 makes the server use chunked encoding, so the response carries no content
        // length and is then closed with no body.
        server.createContext("/dl/nolength.apk", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        UpdateManager.startDownLoad("7", "2", url.replace("game", "nolength"), "", 1);
        // joinDownloads waits for the task thread to end, so the next start must not be refused as
        // busy (see the check below).
        joinDownloads();
        // The next response stops at 8192 bytes, so the start after it must resume from 8192.
        cut = true;
        UpdateManager.startDownLoad("7", "2", url, "", 1);
        joinDownloads();
        cut = false;
        UpdateManager.startDownLoad("7", "2", url, "", 1);
        waitForEnds(1);

        assertFalse(ShadowToast.showedToast("当前有任务在下载..."));
        assertEquals(Arrays.asList("bytes=0-" + (apk.length - 1), "bytes=8192-" + (apk.length - 1)), ranges);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir + "game.apk").toPath()));
    }

    /**
     * Writes AppCashData.xml with a single entry, app 7 at version 2.
     */
    private void writeCache(String isDownload, String cashData, int fileSize) throws Exception {
        Files.write(new File(dir + "AppCashData.xml").toPath(), ("<Apps><app id=\"7\"><version>2</version><cashData>"
                + cashData + "</cashData><isDownLoad>" + isDownload + "</isDownLoad><fileSize>" + fileSize
                + "</fileSize></app></Apps>").getBytes("UTF-8"));
    }

    /**
     * Polls for up to 1500 x 10 ms, about 15 s, idling the main looper so that posted script calls
     * run. It then joins the task threads so the file is complete before any assertion.
     */
    private void waitForEnds(int count) throws InterruptedException {
        for (int i = 0; i < 1500 && countEnds() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        joinDownloads();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("download did not end", countEnds() >= count);
    }

    /**
     * Finds the download threads by their type among all live threads, waiting up to 5 s for each.
     */
    private void joinDownloads() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof UpdateManager.downloadTask) {
                t.join(5000);
            }
        }
    }

    private int countEnds() {
        return (int) scriptCalls().stream().filter(END::equals).count();
    }

    /**
     * Script calls are read back from the log tag the bridge writes them under.
     */
    private List<String> scriptCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            calls.add(item.msg);
        }
        return calls;
    }
}
