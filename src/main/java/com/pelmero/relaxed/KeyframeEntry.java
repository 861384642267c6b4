package com.pelmero.relaxed;

/**
 * One keyframe of an animated value.
 */
public class KeyframeEntry<T> implements ListItem<T> {
}
