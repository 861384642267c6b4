/*
 * Wraps a value in ValueHolder and stringifies it with String.valueOf, which gives "null" for a
 * null value.
 */
package com.pelmero.relaxed;

public class ObjectHolder extends ValueHolder {


    public ObjectHolder(Object obj) {
        super(obj);
    }

    @Override
    public String stringify(Object obj) {
        return String.valueOf(obj);
    }

    public ObjectHolder(int i) {
        super(new Integer(i));
    }
}
