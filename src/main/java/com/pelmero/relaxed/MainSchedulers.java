/*
 * Returns RxAndroid's main-thread scheduler, for observeOn calls that must reach the UI thread.
 */
package com.pelmero.relaxed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The main-thread scheduler.
 */
public class MainSchedulers {

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
