package com.pelmero.relaxed;

/**
 * All callers share this one array, so a write to any element is seen by every reader.
 */
public class ConfigBytes {
    // placeholder key
    public static final byte[] keyBytes = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
}
