package com.pelmero.relaxed;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method that receives the events of its argument's type from
 * ActionDispatcher, on the thread that threadMode names.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventSubscribe {
    // POSTING delivers the event on the thread that posted it, with no thread switch.
    ThreadMode threadMode() default ThreadMode.POSTING;
}
