package com.pelmero.relaxed;

/**
 * Posted when a home-page guide closes: type is the guide's function id, tried tells whether the
 * user chose to try the function.
 */
public class GuideCloseEvent {
    public final int type;
    public final boolean tried;

    public GuideCloseEvent(int type, boolean tried) {
        this.type = type;
        this.tried = tried;
    }
}
