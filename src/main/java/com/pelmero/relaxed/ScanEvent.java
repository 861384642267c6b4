package com.pelmero.relaxed;

/**
 * Tells the home page that a guide has closed and its list may be scrolled and tracked again.
 */
public class ScanEvent {
}
