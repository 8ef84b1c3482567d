// Stand-in for the download engine's app downloader (com.ss.android.socialbase): the app-level face
// of the Downloader, set up with a context and the app's handlers, answering DownloadInfo by URL.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class d_2 {

    /** A handler the app hands the app downloader; this one has no notifications, install prompts
     *  or settings, so it calls nothing on it. */
    public interface Handler {
    }

    private static final d_2 instance = new d_2();
    private Context context;

    public static d_2 j() {
        return instance;
    }

    public void a(Context context, String settingsName, Handler notification, Handler install, Handler status) {
        this.context = context.getApplicationContext();
    }

    public void a(Downloader.CacheSyncListener listener) {
        // Records live in memory only, so there is never a sync to tell of.
    }

    public void a(Handler handler) {
    }

    public void a(Downloader.Listener listener) {
        Downloader.getInstance(context).addListener(listener);
    }

    public DownloadInfo a(Context context, String url) {
        return Downloader.getInstance(context).getDownloadInfo(url);
    }
}
