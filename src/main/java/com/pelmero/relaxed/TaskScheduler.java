package com.pelmero.relaxed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later on one background thread: once after a delay, or a number of times at a fixed
 * period.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskScheduler");
            // Daemon thread, so the scheduler does not keep the JVM alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(long delayMillis, Runnable task) {
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the task {@code times} times, the first after {@code delayMillis}, then every
     * {@code periodMillis}.
     */
    public void schedule(long delayMillis, Runnable task, int times, long periodMillis) {
        // Every run is queued up front, and a times value of 0 or less queues nothing.
        for (int i = 0; i < times; i++) {
            // Example: delay 100, period 50 and times 3 run at 100, 150 and 200 ms. There is one
            // thread, so a slow run delays the next.
            executor.schedule(task, delayMillis + i * periodMillis, TimeUnit.MILLISECONDS);
        }
    }
}
