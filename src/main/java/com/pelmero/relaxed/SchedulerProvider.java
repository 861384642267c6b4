/*
 * Gives out RxJava schedulers from one shared instance. mainThread, ui and the static getScheduler
 * all return the same main-thread scheduler, and io returns the background one.
 */
package com.pelmero.relaxed;

import io.reactivex.Scheduler;

/**
 * Hands out the schedulers: the main thread (mainThread, ui, getScheduler) and io.
 */
public class SchedulerProvider {
    /**
     * Created with the class, so getInstance needs no locking.
     */
    private static final SchedulerProvider instance = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return instance;
    }

    public static Scheduler getScheduler() {
        return MainSchedulers.mainThread();
    }

    public Scheduler mainThread() {
        return MainSchedulers.mainThread();
    }

    public Scheduler ui() {
        return MainSchedulers.mainThread();
    }

    public Scheduler io() {
        return BackgroundSchedulers.io();
    }
}
