package com.pelmero.relaxed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Scheduler pairs for RxChainBuilder.compose: ioToMain runs the chain's work on the io scheduler
 * and hands its results to the main thread.
 */
public class RxSchedulers {
    private static final RxSchedulers instance = new RxSchedulers();

    public static RxSchedulers getInstance() {
        return instance;
    }

    public <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the subscription and upstream work. observeOn moves only what
                // follows, so a later observeOn in the chain decides where results land.
                return upstream.subscribeOn(BackgroundSchedulers.io()).observeOn(MainSchedulers.mainThread());
            }
        };
    }
}
