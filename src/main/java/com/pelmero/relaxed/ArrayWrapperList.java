/*
 * Exposes any Java array, primitive arrays included, as a read-only list whose element reads and
 * size both go through reflection on the wrapped array.
 */
package com.pelmero.relaxed;

import java.lang.reflect.Array;
import java.util.AbstractList;

/**
 * A List implementation which wraps an array.
 */
public class ArrayWrapperList extends AbstractList {
  public final Object array;

  public ArrayWrapperList(Object array) {
    this.array = array;
  }

  @Override public Object get(int index) {
    return Array.get(array, index);
  }

  @Override public int size() {
    return Array.getLength(array);
  }
}
