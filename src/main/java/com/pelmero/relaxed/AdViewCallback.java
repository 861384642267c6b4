package com.pelmero.relaxed;

import android.view.ViewGroup;

/**
 * A page that hosts an ad view: where the view goes, where it floats, and what the page hears of
 * it. The ad presenters attach the page as their AdLoadListener.
 */
public interface AdViewCallback extends AdLoadListener {
    ViewGroup getAdContainerView();

    /**
     * Gravity first, then the left, top, right and bottom margins.
     */
    int[] getAdPosition();

    void onAdClose();
}
