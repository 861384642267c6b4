/*
 * Serialises a bean to JSON with Gson on the calling thread, then POSTs it from a background
 * thread through ThreadPool.runOnNonUIThread. An empty URL or a null bean sends nothing. The
 * response code or the exception is only logged, so the caller gets no result back.
 */
package com.pelmero.relaxed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one report as JSON to its address, off the UI thread. A report without an address (no
 * report server set up) is not sent.
 */
public class UploadTask<T> {
    public final String url;
    public final T bean;

    public UploadTask(String url, T bean) {
        this.url = url;
        this.bean = bean;
    }

    public void execute() {
        if (TextUtils.isEmpty(url) || bean == null) {
            return;
        }
        // Serialising before the hand-off fixes the JSON to the bean's state at call time, so
        // later changes to the bean do not reach the request.
        final String json = new Gson().toJson(bean);
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Without setDoOutput(true), getOutputStream cannot be used to send a request
                    // body.
                    connection.setDoOutput(true);
                    // Connecting and reading each give up after 10 seconds, and the timeout ends
                    // up in the catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // try-with-resources closes the body stream before the response code is
                    // requested.
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode waits for the server's reply. The response body itself is
                    // not read.
                    Logger.d(Logger.TAG, "upload " + url + ": " + connection.getResponseCode());
                } catch (Exception e) {
                    // Any failure, such as a malformed URL, a timeout or an I/O error, is logged
                    // and dropped without a retry.
                    Logger.e(Logger.TAG, "upload " + url + ": " + e);
                } finally {
                    // connection is still null when openConnection itself threw, so there is
                    // nothing to disconnect in that case.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
