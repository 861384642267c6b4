package com.pelmero.relaxed;

import android.content.Context;
import android.widget.Scroller;

/**
 * Proxy of {@link Scroller}
 */
public class ScrollerAdapter extends ScrollerBase{

    public final Scroller scroller;

    public ScrollerAdapter(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

}
