package com.pelmero.relaxed;

import android.view.View;

/**
 * A template ad the SDK renders into a ready view.
 */
public interface ViewAd {
    View getView();
}
