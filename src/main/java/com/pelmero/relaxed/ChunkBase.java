package com.pelmero.relaxed;

/**
 * A chunk of a binary resource file.
 */
public interface ChunkBase {
}
