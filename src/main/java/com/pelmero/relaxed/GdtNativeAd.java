/*
 * Loads a single native ad through the unified native ad SDK and presents it through the
 * NativeAdData accessors. loadInternal starts the request, and the anonymous SDK listeners route
 * load, error, exposure and click events to the inherited callbacks through the static forwarders.
 * Accessors and the pause, resume and bind methods read the inherited mAdObject, and they act only
 * when it holds a NativeUnifiedADData. Views are bound after loading by moving the caller's view
 * into a shared NativeAdContainer, optionally with a video MediaView created earlier by
 * getMediaView.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zentetec.common.util.SceneStatistics;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAd extends AbstractAdLoader implements NativeAdData {
  /**
   * Container the SDK binds to. It is created lazily, either by view registration or by
   * wrapInContainer, and is reused afterwards.
   */
  public NativeAdContainer adContainer;
  public Context context;
  /**
   * Set only by getMediaView for video ads and bound during view registration. It is cleared on
   * destroy.
   */
  public MediaView mediaView;
  /**
   * Optional placement passed as layout params to bindAdToView: gravity, then top, bottom, left
   * and right margins in dp. Any length other than 5 is ignored.
   */
  public int[] layoutMargins;
  /**
   * Only checked for emptiness before a load is started.
   */
  public String placementId;

  public GdtNativeAd(Context context) {
    this.context = context;
    this.placementId = AdSdkConfig.getInstance().getAppId();
  }

  /**
   * These static forwarders let the anonymous listeners reach the inherited callbacks. Load
   * failure, no-ad and runtime errors all end in onAdError.
   */
  public static void reportLoadFailure(GdtNativeAd ad, String error) {
    ad.onAdError(error);
  }

  public static void reportNoAd(GdtNativeAd ad, String error) {
    ad.onAdError(error);
  }

  public static void notifyClicked(GdtNativeAd ad) {
    ad.onAdClicked();
  }

  public static void notifyExposed(GdtNativeAd ad) {
    ad.onAdImpression();
  }

  public static void reportAdError(GdtNativeAd ad, String error) {
    ad.onAdError(error);
  }

  public static void reportAdLoaded(GdtNativeAd ad, Object object) {
    ad.onAdLoaded(object);
  }

  /**
   * Both accessors return the same inherited statistics builder, and callers null-check it.
   */
  public static SceneStatistics.AdStatisticBuilder getStatisticBuilder(GdtNativeAd gdtNativeAd) {
    return gdtNativeAd.mStatisticBuilder;
  }

  public static SceneStatistics.AdStatisticBuilder getAdStatisticBuilder(GdtNativeAd gdtNativeAd) {
    return gdtNativeAd.mStatisticBuilder;
  }

  /**
   * Resumes both the ad and its video. It does nothing before an SDK ad is stored.
   */
  public void resumeAd() {
    if (mAdObject instanceof NativeUnifiedADData) {
      ((NativeUnifiedADData) mAdObject).resume();
      ((NativeUnifiedADData) mAdObject).resumeVideo();
    }
  }

  /**
   * Destroys the SDK ad and drops the context and media view, but keeps adContainer.
   */
  @Override public void destroyInternal(Object object) {
    if (object instanceof NativeUnifiedADData) {
      ((NativeUnifiedADData) object).destroy();
    }
    context = null;
    mediaView = null;
  }

  @Override public String sdkName() {
    return StringDecoder.decode("KC0BOy0mHw05LA==");
  }

  @Nullable @Override public String getAdTitle() {
    if (mAdObject instanceof NativeUnifiedADData) {
      return ((NativeUnifiedADData) mAdObject).getTitle();
    }
    return null;
  }

  @Nullable @Override public String getAdBody() {
    if (mAdObject instanceof NativeUnifiedADData) {
      return ((NativeUnifiedADData) mAdObject).getDesc();
    }
    return null;
  }

  /**
   * No drawables are provided, so callers load the icon and the cover from their URLs.
   */
  @Nullable @Override public Drawable getIconDrawable() {
    return null;
  }

  @Nullable @Override public String getIconUrl() {
    if (mAdObject instanceof NativeUnifiedADData) {
      return ((NativeUnifiedADData) mAdObject).getIconUrl();
    }
    return null;
  }

  @Nullable @Override public Drawable getCoverDrawable() {
    return null;
  }

  @Nullable @Override public String getCoverUrl() {
    if (mAdObject instanceof NativeUnifiedADData) {
      return ((NativeUnifiedADData) mAdObject).getImgUrl();
    }
    return null;
  }

  /**
   * No call to action, rating or logo view is provided, and setAdLogoView ignores its argument.
   */
  @Nullable @Override public String getAdCallToAction() {
    return null;
  }

  @Override public float getStoreRating() {
    return 0;
  }

  @Override public View getAdLogoView() {
    return null;
  }

  @Override public void setAdLogoView(@Nullable View logoView) {
  }

  /**
   * Ads are treated as valid for 40 minutes: 40 * 60 * 1000 = 2,400,000 ms.
   */
  @Override public long getAdValidPeriod() {
    return 40 * 60 * 1000;
  }

  @Override public int getAdType() {
    return 112;
  }

  @Override public void destroyMediaView(@Nullable View mediaView) {
  }

  /**
   * Each call for a video ad builds a new MediaView and keeps the latest one, so registration
   * binds whichever view was created last.
   */
  @Nullable @Override public View getMediaView() {
    if (mAdObject instanceof NativeUnifiedADData) {
      NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) mAdObject;
      // pattern type 2 is a video ad
      if (nativeUnifiedADData.getAdPatternType() == 2) {
        mediaView = new MediaView(context);
        return mediaView;
      }
    }
    return null;
  }

  /**
   * Fails at once through onAdError when no app id is configured. Otherwise the outcome arrives
   * asynchronously through the listener.
   */
  @Override public void loadInternal() {
    if (TextUtils.isEmpty(placementId)) {
      onAdError(StringDecoder.decode("LjkFRCojSw08aRsRLys="));
      return;
    }
    NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, mPlacementId,
      new NativeADUnifiedListener() {
        @Override public void onADLoaded(List<NativeUnifiedADData> nativeUnifiedADDataList) {
          // Only the first ad is used. A null or empty list is reported as a load failure.
          if (nativeUnifiedADDataList != null && nativeUnifiedADDataList.size() > 0) {
            NativeUnifiedADData nativeUnifiedADData = nativeUnifiedADDataList.get(0);
            String ecpmLevel = nativeUnifiedADData.getECPMLevel();
            // The ad's eCPM level is recorded only when both the builder and the level are
            // present.
            if (getAdStatisticBuilder(GdtNativeAd.this) != null
              && !TextUtils.isEmpty(ecpmLevel)) {
              getStatisticBuilder(GdtNativeAd.this).addKeyValue(
                StringDecoder.decode("KioFCQ8iHQEj"),
                ecpmLevel);
            }
            // The listener is attached before reportAdLoaded, so the ad already forwards exposures
            // and clicks when the loaded callback runs.
            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
              @Override public void onADExposed() {
                notifyExposed(GdtNativeAd.this);
              }

              @Override public void onADClicked() {
                notifyClicked(GdtNativeAd.this);
              }

              @Override public void onADError(AdError adError) {
                reportAdError(GdtNativeAd.this, adError.getErrorMsg());
              }

              @Override public void onADStatusChanged() {
              }
            });

            reportAdLoaded(GdtNativeAd.this, nativeUnifiedADData);
          } else {
            reportLoadFailure(GdtNativeAd.this, StringDecoder.decode("Li0GRCo0SwEiOQEd"));
          }
        }

        @Override public void onNoAD(AdError adError) {
          reportNoAd(GdtNativeAd.this, adError.getErrorMsg());
        }
      });
    // loadData is called with 1, which matches the listener's use of only the first item.
    nativeUnifiedAD.setVideoPlayPolicy(1);
    nativeUnifiedAD.setVideoADContainerRender(1);
    nativeUnifiedAD.loadData(1);
  }

  /**
   * Pauses only the video, whereas resumeAd resumes both the ad and its video.
   */
  public void pauseAd() {
    if (mAdObject instanceof NativeUnifiedADData) {
      ((NativeUnifiedADData) mAdObject).pauseVideo();
    }
  }

  public void setLayoutMargins(int[] layoutMargins) {
    this.layoutMargins = layoutMargins;
  }

  @Override
  public void registerViewForInteractionInternal(View view, View clickableView,
    List<View> clickableViews) {
    // The base registration runs first. For an SDK ad, the view is then detached from its old
    // parent, because Android throws when a view that already has a parent is added elsewhere.
    super.registerViewForInteractionInternal(view, clickableView, clickableViews);
    if (mAdObject instanceof NativeUnifiedADData) {
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
      }
      NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) mAdObject;

      if (adContainer == null) {
        adContainer = new NativeAdContainer(view.getContext());
      }
      // Clearing first keeps exactly one ad view in the container when registration is repeated.
      adContainer.removeAllViews();
      adContainer.addView(view);

      // clickableView comes first, followed by clickableViews. A null list would throw in addAll.
      List<View> clickViews = new ArrayList<View>();
      clickViews.add(clickableView);
      clickViews.addAll(clickableViews);
      ViewGroup.LayoutParams params = null;
      // layoutMargins: gravity, top, bottom, left, right (margins in dp)
      if (layoutMargins != null && layoutMargins.length == 5) {
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) params).gravity = layoutMargins[0];
        ((FrameLayout.LayoutParams) params).topMargin = DensityUtils.dpToPx(view.getContext(), layoutMargins[1]);
        ((FrameLayout.LayoutParams) params).bottomMargin = DensityUtils.dpToPx(view.getContext(), layoutMargins[2]);
        ((FrameLayout.LayoutParams) params).leftMargin = DensityUtils.dpToPx(view.getContext(), layoutMargins[3]);
        ((FrameLayout.LayoutParams) params).rightMargin = DensityUtils.dpToPx(view.getContext(), layoutMargins[4]);
      }

      nativeUnifiedADData.bindAdToView(view.getContext(), adContainer,
        (FrameLayout.LayoutParams) params, clickViews);

      // Binds with default video options, and only if getMediaView created a view for a video ad
      // beforehand.
      if (mediaView != null) {
        VideoOption.Builder builder = new VideoOption.Builder();
        nativeUnifiedADData.bindMediaView(mediaView, builder.build(), null);
      }
    }
  }

  /**
   * Creates and fills the container only on the first call. Later calls return the existing
   * container and do not add the new view.
   */
  public View wrapInContainer(View view) {
    if (adContainer == null) {
      adContainer = new NativeAdContainer(context);
      ViewParent parent = view.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
      }
      adContainer.addView(view);
    }
    return adContainer;
  }
}
