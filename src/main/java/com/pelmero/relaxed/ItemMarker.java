package com.pelmero.relaxed;

/**
 * Marker interface.
 */
public interface ItemMarker {
}
