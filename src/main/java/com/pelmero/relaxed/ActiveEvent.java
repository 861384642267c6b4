package com.pelmero.relaxed;

/**
 * Posted once the app's activation and its remote configuration have been loaded.
 */
public class ActiveEvent {
}
