/*
 * Enumerates the first size entries of the given array in index order, advancing the public cursor
 * on each nextElement call and throwing NoSuchElementException once the cursor reaches size.
 */
package com.pelmero.relaxed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ArrayEnumeration implements Enumeration {

    public final Object[] items;

    /**
     * Entries at or after this index are never returned.
     */
    public final int size;

    public int cursor;

    public ArrayEnumeration(Object[] items, int size) {
        this.items = items;
        this.size = size;
        this.cursor = 0;
    }

    @Override
    public boolean hasMoreElements() {
        return this.cursor < this.size;
    }

    @Override
    public Object nextElement() {
        if (this.cursor >= this.size) {
            throw new NoSuchElementException();
        }
        return items[cursor++];
    }

}
