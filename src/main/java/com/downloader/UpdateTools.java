package com.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the updater keeps its downloads: a folder on the SD card when it is mounted and has room,
 * else in the app's own storage.
 */
public class UpdateTools {

    private static final String FOLDER_NAME = "odao";
    /** Free space a folder needs to take a download. */
    private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

    /** The download folder's path ending in "/", created if needed; null when no storage has room. */
    public static String getDownloadPath(Context context) {
        if (isSDcardMounted()) {
            String path = usableFolder(new File(Environment.getExternalStorageDirectory(), FOLDER_NAME));
            if (path != null) {
                return path;
            }
        }
        // Reached when the card is absent or its folder is unusable; the result may still be null.
        return usableFolder(new File(context.getFilesDir(), FOLDER_NAME));
    }

    public static boolean isSDcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String usableFolder(File folder) {
        // An existing folder is kept as it is; otherwise mkdirs must succeed.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // MIN_FREE_SPACE is 10 × 1024 × 1024 = 10,485,760 bytes. A writable folder with less free
        // space is refused, like a missing one.
        if (!folder.canWrite() || folder.getUsableSpace() < MIN_FREE_SPACE) {
            return null;
        }
        return folder.getPath() + "/";
    }
}
