package com.pelmero.relaxed;

/**
 * A span of media time (TimeRangeUtils merges lists of them).
 */
public interface MediaTimeRange {
    long getStartTime();

    long getEndTime();

    /**
     * Where the range ends in the media.
     */
    long getEndPosition();

    long getLength();
}
