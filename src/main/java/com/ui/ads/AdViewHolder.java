/*
 * Declares what an ad layout exposes to rendering code. That covers its container, text, image,
 * icon, media, rating, logo and info views, the ad's type, template type and image URL, and the
 * loader behind it. It also covers deep-link handling and clean-up through dispose and recycle.
 * AdManager.createAdView takes an instance as its holder.
 */
package com.ui.ads;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmero.relaxed.AbstractAdLoader;

/**
 * 广告视图容器
 */
public interface AdViewHolder {
    void dispose();

    View getAdContainer();

    FrameLayout getCoverContainer();

    String getImageUrl();

    ImageView getImageView();

    ViewGroup getLayout();

    TextView getDescView();

    ImageView getIconImageView();

    View getActionView();

    View getMediaView();

    View getRatingBar();

    int getAdType();

    TextView getTitleView();

    View getLogoView();

    AbstractAdLoader getAdWrapper();

    int getTemplateType();

    View getAdInfoView();

    void recycle();

    boolean handleDeepLink(@NonNull Intent intent);

    void setIconRes(@DrawableRes int resId);
}
