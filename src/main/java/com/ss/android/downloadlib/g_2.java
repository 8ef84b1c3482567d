/*
 * Process-wide singleton that, when first requested, configures the downloader and registers
 * listeners with it, then forwards calls to a dispatcher object. The constructor runs its setup in
 * a fixed order. The remaining methods are getters or one-line delegations. The creation time it
 * records can be reset later through c().
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.ss.android.a.a.a.n;
import com.ss.android.a.a.a.s;
import com.ss.android.a.a.b.a.a;
import com.ss.android.downloadlib.addownload.b.f;
import com.ss.android.downloadlib.addownload.k;
import com.ss.android.downloadlib.addownload.l;
import com.ss.android.downloadlib.d.c;
import com.ss.android.downloadlib.d.d;
import com.ss.android.downloadlib.d.e;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class g_2 {

    /**
     * Declared volatile so the double-checked locking in a(Context) never hands a partly built
     * instance to another thread.
     */
    private static volatile g_2 instance;

    private long creationTime;
    private final f_2 dispatcher;
    private final com.ss.android.b.a.a_2 d_4;
    private final com.ss.android.a.a.a_2 config;
    private com.ss.android.b.a.b_2 e;

    /**
     * Checks once without the lock and again inside it, so only the first callers pay for
     * synchronization and only one instance is built. The context matters only on that first call;
     * later arguments are ignored.
     */
    public static g_2 a(Context context) {
        if (instance == null) {
            synchronized (g_2.class) {
                if (instance == null) {
                    instance = new g_2(context);
                }
            }
        }
       return instance;
    }

    /**
     * The order matters. creationTime records the creation time, and b() must run before d_4 is
     * assigned, so a_2.a() only runs after the downloader is configured.
     */
    private g_2(Context context) {
        dispatcher = f_2.a();
        config = new e_2();
        creationTime = System.currentTimeMillis();
        b(context);
        d_4 = a_2.a();

    }

    /**
     * Runs once, from the constructor. The same cacheSyncListener instance goes to two
     * registration calls, so both report to one object.
     */
    private void b(Context context) {
        k.a(context);
        Downloader.getInstance(k.a());
        f.a().b();
        com.ss.android.socialbase.appdownloader.d_2.j()
                .a(k.a(), "misc_config", new com.ss.android.downloadlib.d.f(), new e(context), new c_2());
        c cacheSyncListener = new c();
        com.ss.android.socialbase.appdownloader.d_2.j().a(cacheSyncListener);
        Downloader downloader = Downloader.getInstance(context);
        downloader.registerDownloadCacheSyncListener(cacheSyncListener);
        com.ss.android.socialbase.appdownloader.d_2.j().a(new l());
        b.a(new d());
        com.ss.android.socialbase.appdownloader.d_2.j().a(com.ss.android.downloadlib.g.c.a());
        // Deferred start-up work, run 5 seconds later
        d_2.a().a(new Runnable() {
            @Override
            public void run() {
                com.ss.android.socialbase.appdownloader.f.d.a(k.a());
            }
        }, 5000L);
    }

    public com.ss.android.a.a.a_2 a() {
        return config;
    }

    /**
     * Returns the construction time in milliseconds, unless c() has reset it since.
     */
    public long b() {
        return creationTime;
    }

    public void c() {
        creationTime = System.currentTimeMillis();
    }

    public com.ss.android.b.a.a_2 d() {
        return d_4;
    }

    /**
     * Built on the first call and reused afterwards.
     */
    public com.ss.android.b.a.b_2 e() {
        if (e == null)
            e = b_2.a();
        return e;
    }

    private f_2 h() {
        return dispatcher;
    }

    @MainThread
    public void a(Context context, int index, com.ss.android.a.a.b.d listener, com.ss.android.a.a.b.c model) {
        h().a(context, index, listener, model);
    }

    @MainThread
    public void a(String url, long id, int type, com.ss.android.a.a.b.b config, com.ss.android.a.a.b.a_2 controller,
            s clickListener, n buttonListener) {
        h().a(url, id, type, config, controller, clickListener, buttonListener);
    }

    @MainThread
    public void a(String url, long id, int type, com.ss.android.a.a.b.b config, com.ss.android.a.a.b.a_2 controller) {
        h().a(url, id, type, config, controller);
    }

    @MainThread
    public void a(String url, int type) {
        h().a(url, type);
    }

    @MainThread
    public void a(String url, boolean flag) {
        h().a(url, flag);
    }

    public void a(a info) {
        h().a(info);

    }

    public String f() {
        return k.m();
    }

    public void g() {
        d_2.a().e();
    }

    /**
     * Returns null for a null or empty url without querying; otherwise delegates the lookup,
     * passing the result of k.a() with the url.
     */
    public DownloadInfo a(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        return com.ss.android.socialbase.appdownloader.d_2.j().a(k.a(), url);
    }


}
