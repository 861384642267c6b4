/*
 * Marker interface that adds no members to ItemBase and only tags implementing types.
 */
package com.pelmero.relaxed;

public interface ItemMarker2 extends ItemBase {
}
