package com.pelmero.relaxed;

/**
 * A resource that can prepare itself before it is first drawn.
 */
public interface Recyclable {

    void initialize();
}
