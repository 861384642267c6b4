package com.pelmero.relaxed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The worker schedulers: io for blocking work, computation for CPU work and timers.
 */
public class BackgroundSchedulers {

    /**
     * An unbounded pool of threads; CPU-heavy work belongs on computation.
     */
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler computation() {
        return Schedulers.computation();
    }
}
