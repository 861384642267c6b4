package com.pelmero.relaxed;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The material of a self-rendered (native) ad, for the app's own ad layout.
 */
public interface NativeAdData {
    @Nullable
    String getAdTitle();

    @Nullable
    String getAdBody();

    @Nullable
    String getAdCallToAction();

    @Nullable
    String getIconUrl();

    @Nullable
    Drawable getIconDrawable();

    @Nullable
    String getCoverUrl();

    @Nullable
    Drawable getCoverDrawable();

    float getStoreRating();

    @Nullable
    View getMediaView();

    void destroyMediaView(@Nullable View mediaView);

    View getCustomView();

    void setCustomView(@Nullable View view);

    /**
     * Ads whose SDK draws its own icon view return it; the others leave the icon to the layout.
     */
    default View getIconView() {
        return null;
    }

    /**
     * Ads whose SDK must be handed the container they are shown in take it here.
     */
    default void attachToView(View container) {
    }
}
