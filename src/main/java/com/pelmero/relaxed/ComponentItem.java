package com.pelmero.relaxed;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base. The host adds it to its presenter list, attaches its view once the screen is
 * built, and detaches and destroys it when the screen goes. The Rx tasks it subscribes are
 * disposed when it is released, so no result reaches a view that is gone.
 */
public class ComponentItem<V> {
    public Context context;
    public V view;
    public CompositeDisposable disposables;

    public ComponentItem(Context context) {
        this.context = context;
    }

    public void attach(V view) {
        this.view = view;
    }

    public void detach() {
        // Dispose the tasks before dropping the view, so no result is delivered after detach.
        release();
        this.view = null;
    }

    public void destroy() {
        release();
    }

    public void release() {
        if (disposables != null) {
            // clear() disposes the tasks but leaves the container usable, so subscribe() still
            // works after a later attach.
            disposables.clear();
        }
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public void subscribe(Disposable task) {
        // Created on first use, so release() before any subscribe does nothing.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(task);
    }
}
