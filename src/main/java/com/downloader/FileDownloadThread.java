package com.downloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the bytes start..end (inclusive) of a URL with a ranged request and writes them into the
 * file at the same offset.
 */
public class FileDownloadThread extends Thread {

    private static final int BUFFER_SIZE = 8192;

    private final URL url;
    private final File file;
    private final int startPosition;
    /**
     * Both bounds are inclusive ints, so a range lies below 2^31 bytes.
     */
    private final int endPosition;

    private volatile int downloadSize = 0;
    private volatile boolean finished = false;
    private volatile boolean stopped = false;

    public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
        this.url = url;
        this.file = file;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void run() {
        // The range is inclusive: start 0 and end 1023 give 1024 bytes. A length of zero or less
        // fetches nothing, but the thread still ends finished.
        int blockLength = endPosition - startPosition + 1;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            if (blockLength > 0) {
                URLConnection con = url.openConnection();
                con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                in = con.getInputStream();
                out = new RandomAccessFile(file, "rw");
                out.seek(startPosition);
                byte[] buffer = new byte[BUFFER_SIZE];
                int len;
                // Each read is capped at the bytes still owed, so nothing past endPosition is
                // written even when the stream runs longer. stopCurrentTask takes effect between
                // reads.
                while (!stopped && downloadSize < blockLength
                        && (len = in.read(buffer, 0, Math.min(BUFFER_SIZE, blockLength - downloadSize))) != -1) {
                    out.write(buffer, 0, len);
                    downloadSize += len;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
            // Set after both streams are closed, so a watcher that sees finished knows the file is
            // no longer held.
            finished = true;
        }
    }

    /** Bytes of the range written so far. */
    public int getDownloadSize() {
        return downloadSize;
    }

    /** True once the thread is done with its range: written whole, stopped or cut by an error. */
    public boolean isFinished() {
        return finished;
    }

    public void stopCurrentTask() {
        stopped = true;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
