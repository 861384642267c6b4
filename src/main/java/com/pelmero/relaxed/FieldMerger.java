package com.pelmero.relaxed;

/**
 * Merges or freezes one field of a message, found at an offset in the message object.
 */
public abstract class FieldMerger {

    /**
     * offset locates the field in message; both methods act on that one field.
     */
    public abstract void makeImmutable(Object message, long offset);

    public abstract <E> void mergeList(Object message, Object other, long offset);
}
