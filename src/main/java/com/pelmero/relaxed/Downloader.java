/*
 * Copies a file from an app asset, a local file or a URL to a local path on a worker thread,
 * posting progress and completion to the main thread through one shared Handler. download() has
 * fetch() write into a ".part" sibling and renames it to the target only after the copy finishes.
 * On any exception it deletes the part file and logs, and onLoaded is not posted. fetch picks the
 * source by URL prefix and posts progress after each buffer it writes.
 */
package com.pelmero.relaxed;

import android.os.Handler;
import android.os.Looper;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a material file to its local path on a worker thread: from the app's assets
 * (file:///android_asset/...), a local file (file://...) or the network. The file is written
 * under a temporary name and renamed when complete, so a failed download leaves nothing behind and
 * is tried again next time; the failure is logged and the callback not called.
 */
public class Downloader {
    public static final String ASSET_PREFIX = "file:///android_asset/";
    public static final String TAG = "Downloader";
    public static final Downloader INSTANCE = new Downloader();

    /**
     * Created on the main looper, so callbacks run on the main thread whichever worker did the
     * fetch.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(final DownloadBean bean, final DownloadCallback<DownloadBean> callback) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                File target = new File(bean.getLocalPath());
                // For example, /data/x/a.zip is written first as /data/x/a.zip.part.
                File part = new File(target.getPath() + ".part");
                try {
                    fetch(bean.getUrl(), part, callback);
                    // renameTo reports failure by returning false, so it is turned into an
                    // exception to reach the cleanup below.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(bean);
                        }
                    });
                } catch (Exception e) {
                    // Removes the partial file so the target path never holds a truncated copy.
                    part.delete();
                    LogUtil.e(TAG, "download failed: " + bean.getUrl() + " " + e);
                }
            }
        });
    }

    public final void fetch(String url, File part, final DownloadCallback<DownloadBean> callback) throws IOException {
        File dir = part.getParentFile();
        // Creates missing parent folders; if that fails, opening the FileOutputStream throws
        // instead.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long length;
        InputStream in;
        if (url.startsWith(ASSET_PREFIX)) {
            in = AppContext.getContext().getAssets().open(url.substring(ASSET_PREFIX.length()));
            // The stream's available() count is taken as the total length reported to onProgress.
            length = in.available();
        } else if (url.startsWith("file://")) {
            File file = new File(url.substring("file://".length()));
            in = new FileInputStream(file);
            length = file.length();
        } else {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            in = connection.getInputStream();
            // getContentLength is -1 when the server sends no length, and that value is passed on
            // as max.
            length = connection.getContentLength();
        }
        // Closes the input even when opening the output file throws, and both streams when a read
        // or write fails.
        try (InputStream input = in; OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Copies into final locals for the posted Runnable; one progress message goes out
                // per read, e.g. a 20000-byte file may report 8192, 16384, then 20000.
                final long max = length, cur = done;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(max, cur);
                    }
                });
            }
        }
    }
}
