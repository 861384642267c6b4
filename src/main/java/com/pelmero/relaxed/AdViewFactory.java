package com.pelmero.relaxed;

/**
 * Builds the view of an ad; the facade asks it for ads that bring no view of their own.
 */
public interface AdViewFactory {
}
