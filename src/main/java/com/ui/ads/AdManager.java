/*
 * Static facade that lets callers handle ads as plain Objects. Most helpers test the object's
 * runtime type, for example FeedNativeAd, NativeAdData, ResumableAd, ViewAd or AbstractAdLoader,
 * and call the matching method. When the type does not match, they return null, false or an empty
 * string, or do nothing. Because instanceof is false for null, a null argument takes that same
 * path. Placement helpers forward a placement id to the library's singleton
 * com.pelmero.relaxed.AdManager, which stores the ad objects. SdkManager covers SDK-wide values
 * such as the app id and load time.
 */
package com.ui.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.zentetec.common.util.SceneStatistics;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.pelmero.relaxed.AbstractAdLoader;
import com.pelmero.relaxed.AdViewFactory;
import com.pelmero.relaxed.AdWrapper;
import com.pelmero.relaxed.ExpressAd;
import com.pelmero.relaxed.FeedNativeAd;
import com.pelmero.relaxed.GdtSplashAd;
import com.pelmero.relaxed.InteractionAd;
import com.pelmero.relaxed.NativeAdData;
import com.pelmero.relaxed.ResumableAd;
import com.pelmero.relaxed.SdkManager;
import com.pelmero.relaxed.SplashAdGeneric;
import com.pelmero.relaxed.SplashAdOther;
import com.pelmero.relaxed.TtFullScreenAd;
import com.pelmero.relaxed.TtSplashAd;
import com.pelmero.relaxed.ViewAd;

import java.util.HashMap;
import java.util.List;

public class AdManager {
    /**
     * Only FeedNativeAd instances receive the activity. Any other object, including null, is
     * ignored.
     */
    public static void attachActivity(Object adObject, Activity activity) {
        if (adObject instanceof FeedNativeAd) {
            ((FeedNativeAd) adObject).setDownloadActivity(activity);
        }
    }

    public static void bindViews(Object adObject, View view, View relatedView) {
        if (adObject instanceof FeedNativeAd) {
            ((FeedNativeAd) adObject).setDislikeTarget(view, relatedView);
        }
    }

    public static void setPlacementFlag(String placementId, boolean flag) {
        com.pelmero.relaxed.AdManager.getInstance().clearAdCache(placementId, flag);
    }

    public static void attachToView(Object object, View container) {
        if (object instanceof NativeAdData) {
            ((NativeAdData) object).attachToView(container);
        }
    }

    public static void releaseMediaView(Object adObject, View mediaView) {
        if (adObject instanceof NativeAdData) {
            ((NativeAdData) adObject).destroyMediaView(mediaView);
        }
    }

    /**
     * putAdObject below stores only AbstractAdLoader instances, so what comes back here is usually
     * a loader. Pass it to unwrapAdObject to reach the object that loader holds.
     */
    public static Object getAdObjectByPlacement(String placementId) {
        return com.pelmero.relaxed.AdManager.getInstance().getAdObject(placementId);
    }

    public static View createAdView(Object adObject, AdViewHolder adholder) {
        new AdViewFactory() {};
        return null;
    }

    public static Bitmap getAdBitmap(Object object) {
        Bitmap result = null;
        if (object instanceof FeedNativeAd) {
            result = ((FeedNativeAd) object).getAdLogoBitmap();
        }
        return result;
    }

    /**
     * Returns the input unchanged unless it is an AbstractAdLoader. In that case the object held
     * by the loader is returned. Null comes back as null.
     */
    public static Object unwrapAdObject(Object origin) {
        Object result = origin;
        if (origin instanceof AbstractAdLoader) {
            result = ((AbstractAdLoader) origin).getAdObject();
        }
        return result;
    }

    /**
     * Asks the singleton rather than the object itself, so no type check happens here. getSdkName
     * below instead reads the name only from AdWrapper instances.
     */
    public static String getSdkNameOf(Object object) {
        return com.pelmero.relaxed.AdManager.getInstance().getSdkName(object);
    }

    public static int getAdTypeOf(Object object) {
        return com.pelmero.relaxed.AdManager.getAdTypeCode(object);
    }

    public static Drawable getCoverDrawable(Object adObject) {
        Drawable result = null;
        if (adObject instanceof NativeAdData) {
            result = ((NativeAdData) adObject).getCoverDrawable();
        }
        return result;
    }

