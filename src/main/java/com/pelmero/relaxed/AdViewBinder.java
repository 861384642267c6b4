package com.pelmero.relaxed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a held ad into a page's container: a template ad (ViewAd) as its SDK's view, a
 * self-rendered ad (NativeAdData) as its media, title, text and action, registered with its SDK
 * for the show and the clicks. A page with an ad frame of its own (layoutId) gets the ad inside
 * that frame.
 */
public class AdViewBinder {

    /**
     * True when the ad is of a kind a page can hold and was put in the container.
     */
    public static boolean bind(Context context, ViewGroup container, int layoutId, Object adObject) {
        // On these early returns the container keeps its old views.
        if (container == null || !(adObject instanceof AbstractAdLoader)) {
            return false;
        }
        AbstractAdLoader adLoader = (AbstractAdLoader) adObject;
        ViewGroup target = container;
        // Cleared before the ad is checked, so a later false return leaves the container empty or
        // holding only the frame.
        container.removeAllViews();
        if (layoutId != 0) {
            // Inflated with the container as parent so the frame gets its layout params, then
            // added by hand.
            View frame = LayoutInflater.from(context).inflate(layoutId, container, false);
            container.addView(frame);
            // A frame that is not a ViewGroup is still shown, but the ad goes into the container
            // beside it.
            if (frame instanceof ViewGroup) {
                target = (ViewGroup) frame;
            }
        }
        // Checked first, so a loader that is both kinds is bound as a template.
        if (adLoader instanceof ViewAd) {
            View view = ((ViewAd) adLoader).getView();
            if (view == null) {
                return false;
            }
            target.addView(view);
            // The single view serves as both the ad view and its click view.
            adLoader.registerViewForInteraction(view, view, new ArrayList<View>());
            return true;
        }
        if (adLoader instanceof NativeAdData) {
            NativeAdData data = (NativeAdData) adLoader;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            int padding = DensityUtils.dpToPx(context, 12);
            content.setPadding(padding, padding, padding, padding);
            List<View> clickViews = new ArrayList<>();
            View media = data.getMediaView();
            if (media != null) {
                content.addView(media);
                clickViews.add(media);
            }
            // Title and body are always added and clickable, even when empty.
            clickViews.add(addText(content, data.getAdTitle(), 18));
            clickViews.add(addText(content, data.getAdBody(), 14));
            String action = data.getAdCallToAction();
            // An empty call to action falls back to the string resource. This view is registered
            // apart from clickViews.
            TextView actionView = addText(content,
                    TextUtils.isEmpty(action) ? context.getString(R.string.ad_full_screen_action) : action, 16);
            target.addView(content);
            adLoader.registerViewForInteraction(content, actionView, clickViews);
            return true;
        }
        return false;
    }

    public static TextView addText(LinearLayout parent, String text, int sizeSp) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        // setTextSize(float) takes sp.
        view.setTextSize(sizeSp);
        parent.addView(view);
        return view;
    }
}
