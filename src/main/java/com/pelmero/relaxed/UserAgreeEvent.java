package com.pelmero.relaxed;

/**
 * Posted by the privacy agreement dialog: agreed, or refused.
 */
public class UserAgreeEvent {
    /**
     * False means refused. This event has no undecided state.
     */
    public final boolean agreed;

    public UserAgreeEvent(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