    public static View resolveView(Object object, View parent) {
        View result = null;
        if (object instanceof ResumableAd) {
            result = ((ResumableAd) object).resolveView(parent);
        }
        return result;
    }

    public static Drawable getIconDrawable(Object adObject) {
        Drawable result = null;
        if (adObject instanceof NativeAdData) {
            result = ((NativeAdData) adObject).getIconDrawable();
        }
        return result;
    }

    public static View getIconView(Object adObject) {
        View result = null;
        if (adObject instanceof NativeAdData) {
            result = ((NativeAdData) adObject).getIconView();
        }
        return result;
    }

    public static long getLoadTime() {
        return SdkManager.getInstance().getLoadTime();
    }

    public static View getMediaView(Object object) {
        View result = null;
        if (object instanceof NativeAdData) {
            result = ((NativeAdData) object).getMediaView();
        }
        return result;
    }

    /**
     * Returns an empty string rather than null for objects that are not wrappers, so callers can
     * compare or concatenate the result without a null check.
     */
    public static String getPlacementIdOf(Object adObject) {
        return adObject instanceof AdWrapper ? ((AdWrapper) adObject).getPlacementId() : "";
    }

    public static String getSdkName(Object adObject) {
        return adObject instanceof AdWrapper ? ((AdWrapper) adObject).sdkName() : "";
    }

    public static AdWrapper getPlacementAd(String placementId) {
        AdWrapper result = null;
        Object object = com.pelmero.relaxed.AdManager.getInstance().getAdObject(placementId);
        if (object instanceof AbstractAdLoader) {
            result = (AdWrapper) object;
        }
        return result;
    }

    public static View getViewOf(Object object) {
        View result = null;
        if (object instanceof ViewAd) {
            result = ((ViewAd) object).getView();
        }
        return result;
    }

    /**
     * Builds a statistics record from the map and the scene fields, then asks the singleton to
     * prepare the placement with it. The boolean result comes straight from tryPrepareAd.
     */
    public static boolean showAdWithParams(
        String placementId, HashMap ignore, String sceneId, String sceneName, String extra,
        String channel) {
        final SceneStatistics.AdStatisticBuilder builder =
            SceneStatistics.AdStatisticBuilder.newInstance(ignore, sceneId, sceneName, extra, channel);
        return com.pelmero.relaxed.AdManager.getInstance().tryPrepareAd(placementId, builder);
    }

    public static boolean hasAd(String placementId) {
        return com.pelmero.relaxed.AdManager.getInstance().isAdExpired(placementId);
    }

    public static boolean isSdkReady() {
        return SdkManager.getInstance().isReady();
    }

    public static boolean isExpressAd(Object object) {
        return object instanceof ExpressAd;
    }

    public static boolean isRenderable(Object data) {
        return data instanceof ResumableAd;
    }

    public static boolean isInteractionAd(Object object) {
        return object instanceof InteractionAd;
    }

    public static boolean isPlacementCached(String placementId) {
        return com.pelmero.relaxed.AdManager.getInstance().hasValidAd(placementId);
    }

    public static boolean isLoadingPlacement(String placementId) {
        return com.pelmero.relaxed.AdManager.getInstance().isAdReady(placementId);
    }

    public static boolean isMediaAd(Object object) {
        return object instanceof NativeAdData;
    }

    public static boolean isSupportedPlacement(String placementId) {
        return com.pelmero.relaxed.AdManager.getInstance().isAdPlayed(placementId);
    }

    /**
     * Five splash-style classes count here, while isTtSplashAd below accepts only two of them.
     */
    public static boolean isSplashAd(Object adObject) {
        return adObject instanceof TtSplashAd || adObject instanceof GdtSplashAd
            || adObject instanceof TtFullScreenAd || adObject instanceof SplashAdOther
            || adObject instanceof SplashAdGeneric;
    }

    /**
     * Matches by substring, so an SDK name that contains "tt_" anywhere counts. Objects that are
     * not loaders return false without their name being read.
     */
    public static boolean isTtAd(Object adObject) {
        boolean result = false;
        if (adObject instanceof AbstractAdLoader) {
            final String sdkName = ((AbstractAdLoader) adObject).sdkName();
            result = sdkName.contains("tt_");
        }
        return result;
    }

