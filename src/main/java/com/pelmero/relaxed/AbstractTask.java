package com.pelmero.relaxed;

/**
 * Base of a task.
 */
public abstract class AbstractTask {
}
