package com.ss.android.downloadlib.d;

import com.ss.android.socialbase.downloader.downloader.b;

/**
 * The part g_2 hands the engine's component holder; the engine calls nothing on it.
 */
public class d implements b.Component {
}
