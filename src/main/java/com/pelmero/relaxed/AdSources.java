package com.pelmero.relaxed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK adapters a request of an ad type tries, in order (its waterfall):
 * <ul>
 * <li>{@link #TYPE_FULL_SCREEN} (125, the unlock videos and the full-screen ads of the pages): the
 * pangle reward video, the kwad full-screen video, the GDT full-screen interstitial, the pangle
 * interaction ad;</li>
 * <li>{@link #TYPE_NATIVE} (102, the ads placed on a page: settings, banner, switch splash): the
 * pangle feed ad, the GDT native ad, the baidu template and self-rendered feed ads, the placeholder
 * native ad.</li>
 * </ul>
 * Adapters that need an activity are left out of a request made without one. In a request's slot
 * each adapter stands under its sdk name, the key its daily limits and intervals are kept under; an
 * adapter whose sdk name is empty stands under its ad type code.
 */
public class AdSources {
    public static final int TYPE_FULL_SCREEN = 125;
    public static final int TYPE_NATIVE = 102;

    /**
     * What the reward video hands out: one unlock.
     */
    public static final String REWARD_NAME = "unlock";
    public static final int REWARD_AMOUNT = 1;

    public static List<AbstractAdLoader> create(Context context, Activity activity, int adType) {
        List<AbstractAdLoader> loaders = new ArrayList<>();
        // An activity is preferred as the context. With neither, the list is empty, so the slot
        // stays empty and the request fails with "no ad source".
        Context ctx = activity != null ? activity : context;
        if (ctx == null) {
            return loaders;
        }
        // Any other ad type also gets an empty list.
        if (adType == TYPE_FULL_SCREEN) {
            // The order of these adds is the waterfall order, and reordering changes which SDK is
            // tried first.
            loaders.add(new RewardVideoAdProvider(ctx, REWARD_NAME, REWARD_AMOUNT));
            loaders.add(new KsFullScreenVideoAdapter());
            if (activity != null) {
                loaders.add(new InterstitialAdWrapper(activity));
            }
            loaders.add(new NativeExpressAdWrapper(ctx));
        } else if (adType == TYPE_NATIVE) {
            if (activity != null) {
                loaders.add(new FeedNativeAd(activity));
            }
            loaders.add(new GdtNativeAd(ctx));
            loaders.add(new BaiduFeedAd(ctx));
            loaders.add(new BaiduNativeAdapter(ctx));
            if (activity != null) {
                loaders.add(new NativeAdAdapter(activity));
            }
        }
        return loaders;
    }

    public static String sourceName(AbstractAdLoader loader) {
        String name = loader.sdkName();
        // For example, an unnamed full-screen adapter stands under "125". Two unnamed adapters of
        // one type share that key.
        return TextUtils.isEmpty(name) ? String.valueOf(loader.getAdType()) : name;
    }

    /**
     * Puts the adapters of the ad type into an empty slot.
     */
    public static void fill(Map<String, AbstractAdLoader> slot, Context context, Activity activity, int adType) {
        // A filled slot is left alone, so a request keeps its first adapters.
        if (!slot.isEmpty()) {
            return;
        }
        for (AbstractAdLoader loader : create(context, activity, adType)) {
            String name = sourceName(loader);
            // The first adapter under a name wins, and later ones with that name are dropped.
            if (!slot.containsKey(name)) {
                slot.put(name, loader);
            }
        }
    }
}
