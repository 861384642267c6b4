/*
 * Iterator over exactly one item: hasNext stays true until the first next(), which returns the
 * item, drops its reference and ends iteration; remove() always throws.
 */
package com.pelmero.relaxed;

import java.util.Iterator;

public class SingleItemIterator<T> implements Iterator<T> {
    public T item;
    public boolean hasNextFlag = true;

    public SingleItemIterator(T item) {
        this.item = item;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }

    @Override
    public T next() {
        T ret = item;
        item = null;
        hasNextFlag = false;
        return ret;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove() is not supported by this iterator");
    }
}
