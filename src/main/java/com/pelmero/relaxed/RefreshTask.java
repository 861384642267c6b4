package com.pelmero.relaxed;

/**
 * Posted when the new-function flags change and the home page should refresh its tips.
 */
public class RefreshTask {
}
