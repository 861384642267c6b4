package com.pelmero.relaxed;

/**
 * Posted when the app strategy (maintenance state, tab switches) has been updated.
 */
public class AppStrategyUpdateEvent {
}
