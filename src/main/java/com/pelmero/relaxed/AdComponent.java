package com.pelmero.relaxed;

/**
 * An ad presenter a page keeps among its presenters.
 */
public interface AdComponent {
}
