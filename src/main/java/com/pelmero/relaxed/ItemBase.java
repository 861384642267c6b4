package com.pelmero.relaxed;

/**
 * An item.
 */
public interface ItemBase {
}
