/*
 * Wraps an RxJava Observable so that each operator returns a new builder around the changed
 * Observable and leaves the old one as it was. Nothing runs until subscribe, which subscribes the
 * wrapped Observable and returns a Task; disposing the Task stops the chain. A subclass built with
 * the protected constructor supplies its values in subscribeActual, and an adapter Observable
 * forwards them to each downstream observer.
 */
package com.pelmero.relaxed;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * An Rx chain over RxJava's Observable: start it with just/create/timer/interval, shape it with
 * map, compose, delay, subscribeOn and observeOn, and run it with subscribe, which returns the
 * task that stops it.
 */
public class RxChainBuilder<T> {
    public final Observable<T> source;

    public RxChainBuilder(Observable<T> source) {
        this.source = source;
    }

    /**
     * For a subclass that delivers to each observer itself, in subscribeActual.
     */
    protected RxChainBuilder() {
        // Every subscription to this Observable calls subscribeActual with an adapter that passes
        // each of the four signals to the RxJava observer, so the subclass's output reaches the
        // operators chained after it.
        this.source = new Observable<T>() {
            @Override
            protected void subscribeActual(final Observer<? super T> observer) {
                RxChainBuilder.this.subscribeActual(new RxObserver<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        observer.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
            }
        };
    }

    /**
     * Delivers this chain's values to observer.
     */
    public void subscribeActual(RxObserver<? super T> observer) {
        // This default hands the observer to the wrapped Observable. A subclass made with the
        // protected constructor overrides it to deliver the values itself.
        source.subscribe(observer);
    }

    public static <T> RxChainBuilder<T> just(T value) {
        return new RxChainBuilder<>(Observable.just(value));
    }

    /**
     * Same as just: emits the value and completes.
     */
    public static <T> RxChainBuilder<T> create(T value) {
        return just(value);
    }

    /**
     * A chain whose values come from source when it is subscribed.
     */
    public static <T> RxChainBuilder<T> create(final EmitterSource<T> source) {
        return new RxChainBuilder<>(Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // A new ResultEmitter is made per subscription, so every subscriber runs source
                // again.
                source.subscribe(new ResultEmitter<>(emitter));
            }
        }));
    }

    /**
     * RxJava emits a single 0L after the delay and then completes.
     */
    public static RxChainBuilder<Long> timer(long delay, TimeUnit unit) {
        return new RxChainBuilder<>(Observable.timer(delay, unit));
    }

    public static RxChainBuilder<Long> interval(long initialDelay, long period, TimeUnit unit) {
        // Emits 0, 1, 2, … every period after initialDelay, and does not complete on its own.
        return new RxChainBuilder<>(Observable.interval(initialDelay, period, unit));
    }

    public <R> RxChainBuilder<R> map(MapFunction<? super T, ? extends R> mapper) {
        return new RxChainBuilder<R>(source.map(mapper));
    }

    public <R> RxChainBuilder<R> compose(ObservableTransformer<? super T, ? extends R> transformer) {
        return new RxChainBuilder<R>(source.compose(transformer));
    }

    public RxChainBuilder<T> delay(long delay, TimeUnit unit) {
        return new RxChainBuilder<>(source.delay(delay, unit));
    }

    /**
     * This sets where the subscription, and so the source's work, runs.
     */
    public RxChainBuilder<T> subscribeOn(Scheduler scheduler) {
        return new RxChainBuilder<>(source.subscribeOn(scheduler));
    }

    public RxChainBuilder<T> observeOn(Scheduler scheduler) {
        // Only the steps after this one are delivered on this scheduler.
        return new RxChainBuilder<>(source.observeOn(scheduler));
    }

    public CancellableTask subscribe(Consumer<? super T> onNext) {
        // With no error consumer, an error goes to RxJava's global error handler.
        return new Task(source.subscribe(onNext));
    }

    public CancellableTask subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new Task(source.subscribe(onNext, onError));
    }

    /**
     * Adapts the Disposable from subscribe to CancellableTask.
     */
    static final class Task implements CancellableTask {
        private final Disposable disposable;

        Task(Disposable disposable) {
            this.disposable = disposable;
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }
    }
}
