package com.pelmero.relaxed;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The material of a self-rendered (native) ad, for the app's own ad layout.
 */
public interface NativeAdData {
    /**
     * Every nullable getter here may return null, so a layout shows only the parts it gets.
     */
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

    /**
     * Not nullable; an ad without a rating still returns a number.
     */
    float getStoreRating();

    @Nullable
    View getMediaView();

    /**
     * Takes the view that getMediaView returned, which may be null.
     */
    void destroyMediaView(@Nullable View mediaView);

    /**
     * A view of the ad's own that the layout shows as given; each SDK has its own optional view
     * (a custom view, a logo view, a logo, an ad-choices view), the others keep the defaults.
     */
    default View getCustomView() {
        // The defaults return null and their setters ignore the view, so an ad type overrides only
        // the pair it uses.
        return null;
    }

    default void setCustomView(@Nullable View view) {
    }

    default View getAdLogoView() {
        return null;
    }

    default void setAdLogoView(@Nullable View view) {
    }

    default View getAdLogo() {
        return null;
    }

    default void setAdLogo(@Nullable View view) {
    }

    default View getAdChoicesView() {
        return null;
    }

    default void setAdChoicesView(@Nullable View view) {
    }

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
