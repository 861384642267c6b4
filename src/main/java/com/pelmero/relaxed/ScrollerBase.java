/*
 * An abstract scroller that the zoomable image view drives: it starts a fling within bounds, reads
 * the current position and can stop early, while subclasses supply all motion.
 */
package com.pelmero.relaxed;

/**
 * A scroller as the zoomable image view drives it.
 */
public abstract class ScrollerBase {

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract void forceFinished(boolean finished);

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                               int minY, int maxY, int overX, int overY);
}
