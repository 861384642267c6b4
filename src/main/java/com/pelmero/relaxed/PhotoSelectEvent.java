package com.pelmero.relaxed;

/**
 * Posted when the device's picture list has been read again, so the picker can offer a fresh
 * auto-select picture.
 */
public class PhotoSelectEvent {
}
