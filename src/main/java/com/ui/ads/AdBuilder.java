/*
 * Fluent wrapper around an AdIntentHelper.AdIntentBuilder. The constructor creates the inner
 * builder from a context, an activity class and a placement id. Each setter forwards one option to
 * that builder and returns this, so calls can be chained. showAd, canShow, getIntent and
 * getDisplayState delegate to the same instance, so they work on the options already set on it.
 * The inner builder is a public field, so callers can also configure it directly.
 */
package com.ui.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.zentetec.common.sdk.R;
import com.zentetec.common.util.SceneStatistics;
import com.pelmero.relaxed.AdIntentHelper;

public class AdBuilder {
    public AdIntentHelper.AdIntentBuilder mBuilder;

    public AdBuilder(Context ctx, Class<?> activity, String placementId) {
        mBuilder = new AdIntentHelper.AdIntentBuilder(ctx, activity, placementId);
    }

    /**
     * Static helper that uses no builder instance. It only forwards the key and data to
     * AdIntentHelper.
     */
    public static Intent createIntent(String key, Object data) {
        return AdIntentHelper.createIntent(key, data);
    }

    public int getDisplayState() {
        return mBuilder.getDisplayState();
    }

    public Intent getIntent() {
        return mBuilder.getIntent();
    }

    public boolean canShow(@NonNull Object data) {
        return mBuilder.canShow(data);
    }

    public AdBuilder setAdWidth(int width) {
        mBuilder.setAdWidth(width);
        return this;
    }

    public AdBuilder setAdHeight(int height) {
        mBuilder.setAdHeight(height);
        return this;
    }

    public AdBuilder setIconColor(int iconColor) {
        mBuilder.setIconColor(iconColor);
        return this;
    }

    public AdBuilder setOrientation(int orientation) {
        mBuilder.setOrientation(orientation);
        return this;
    }

    public AdBuilder setAutoMeasure(boolean autoMeasure) {
        mBuilder.setAutoMeasure(autoMeasure);
        return this;
    }

    public AdBuilder setRemainMode(int remainMode) {
        mBuilder.setRemainMode(remainMode);
        return this;
    }

    public AdBuilder setCornerRadius(int radius) {
        mBuilder.setCornerRadius(radius);
        return this;
    }

    public AdBuilder setCountdownTime(int countdownTime) {
        mBuilder.setCountdownTime(countdownTime);
        return this;
    }

    public AdBuilder setIconRes(@DrawableRes int resId) {
        mBuilder.setIconRes(resId);
        return this;
    }

    public AdBuilder setElevation(float elevation) {
        mBuilder.setElevation(elevation);
        return this;
    }

    public AdBuilder setClickArea(int[] area) {
        mBuilder.setClickArea(area);
        return this;
    }

    public AdBuilder setInteractive(boolean interactive) {
        mBuilder.setInteractive(interactive);
        return this;
    }

    public AdBuilder setKey(@NonNull String key) {
        mBuilder.setKey(key);
        return this;
    }

    /**
     * Fixes the style layout to a resource bundled with the SDK instead of taking a layout id from
     * the caller.
     */
    public AdBuilder setStyleLayoutTwo() {
        mBuilder.setStyleLayout(R.layout.commercialize_ad_style_2);
        return this;
    }

    public AdBuilder setLabel(String label) {
        mBuilder.setLabel(label);
        return this;
    }

    public AdBuilder setPlacementId(@NonNull String placementId) {
        mBuilder.setPlacementId(placementId);
        return this;
    }

    /**
     * Parses the JSON into a statistics builder with a fresh Gson and hands it to the inner
     * builder. Malformed JSON makes Gson throw JsonSyntaxException, and null input gives a null
     * builder.
     */
    public AdBuilder setStatisticBuilderJson(String json) {
        final Gson gson = new Gson();
        SceneStatistics.AdStatisticBuilder builder = gson.fromJson(json, SceneStatistics.AdStatisticBuilder.class);
        mBuilder.setStatisticBuilder(builder);
        return this;
    }

    public AdBuilder setFlag(boolean flag) {
        return this;
    }

    public AdBuilder setSceneName(String sceneName) {
        mBuilder.setSceneName(sceneName);
        return this;
    }

    public AdBuilder setStyleType(int styleType) {
        mBuilder.setStyleType(styleType);
        return this;
    }

    public AdBuilder setTimeout(int ms) {
        mBuilder.setTimeout(ms);
        return this;
    }

    /**
     * Passes the activity, data and request code straight through and returns the inner builder's
     * result unchanged.
     */
    public boolean showAd(Activity activity, @NonNull Object data, int requestCode) {
        return mBuilder.showAd(activity, data, requestCode);
    }
}
