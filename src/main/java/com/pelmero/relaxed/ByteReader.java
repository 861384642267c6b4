package com.pelmero.relaxed;

import java.io.IOException;

/**
 * Reads the 32-bit words of a binary resource file in order.
 */
public interface ByteReader {
    /**
     * Each call consumes the next 32-bit word of the resource.
     */
    int readInt() throws IOException;

    int[] readInts(int count) throws IOException;
}
