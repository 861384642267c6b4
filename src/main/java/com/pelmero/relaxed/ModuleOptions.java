package com.pelmero.relaxed;

/**
 * Holds the options type a module may supply.
 */
public final class ModuleOptions {

    /**
     * An empty marker type; it declares nothing to implement.
     */
    public interface Options {
    }
}
