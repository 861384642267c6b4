/*
 * Marker interface that adds no members to ChunkBase.
 */
package com.pelmero.relaxed;

public interface ChunkSource extends ChunkBase {

}
