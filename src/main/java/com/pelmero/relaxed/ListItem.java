package com.pelmero.relaxed;

/**
 * One entry of an ItemListBase.
 */
public interface ListItem<T> {
}
