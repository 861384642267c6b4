package com.pelmero.relaxed;

/**
 * Posted after the app cache has been cleared.
 */
public class CacheClearEvent {
}
