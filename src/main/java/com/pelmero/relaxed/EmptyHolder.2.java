package com.pelmero.relaxed;

/**
 * Final class with no members.
 */
public final class EmptyHolder {
}
