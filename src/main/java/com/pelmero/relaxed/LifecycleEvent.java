package com.pelmero.relaxed;

import android.arch.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method of a LifecycleWatcher that runs when its host reaches the event.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LifecycleEvent {
    /**
     * ON_ANY makes the method run on every event.
     */
    Lifecycle.Event value();
}
