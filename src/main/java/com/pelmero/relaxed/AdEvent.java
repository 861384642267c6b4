package com.pelmero.relaxed;

/**
 * One event of an ad, handed to an AdListener2.
 */
public class AdEvent {
}
