package com.pelmero.relaxed;

/**
 * Wraps plain objects into template models.
 */
public interface ObjectWrapper {
}
