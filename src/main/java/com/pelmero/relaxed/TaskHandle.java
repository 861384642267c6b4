package com.pelmero.relaxed;

/**
 * A handle on a task.
 */
public interface TaskHandle {
}
