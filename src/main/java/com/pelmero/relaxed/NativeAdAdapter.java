/*
 * Implements the native ad contract as a placeholder with no ad content. Loading never fetches
 * anything and only reports an error through onAdError when EventTracker says tracking is
 * disabled. Every text, URL, drawable and view getter returns null and the rating is 0. The
 * destroy and AdChoices methods do nothing, and view registration and unregistration defer to
 * AbstractAdLoader.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

public class NativeAdAdapter extends AbstractAdLoader implements NativeAdData {

    /**
     * The activity is not stored; the superclass is built through its no-argument constructor.
     */
    public NativeAdAdapter(Activity activity) {

    }

    /**
     * Never assigned in this class, so getActionType returns 0 unless a caller sets this field.
     */
    public int actionType;

    @Override
    public String sdkName() {
        return StringDecoder.decode("");
    }

    /**
     * With tracking enabled this returns without calling any success or error callback.
     */
    @Override
    public void loadInternal() {
        // Reports an error instead of loading when tracking is not enabled.
        if (!EventTracker.getInstance().isEnabled()) {
            onAdError(StringDecoder.decode(""));
        }
    }


    @Override
    public int getActionType() {
        return actionType;
    }

    @Override
    public void unregisterViewForInteractionInternal(Object adData) {
        super.unregisterViewForInteractionInternal(adData);
    }

    /**
     * A fixed type code, the same for every instance.
     */
    @Override
    public int getAdType() {
        return 142;
    }

    @Override
    public String getAdTitle() {
        return null;
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return null;
    }

    @Override
    public float getStoreRating() {
        return 0.0f;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Override
    public Drawable getCoverDrawable() {
        return null;
    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public View getAdChoicesView() {
        return null;
    }

    @Override
    public void setAdChoicesView(@Nullable View adChoiceView) {

    }


    @Override
    public void registerViewForInteractionInternal(
            View containerView,
            View clickableView,
            List<View> clickableViews) {
        super.registerViewForInteractionInternal(containerView, clickableView, clickableViews);
    }

    @Override
    public void destroyInternal(Object object) {

    }

    @Override
    public void destroyMediaView(@Nullable View mediaView) {

    }
}
