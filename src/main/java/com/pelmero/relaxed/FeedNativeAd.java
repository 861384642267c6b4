/*
 * Loads one native feed ad from the ad SDK and exposes its text, images and media to the host
 * through NativeAdData. loadInternal checks that the SDK is initialized, then requests a single ad
 * sized by imageWidth and imageHeight, and on success hands it to onAdLoaded. The getters that
 * read the ad, view registration and download settings then work on mAdObject, returning null or
 * doing nothing when it is not a feed ad. Registered views forward SDK click and show events to
 * the loader's callbacks, and app-download ads forward download events. The activity and mediaView
 * fields are shared with the dislike flow and cleared by destroyInternal.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

public class FeedNativeAd extends AbstractAdLoader implements NativeAdData {

    /**
     * Used to create the SDK loader, for app downloads and for the dislike dialog; destroyInternal
     * sets it to null.
     */
    public Activity activity;

    /**
     * Copied from the loaded ad in onFeedAdLoad, so it stays 0 until an ad has loaded.
     */
    public int actionType;

    /**
     * Requested image size sent through setImageAcceptedSize, so it must be set before
     * loadInternal to affect the request.
     */
    public int imageWidth = 600;

    public int imageHeight = 300;

    /**
     * Set by setDislikeTarget and removed from its parent when a dislike reason is chosen; cleared
     * after removal or on destroy.
     */
    public View mediaView;

    public FeedNativeAd(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void loadInternal() {
        // Without an initialized SDK the load fails at once through onAdError and no request is
        // sent.
        if (!AdSdkManager.getInstance().isInitialized()) {
            onAdError(StringDecoder.decode("ISYBRCopAhA="));
            return;
        }
        // Asks for exactly one ad, which is why onFeedAdLoad reads only the first list entry.
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setAdCount(1)
                .build();
        // A new SDK loader is created on every call, bound to the current activity.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // Errors reported by the SDK here are passed to the loader through onAdError.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                onAdError(s);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null list, an empty list and a null first entry all end in the same onAdError
                // call.
                TTFeedAd ad = list == null || list.isEmpty() ? null : list.get(0);
                if (ad == null) {
                    onAdError(StringDecoder.decode("Li1VCyEtDgc7aRwXYykeCCM="));
                    return;
                }
                actionType = ad.getInteractionType();

                // 4: the ad downloads an app
                if (actionType == 4) {
                    // Only active, finished and installed events reach the loader; onDownloadStart
                    // runs on every active callback the SDK delivers, while idle, pause and
                    // failure are ignored.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            onDownloadStart();
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            onAdDownloadFinished();
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            onAdInstall();
                        }
                    });
                }
                // True only when activity is non-null, so a destroyed loader does not hand a null
                // activity to the ad here.
                if (activity instanceof Activity) {
                    ad.setActivityForDownloadApp(activity);
                }
                // The listener and activity are attached before onAdLoaded, so they are in place
                // before the host can show the ad.
                onAdLoaded(ad);
            }
        });
    }

    @Override
    public void registerViewForInteractionInternal(View container, View trigger, List<View> clickableViews) {
        // The base registration always runs; the SDK registration below is skipped when no feed ad
        // is loaded.
        super.registerViewForInteractionInternal(container, trigger, clickableViews);
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;

            // The trigger comes first, then the caller's views; clickableViews must be non-null or
            // addAll throws.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(trigger);
            clickViews.addAll(clickableViews);
            // creativeViews holds the same trigger and clickable views for creative clicks.
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(trigger);
            creativeViews.addAll(clickableViews);
            // container must be a ViewGroup or the cast throws; both normal and creative clicks
            // call the same onAdClicked, so the host cannot tell them apart, and each SDK show
            // event becomes an impression.
            ad.registerViewForInteraction((ViewGroup) container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    FeedNativeAd.this.onAdClicked();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    FeedNativeAd.this.onAdClicked();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    onAdImpression();
                }
            });
        }
    }

    @Override
    public void unregisterViewForInteractionInternal(Object container) {
        // Only the base behaviour runs; nothing here unregisters the views from the SDK ad.
        super.unregisterViewForInteractionInternal(container);
    }

    @Override
    public void destroyInternal(Object ad) {
        // Detaches the download activity from the stored ad so the SDK keeps no reference to it.
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ttFeedAd = (TTFeedAd) mAdObject;
            ttFeedAd.setActivityForDownloadApp(null);
        }
        // Drops the references to the view and activity once the ad is destroyed.
        mediaView = null;
        activity = null;
    }

    @Override
    public int getActionType() {
        return actionType;
    }

    @Nullable
    @Override
    public String getAdBody() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            return ad.getDescription();
        }
        return null;
    }

    @Nullable
    @Override
    public String getAdCallToAction() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            return ad.getButtonText();
        }
        return null;
    }

    @Nullable
    @Override
    public String getAdTitle() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            return ad.getTitle();
        }
        return null;
    }

    @Nullable
    @Override
    public String getCoverUrl() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            // 5: video ad, shown through the media view instead of a cover image
            if (ad.getImageMode() == 5) {
                return null;
            }
            // Only the first image is used: if it is null or invalid the result is null even when
            // later images exist.
            if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
                TTImage image = ad.getImageList().get(0);
                if (image != null && image.isValid()) {
                    return image.getImageUrl();
                }
            }
        }
        return null;
    }

    @Nullable
    @Override
    public Drawable getCoverDrawable() {
        return null;
    }

    @Nullable
    @Override
    public String getIconUrl() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            TTImage icon = ad.getIcon();
            // A missing icon yields null rather than an empty URL.
            return icon != null ? icon.getImageUrl() : null;
        }

        return null;
    }

    @Nullable
    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Override
    public float getStoreRating() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 102;
    }

    @Nullable
    @Override
    public View getMediaView() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            // Uses the same mode check as getCoverUrl, so a feed ad never yields both a cover URL
            // and a media view.
            if (ad.getImageMode() == 5) {
                return ad.getAdView();
            }
        }
        return null;
    }

    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("Oz0qCiIzAhIq");
    }

    @Override
    public void setCustomView(@Nullable View view) {

    }

    public void setDownloadActivity(Activity activity) {
        // Lets the host change the download activity after loading; before an ad is loaded this
        // does nothing.
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            ad.setActivityForDownloadApp(activity);
        }
    }

    public Bitmap getAdLogoBitmap() {
        if (mAdObject instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) mAdObject;
            // Returns the SDK's ad logo bitmap, or null when no feed ad is loaded.
            return ad.getAdLogo();
        }
        return null;
    }

    @Override
    public void destroyMediaView(@Nullable View mediaView) {

    }

    /**
     * 设置负反馈对话框的事件接口对象
     */
    public void setDislikeTarget(View mediaView, View feedbackView) {
        // Does nothing without a feed ad or a mediaView; past this check feedbackView must be
        // non-null, since its listener is set whatever the dialog state.
        if (mAdObject instanceof TTFeedAd && mediaView != null) {
            this.mediaView = mediaView;
            TTFeedAd ttFeedAd = (TTFeedAd) mAdObject;

            // Built with the stored activity, so this must run before destroyInternal clears it.
            final TTAdDislike dislikeDialog = ttFeedAd.getDislikeDialog(activity);


            if (dislikeDialog != null) {
                dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Removes the stored view from its parent, then clears it, so a repeated
                        // selection only calls onAdDislikeSelect again.
                        if (FeedNativeAd.this.mediaView != null) {
                            ViewParent parent = FeedNativeAd.this.mediaView.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(FeedNativeAd.this.mediaView);
                            }
                            FeedNativeAd.this.mediaView = null;
                        }

                        // Runs on every selection, even when no view is stored any more.
                        onAdDislikeSelect();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
            }


            feedbackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the SDK returned no dialog, clicks on feedbackView do nothing.
                    if (dislikeDialog != null) {
                        dislikeDialog.showDislikeDialog();
                    }
                }
            });

        }
    }


}
