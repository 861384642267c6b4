package com.pelmero.relaxed;

/**
 * One event of an ad, handed to an AdEventListener.
 */
public class AdEvent {
}
