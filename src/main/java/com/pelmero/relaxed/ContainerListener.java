package com.pelmero.relaxed;

/**
 * What the free-style canvas tells its host about touches on its layers.
 */
public interface ContainerListener {
    void onTouchDown();

    void onTouchUp();

    void onMoveStart();

    void onBlankClick();

    void onBeanSelected(FrameProvider bean);

    void onBeanClick(FrameProvider bean, boolean bodyTouched);

    /**
     * Receives the removed bean together with the index it held.
     */
    void onBeanRemoved(int index, FrameProvider bean);
}
