package com.pelmero.relaxed;

import android.view.View;

/**
 * An ad with a view of its own that follows the host's pause and resume.
 */
public interface ResumableAd {
    void pause();

    void resume();

    View resolveView(View parent);

    void setClickArea(int[] clickAreas);
}
