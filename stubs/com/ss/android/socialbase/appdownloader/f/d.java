// Stand-in for the download engine's start-up check (com.ss.android.socialbase): clears the partial
// files downloads that never ended left behind.
package com.ss.android.socialbase.appdownloader.f;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.Downloader;

public class d {

    public static void a(Context context) {
        Downloader.getInstance(context).clearPartialFiles();
    }
}
