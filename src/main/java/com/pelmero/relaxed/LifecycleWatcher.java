/*
 * LifecycleWatcher dispatches lifecycle events by reflection from a default method, so an
 * implementing class only needs annotated methods.
 */
package com.pelmero.relaxed;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A lifecycle observer whose public no-argument methods marked @LifecycleEvent run when the host
 * reaches that event (ON_ANY matches every event).
 */
public interface LifecycleWatcher extends GenericLifecycleObserver {

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // getMethods returns only public methods, inherited ones included. A marked method that is
        // not public never runs. The lookup is repeated on every event, and the order in which
        // methods run is not specified.
        for (Method method : getClass().getMethods()) {
            LifecycleEvent mark = method.getAnnotation(LifecycleEvent.class);
            // Marked methods that take parameters are skipped without any error.
            if (mark == null || method.getParameterTypes().length != 0) {
                continue;
            }
            if (mark.value() == event || mark.value() == Lifecycle.Event.ON_ANY) {
                try {
                    method.invoke(this);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the observer method is rethrown unchecked,
                    // carrying that method's own exception as its cause.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
