package com.pelmero.relaxed;

/**
 * An ad that loads itself for a placement id.
 */
public interface AdLoader extends AdWrapper {
    void setPriority(String priority);

    /**
     * Returns nothing, so the outcome has to be reported through a listener.
     */
    void load(String placementId);
}
