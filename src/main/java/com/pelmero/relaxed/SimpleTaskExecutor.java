/*
 * Background tasks go to a two-thread pool, and main-thread tasks go to a Handler on the main
 * looper that is created on the first post.
 */
package com.pelmero.relaxed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks on a small pool and main thread tasks through a main looper handler.
 */
public class SimpleTaskExecutor extends TaskExecutor {

    /**
     * At most two background tasks run at once; the rest wait in the queue.
     */
    public final ExecutorService backgroundExecutor = Executors.newFixedThreadPool(2);

    public volatile Handler mainHandler;

    @Override
    public void executeOnBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // Double-checked locking: volatile makes the Handler built under the lock visible to other
        // threads.
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
