/*
 * Parses a string pool chunk into per-string byte offsets and raw string data held as ints,
 * consuming style offsets and style data without keeping them; getString later decodes 16-bit
 * units from that data through charAt.
 */
package com.pelmero.relaxed;

import java.io.IOException;

public class StringPool {

    public int[] offsets;

    public int[] data;

    public static StringPool readStringPool(ByteReader reader) throws IOException {
        // Check chunk type and header size
        ChunkValidator.expectChunkType(reader, 1835009);

        // Read chunk size
        int fullSize = reader.readInt();

        // Read chunk contents
        int stringCount = reader.readInt();
        int styleCount = reader.readInt();
        // Skip flags
        reader.readInt();
        int stringsStart = reader.readInt();
        int stylesStart = reader.readInt();

        StringPool stringPool = new StringPool();

        stringPool.offsets = reader.readInts(stringCount);

        // Skip style offsets
        if (styleCount != 0) {
            reader.readInts(styleCount);
        }

        // Read raw string data
        int stringsAvailable = stylesStart == 0 ? fullSize - stringsStart : stylesStart - stringsStart;
        // The data is read as 4-byte ints; for example fullSize 100 and stringsStart 60 with no
        // styles give 40 bytes, so 10 ints.
        if (stringsAvailable % 4 != 0) {
            throw new IOException("String data size is not multiple of 4 (" + stringsAvailable + ").");
        }
        stringPool.data = reader.readInts(stringsAvailable / 4);

        // Skip styles if there are any since we cannot use them anyway
        if (stylesStart != 0) {
            int stylesAvailable = fullSize - stylesStart;
            if (stylesAvailable % 4 != 0) {
                throw new IOException("Style data size is not multiple of 4 (" + stylesAvailable + ").");
            }
            reader.readInts(stylesAvailable / 4);
        }

        return stringPool;
    }

    public String getString(int stringIndex) {
        // Out-of-range indexes, or offsets never read, give null rather than an exception.
        if (stringIndex < 0 || offsets == null || stringIndex >= offsets.length) {
            return null;
        }
        int offset = offsets[stringIndex];
        // The first 16-bit unit is the length in units, and the characters follow it, two bytes
        // apart.
        int length = charAt(data, offset);
        offset += 2;
        StringBuilder stringBuilder = new StringBuilder(length);
        while (length-- != 0) {
            stringBuilder.append((char) charAt(data, offset));
            offset += 2;
        }
        return stringBuilder.toString();
    }


    public static final int charAt(int[] array, int pos) {
        int value = array[pos / 4];
        // pos is a byte offset: pos/4 picks the int, then bytes 0-1 map to its low half and 2-3 to
        // its high half, so pos 6 reads the high half of data[1].
        if (((pos % 4) / 2) == 0) {
            return value & 0xffff;
        }
        return value >>> 16;
    }

}