    public static boolean isTtNativeAd(Object object) {
        return object instanceof FeedNativeAd;
    }

    public static boolean isTtSplashAd(Object object) {
        return object instanceof TtSplashAd || object instanceof TtFullScreenAd;
    }

    public static boolean isValidAd(Object object) {
        return com.pelmero.relaxed.AdManager.getInstance().isValidAd(object);
    }

    public static boolean isViewAd(Object object) {
        return object instanceof ViewAd;
    }

    /**
     * Hands the singleton the library request that the wrapper has been configuring, including any
     * slots its filter methods removed. Returns the key string that startRequest gives back.
     */
    public static String buildAdRequestKey(Context ctx, AdRequestBuilder builder) {
        return com.pelmero.relaxed.AdManager.getInstance().startRequest(
            ctx, builder.getAdRequest());
    }

    /**
     * Static formatting call with no singleton lookup. Per their annotations, command, extra and
     * sceneName may be null.
     */
    public static String buildRequestString(int placementCount, @Nullable String command,
        @Nullable String extra, @Nullable String sceneName) {
        return com.pelmero.relaxed.AdManager.formatAdLog(
            placementCount, command, extra, sceneName);
    }

    /**
     * Pausing and resuming apply only to ResumableAd, the same type that isRenderable tests for.
     */
    public static void pauseAd(Object object) {
        if (object instanceof ResumableAd) {
            ((ResumableAd) object).pause();
        }
    }

    public static void resumeAd(Object adObject) {
        if (adObject instanceof ResumableAd) {
            ((ResumableAd) adObject).resume();
        }
    }

    /**
     * Only loader objects are cached. Anything else, including null, is not stored.
     */
    public static void putAdObject(Object adObject, String placementId) {
        if (adObject instanceof AbstractAdLoader) {
            com.pelmero.relaxed.AdManager.getInstance().putAd(placementId, adObject);
        }
    }

    public static void registerViewForInteraction(
        Object origin, View container, View previewView, List<View> clickViews) {
        if (origin instanceof AbstractAdLoader) {
            // 将广告容器与匹配的广告关联
            ((AbstractAdLoader) origin).registerViewForInteraction(
                container, previewView, clickViews);
        }
    }

    /**
     * Acts on a view, not an ad object. Only a NativeExpressADView is asked to render, and other
     * views are left as they are.
     */
    public static void renderExpressView(View view) {
        if (view instanceof NativeExpressADView) {
            ((NativeExpressADView) view).render();
        }
    }

    public static void setClickArea(Object object, int[] clickAreas) {
        if (object instanceof ResumableAd) {
            ((ResumableAd) object).setClickArea(clickAreas);
        }
    }

    /**
     * A loader is told that showing failed. An AdWrapper that is not a loader is destroyed
     * instead, and any other stored object, or no object, is left alone. The order of the branches
     * matters: an object that is both types takes the first branch.
     */
    public static void showFailure(String placementId) {
        Object adObject = com.pelmero.relaxed.AdManager.getInstance().getAdObject(placementId);
        if (adObject instanceof AbstractAdLoader) {
            ((AbstractAdLoader) adObject).showFail();
        } else if (adObject instanceof AdWrapper) {
            ((AdWrapper) adObject).destroy();
        }
    }

    public static void setSdkAppId(String appId) {
        SdkManager.getInstance().setAppId(appId);
    }

    public static void unregisterViewInteraction(Object ad) {
        if (ad instanceof AbstractAdLoader) {
            ((AbstractAdLoader) ad).unregisterViewForInteraction();
        }
    }

    /**
     * Follows the same prepare path as showAdWithParams, but the statistics record is parsed from
     * JSON with Gson instead of being built from fields. Malformed JSON throws before the
     * singleton is reached.
     */
    public static boolean showAdWithJson(String placementId, String json) {
        final Gson gson = new Gson();
        SceneStatistics.AdStatisticBuilder builder = gson.fromJson(json, SceneStatistics.AdStatisticBuilder.class);
        return com.pelmero.relaxed.AdManager.getInstance().tryPrepareAd(placementId, builder);
    }
}
