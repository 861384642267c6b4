package com.pelmero.relaxed;

/**
 * Exif tag helpers.
 */
public final class ExifWriter {

    /**
     * Tags that hold offsets into the file; they change with every write, so comparisons skip them.
     */
    public static final short[] OFFSET_TAGS = {
            (short) 0x8769, // Exif IFD pointer
            (short) 0x8825, // GPS IFD pointer
            (short) 0x0201, // JPEG interchange format
            (short) 0x0111, // strip offsets
            (short) 0xA005, // interoperability IFD pointer
    };

    public static boolean isIgnored(short tag) {
        for (short offsetTag : OFFSET_TAGS) {
            if (offsetTag == tag) {
                return true;
            }
        }
        return false;
    }
}
