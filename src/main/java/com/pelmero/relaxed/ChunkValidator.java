package com.pelmero.relaxed;

import java.io.IOException;

/**
 * Checks the header word of a binary resource chunk: its type in the low 16 bits and its header
 * size in the high 16 bits.
 */
public class ChunkValidator {

    /**
     * Consumes one word whether or not it matches.
     */
    public static void expectChunkType(ByteReader reader, int expected) throws IOException {
        int type = reader.readInt();
        // The whole word is compared, so a different header size fails as well.
        if (type != expected) {
            throw new IOException("Expected chunk of type 0x" + Integer.toHexString(expected)
                    + ", read 0x" + Integer.toHexString(type) + ".");
        }
    }
}
