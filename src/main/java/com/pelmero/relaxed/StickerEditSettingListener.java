package com.pelmero.relaxed;

/**
 * What the doodle/text canvas (freestyle.ContainerView) tells its host while a doodle layer is
 * painted: another doodle was picked, and a stroke was finished.
 */
public interface StickerEditSettingListener {
    void onBeanSelected(FrameProvider bean);

    void onPaintFinished();
}
