package com.pelmero.relaxed;

/**
 * One entry of a ComponentSet, kept under its key.
 */
public interface Component {

    /**
     * The key this entry is stored under in its ComponentSet.
     */
    short getKey();

    void setSetId(int setId);
}
