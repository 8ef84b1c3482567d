// Stand-in for the download engine's component holder (com.ss.android.socialbase), where the app
// hands the engine a part of its own.
package com.ss.android.socialbase.downloader.downloader;

public class b {

    /** A part the app hands the engine; the stand-in calls nothing on it. */
    public interface Component {
    }

    public static void a(Component part) {
        // This engine reports and monitors nothing, so it has no use for the part.
    }
}
