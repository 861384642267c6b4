package com.pelmero.relaxed;

/**
 * Runs tasks in the background or on the main thread.
 */
public abstract class TaskExecutor {

    public abstract void executeOnBackground(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();
}
