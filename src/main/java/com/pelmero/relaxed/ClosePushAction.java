package com.pelmero.relaxed;

/**
 * Posted when the push message dialog is closed.
 */
public class ClosePushAction {
}
