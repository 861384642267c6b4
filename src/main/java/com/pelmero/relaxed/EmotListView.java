package com.pelmero.relaxed;

/**
 * The emotion list as its ad presenter sees it: told when an ad of the page has loaded.
 */
public interface EmotListView {
    /**
     * adId tells which of the page's ads has loaded.
     */
    void onAdLoad(String adId);
}
