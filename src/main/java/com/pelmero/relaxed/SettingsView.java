package com.pelmero.relaxed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The settings page as its page ad sees it: where the ad goes, which layout it uses and the
 * callbacks of its life.
 */
public interface SettingsView extends MvpView, BannerAdView {
    int[] getToastMargins();

    void initAdView(View root);

    ViewGroup getAdContainerView();

    /**
     * Reports the ad container turning visible or hidden, and whether the ad is a video.
     */
    void onAdVisibilityChanged(boolean show, boolean videoType);

    void onAdShow();

    void onAdClose();

    void onAdRefresh();

    int getAdLayoutId();
}
