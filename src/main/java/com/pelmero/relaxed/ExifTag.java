package com.pelmero.relaxed;

/**
 * One EXIF attribute: its tag name and its value as text.
 */
public class ExifTag {

    public final String name;
    /**
     * The value is already text; ExifWriter.buildTag turns other values into strings.
     */
    public final String value;

    public ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
