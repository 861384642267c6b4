package com.pelmero.relaxed;

import com.zentetec.common.utils.thread.ThreadPool;

/**
 * A task with the thread it runs on: MAIN (1) on the main thread, BACKGROUND (2) off it. start()
 * always posts it; as a DelayedRunnable, execute() runs it at once when already on its thread.
 */
public abstract class ThreadTask extends DelayedRunnable {

    public static final int MAIN = 1;
    public static final int BACKGROUND = 2;

    public final int mode;

    public ThreadTask(int mode) {
        // The same value also goes to DelayedRunnable as its thread type.
        super(mode);
        this.mode = mode;
    }

    public void start() {
        // Any mode other than BACKGROUND, including an unknown value, is posted to the UI thread.
        if (mode == BACKGROUND) {
            ThreadPool.runOnNonUIThread(this);
        } else {
            ThreadPool.runUITask(this);
        }
    }
}
