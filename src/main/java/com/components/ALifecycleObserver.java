/*
 * Bridges an Android lifecycle to a plain Callback. The constructor registers this observer on the
 * owner's lifecycle, and the annotated methods forward pause, resume and destroy events to the
 * Callback. On destroy, the observer first removes itself so no later events reach it, then calls
 * destroy. Either reference may be null, and each step checks before using it.
 */
package com.components;

import android.arch.lifecycle.Lifecycle;

import com.pelmero.relaxed.LifecycleEvent;
import com.pelmero.relaxed.LifecycleHost;
import com.pelmero.relaxed.LifecycleWatcher;

public class ALifecycleObserver implements LifecycleWatcher {
    public LifecycleHost owner;
    public Callback listener;

    public ALifecycleObserver(LifecycleHost owner, Callback listener) {
        this.owner = owner;
        this.listener = listener;
        if (this.owner != null) {
            this.owner.getLifecycle().addObserver(this);
        }
    }

    @LifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
        if (listener != null) {
            listener.destroy();
        }
    }

    @LifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (listener != null) {
            listener.pause();
        }
    }

    @LifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (listener != null) {
            listener.resume();
        }
    }

    /**
     * The hooks are empty by default, so a subclass overrides only the events it needs.
     */
    public static class Callback {

        public void destroy(){

        }

        public void pause() {

        }

        public void resume() {

        }
    }
}
