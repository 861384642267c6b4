/*
 * Posts body to url through HttpClient with a JSON content type and an X-APIKEY header, on
 * whatever thread runs it, then reports back on the main thread. If a2.WwwwWwww(context) is false
 * it posts ResultPoster with 0 and sends nothing; a completed post leads to SuccessPoster, and any
 * Throwable leads to ResultPoster with 1.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.a2;

import java.util.HashMap;
import java.util.Map;

public class HttpPostTask implements Runnable {

    /**
     * Static and bound to the main looper, so every poster runs on the UI thread whichever thread
     * ran the task.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String url;
    public String apiKey;
    public String body;
    public final ResponseCallback callback;
    public Context context;

    @Override
    public void run() {
        try {
            if (!a2.WwwwWwww(context)) {
                mainHandler.post(new ResultPoster(this, 0));
                return;
            }
            Map<String, String> header = new HashMap<String, String>();
            header.put("Content-Type", "application/json");
            header.put("X-APIKEY", apiKey);
            // The response is not inspected, so only a thrown error counts as failure; a null body
            // or url fails here and is reported with code 1.
            HttpClient.getInstance().post(url, body.getBytes(), header);
            mainHandler.post(new SuccessPoster(this));
        } catch (Throwable e) {
            e.printStackTrace();
            mainHandler.post(new ResultPoster(this, 1));
        }
    }

    public HttpPostTask(String url, String apiKey, String body, ResponseCallback callback, Context context) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
        this.callback = callback;
        this.context = context;
    }
}
