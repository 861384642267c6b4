package com.pelmero.relaxed;

/**
 * Hears a download on the main thread: its progress in bytes, then the finished file.
 */
public interface DownloadCallback<T> {
    /**
     * max is -1 when a server sends no length; cur is the number of bytes written so far.
     */
    void onProgress(long max, long cur);

    void onLoaded(T bean);
}
