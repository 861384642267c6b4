/*
 * Exposes the JVM's sun.misc.Unsafe instance, fetched once by reflection when the class loads, and
 * uses it to read and write object reference fields at raw offsets.
 */
package com.pelmero.relaxed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Reads and writes object fields by their offset.
 */
public final class UnsafeUtil {

    public static final Unsafe UNSAFE = getUnsafe();

    /**
     * The offset should come from Unsafe.objectFieldOffset for a field of target's class, because
     * no type or bounds check is made here.
     */
    public static Object getObject(Object target, long offset) {
        return UNSAFE.getObject(target, offset);
    }

    public static void putObject(Object target, long offset, Object value) {
        UNSAFE.putObject(target, offset, value);
    }

    private static Unsafe getUnsafe() {
        try {
            // The private static field theUnsafe is read by reflection. Any failure is rethrown as
            // IllegalStateException, which would stop this class from initialising.
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
