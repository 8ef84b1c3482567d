package com.ss.android.downloadlib.d;

import com.ss.android.socialbase.downloader.downloader.Downloader;

/**
 * The cache-sync listener g_2 shares between the Downloader and the app downloader; the engine
 * keeps its records in memory and never has a sync to tell of.
 */
public class c implements Downloader.CacheSyncListener {
}
