package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.a.a.a.n;
import com.ss.android.a.a.a.s;
import com.ss.android.a.a.b.a.a;
import com.ss.android.downloadlib.addownload.b.f;
import com.ss.android.downloadlib.addownload.k;
import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The dispatcher behind g_2: binds status listeners to models, and starts or cancels downloads by
 * URL on the engine. The listeners hear the engine through addownload.l.
 */
public class f_2 {

    private static final f_2 instance = new f_2();

    public static f_2 a() {
        return instance;
    }

    /** Binds listener under index to the model's URL; one URL may have several bound listeners. */
    public void a(Context context, int index, com.ss.android.a.a.b.d listener, com.ss.android.a.a.b.c model) {
        // The context is not read, and the bind is keyed by the model's download URL.
        f.a().a(model, index, listener);
    }

    public void a(String url, long id, int type, com.ss.android.a.a.b.b config, com.ss.android.a.a.b.a_2 controller,
            s clickListener, n buttonListener) {
        // The click and button listeners are dropped, and only the five-argument start runs.
        a(url, id, type, config, controller);
    }

    /**
     * Starts the download of the model bound to url, unless it is running or done. The engine has
     * one kind of action and no event reporting, so type, config and controller are not read.
     */
    public void a(String url, long id, int type, com.ss.android.a.a.b.b config, com.ss.android.a.a.b.a_2 controller) {
        com.ss.android.a.a.b.c model = f.a().a(url);
        // With no model bound to url nothing starts, so a bind must come first.
        if (model != null) {
            Downloader.getInstance(k.a()).start(url, id, model.getName());
        }
    }

    /** Unbinds the listener bound under index; the download itself goes on. */
    public void a(String url, int index) {
        // The model stays bound, so a later start still finds it.
        f.a().a(url, index);
    }

    /** Cancels the download of url; deleteFile also drops its file and DownloadInfo. */
    public void a(String url, boolean deleteFile) {
        Downloader.getInstance(k.a()).cancel(url, deleteFile);
    }

    /** Starts the download the record describes. */
    public void a(a info) {
        // This needs no bound model, and listeners bound to the same URL still hear this download.
        Downloader.getInstance(k.a()).start(info.getDownloadUrl(), info.getId(), info.getName());
    }
}
