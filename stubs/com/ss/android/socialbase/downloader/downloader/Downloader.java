// Stand-in for the download engine's Downloader (com.ss.android.socialbase): downloads a URL over
// HTTP to a file in the app's files, one worker thread per download, keeps a DownloadInfo by URL
// and tells its listeners on the main thread. One engine per application; no cache on disk.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Downloader {

    /** Told of each step of every download, on the main thread. */
    public interface Listener {
        void onProgress(DownloadInfo info, long curBytes);

        void onSuccessed(DownloadInfo info);

        void onFailed(DownloadInfo info);
    }

    /** Told when the engine's records are synced with its disk cache; this engine has none. */
    public interface CacheSyncListener {
    }

    private static final String PARTIAL = ".part";
    private static Downloader instance;

    private final Context context;
    private final Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private Downloader(Context context) {
        this.context = context;
    }

    public static synchronized Downloader getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Downloader(app);
        }
        return instance;
    }

    public void registerDownloadCacheSyncListener(CacheSyncListener listener) {
        // Records live in memory only, so there is never a sync to tell of.
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public File getDownloadDir() {
        return new File(context.getFilesDir(), "downloads");
    }

    public DownloadInfo getDownloadInfo(String url) {
        return infos.get(url);
    }

    /** Starts the download of url to name, unless it is running or done already. */
    public synchronized void start(String url, long id, String name) {
        DownloadInfo old = infos.get(url);
        if (old != null && (old.getStatus() == DownloadInfo.STATUS_RUNNING
                || old.getStatus() == DownloadInfo.STATUS_SUCCESSED)) {
            return;
        }
        DownloadInfo info = new DownloadInfo(url, id, new File(getDownloadDir(), name));
        infos.put(url, info);
        Thread worker = new Thread(() -> run(info), "download-" + id);
        worker.setDaemon(true);
        worker.start();
    }

    /** Stops a running download (its partial file goes); deleteFile also drops the record and file. */
    public void cancel(String url, boolean deleteFile) {
        DownloadInfo info = infos.get(url);
        if (info == null) {
            return;
        }
        synchronized (info) {
            if (info.getStatus() == DownloadInfo.STATUS_RUNNING) {
                info.set(DownloadInfo.STATUS_CANCELED, info.getCurBytes(), info.getTotalBytes());
            }
        }
        if (deleteFile) {
            infos.remove(url, info);
            new File(info.getTargetFilePath()).delete();
        }
    }

    /** Deletes partial files no running download is writing, as a killed process leaves them. */
    public void clearPartialFiles() {
        File[] files = getDownloadDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getPath();
            if (!path.endsWith(PARTIAL)) {
                continue;
            }
            boolean running = false;
            for (DownloadInfo info : infos.values()) {
                running |= info.getStatus() == DownloadInfo.STATUS_RUNNING
                        && path.equals(info.getTargetFilePath() + PARTIAL);
            }
            if (!running) {
                file.delete();
            }
        }
    }

    private void run(DownloadInfo info) {
        File target = new File(info.getTargetFilePath());
        File partial = new File(target.getPath() + PARTIAL);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLengthLong();
            long cur = 0;
            target.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (info.getStatus() == DownloadInfo.STATUS_CANCELED) {
                        break;
                    }
                    out.write(buf, 0, n);
                    cur += n;
                    info.set(DownloadInfo.STATUS_RUNNING, cur, total);
                    long at = cur;
                    main.post(() -> {
                        for (Listener l : listeners) l.onProgress(info, at);
                    });
                }
            }
            synchronized (info) {
                if (info.getStatus() == DownloadInfo.STATUS_CANCELED) {
                    partial.delete();
                    return;
                }
                if (!partial.renameTo(target)) {
                    throw new IOException("cannot move " + partial + " to " + target);
                }
                info.set(DownloadInfo.STATUS_SUCCESSED, cur, total);
            }
            main.post(() -> {
                for (Listener l : listeners) l.onSuccessed(info);
            });
        } catch (IOException e) {
            partial.delete();
            if (info.getStatus() == DownloadInfo.STATUS_CANCELED) {
                return;
            }
            info.set(DownloadInfo.STATUS_FAILED, info.getCurBytes(), info.getTotalBytes());
            main.post(() -> {
                for (Listener l : listeners) l.onFailed(info);
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
