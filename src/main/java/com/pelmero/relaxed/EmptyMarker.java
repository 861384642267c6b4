package com.pelmero.relaxed;

/**
 * Marks the free-style doodle/text canvas (freestyle.ContainerView); it has no members.
 */
public interface EmptyMarker {
}
