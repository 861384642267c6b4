/*
 * Sends Runnables to the main thread through one Handler on the main Looper, where they can run
 * now or after a delay or be withdrawn, or to one shared worker pool. All state is static, so
 * every caller shares the same handler and pool.
 */
package com.zentetec.common.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread (now or after a delay) or on a shared pool of worker threads.
 */
public class ThreadPool {
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool starts a thread only when no idle one is free. Threads are named ThreadPool-1,
     * ThreadPool-2 and so on, and are daemons, so they never keep the process alive.
     */
    private static final ExecutorService workers = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void runUITask(Runnable task) {
        uiHandler.post(task);
    }

    public static void runUITask(Runnable task, long delayMillis) {
        uiHandler.postDelayed(task, delayMillis);
    }

    public static void removeUITaskCallbacks(Runnable task) {
        uiHandler.removeCallbacks(task);
    }

    public static void runOnNonUIThread(Runnable task) {
        workers.execute(task);
    }
}
