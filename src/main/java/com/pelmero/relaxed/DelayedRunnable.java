package com.pelmero.relaxed;

import android.os.Looper;

import com.zentetec.common.utils.thread.ThreadPool;

/**
 * A task that knows its thread: 1 runs it on the main thread, any other value on a worker thread.
 * execute() runs it now (on the main thread at once when already there), delay(ms) later.
 */
public abstract class DelayedRunnable implements Runnable {
    public static final int THREAD_UI = 1;

    public final int threadType;

    public DelayedRunnable(int threadType) {
        this.threadType = threadType;
    }

    public final void execute() {
        if (threadType == THREAD_UI) {
            // On the main thread the task runs synchronously, before execute() returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run();
            } else {
                ThreadPool.runUITask(this);
            }
        } else {
            ThreadPool.runOnNonUIThread(this);
        }
    }

    public final void delay(long delayMillis) {
        if (threadType == THREAD_UI) {
            // Always posted, even when called from the main thread.
            ThreadPool.runUITask(this, delayMillis);
        } else {
            // The wait is kept by the delayed UI task, and only after it is the task handed to a
            // worker.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    ThreadPool.runOnNonUIThread(DelayedRunnable.this);
                }
            }, delayMillis);
        }
    }
}
