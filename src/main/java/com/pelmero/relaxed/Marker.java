/*
 * Marker interface with no methods; implementing it adds no behavior.
 */
package com.pelmero.relaxed;

public interface Marker {
}
