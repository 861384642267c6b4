/*
 * Shows a tappable app-download ad strip on a photo detail page, in a top or bottom slot chosen by
 * the constructor position. onBind checks whether the bound photo asks for this slot and, if so,
 * calls requestAdTemplate. That method takes a widget ad from PhotoAdCache or fetches one through
 * WidgetAdLoader. bindTemplate then fills the views, wires an AdDownloadHelper whose listener
 * redraws the strip for each download state, and shows the strip once the icon has loaded or
 * failed. An impression is reported once both the strip and the page are visible, whichever
 * happens second; clicks go to DownloadClickHandler and report an action.
 */
package com.kwad.sdk.contentalliance.detail.photo.presenter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.AdImageLoadListener;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.listener.PageListener;
import com.kwad.sdk.contentalliance.listener.PageListenerAdapter;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.AdDownloadListener;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.request.WidgetAdLoader;
import com.kwad.sdk.core.request.model.AdRequestInfo;
import com.kwad.sdk.core.request.model.AdWidgetImpl;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.PhotoInfoHelper;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.target.Target;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.PhotoAdCache;
import com.kwad.sdk.utils.ReportParams;
import com.kwad.sdk.utils.ViewInflateUtils;

import org.json.JSONObject;

/**
 * The root view's visibility doubles as the loaded state: it stays hidden until bindTemplate shows
 * it, and onBind re-requests only while it is hidden.
 */
public class PhotoWidgetAdPresenter extends PhotoPresenter<View> {

  /**
   * Slot served by this presenter, matched in onBind against the photo ad's
   * requestAdWidgetWithPosition; 1 selects the top layout and any other value the bottom one.
   */
  public final int position;

  public final int layoutId;

  // 是否显示
  public boolean pageVisible;
  /**
   * Set when the page listener is added; onUnbind removes the listener only if this is set, and
   * nothing resets it to false.
   */
  public boolean listenerRegistered;
  /**
   * Feed template of the bound photo, or null when this slot does not apply. Request callbacks
   * compare its photo id with the requested one to drop replies for a photo that is no longer
   * bound.
   */
  @Nullable
  public AdTemplate adTemplate;
  /**
   * Widget ad actually shown; impressions, actions and clicks all read it and do nothing while it
   * is null.
   */
  public AdTemplate loadedTemplate;
  public AdDownloadHelper appDownloader;
  /**
   * True from the start of a network fetch until a callback clears it, so requestAdTemplate does
   * not issue a second request and onBind does not re-request while one is in flight.
   */
  public boolean requesting = false;
  /**
   * Starts as an empty instance so the field is non-null before the first template is bound;
   * bindTemplate replaces it.
   */
  public AdStyleInfo.PlayDetailInfo.WidgetAdInfo widgetAdInfo
          = new AdStyleInfo.PlayDetailInfo.WidgetAdInfo();

  public TextView tipsView;
  public ImageView iconView;
  public ImageView downloadBgView;
  public TextView downloadTextView;

  /**
   * If the page becomes visible while the strip is already shown, the impression is reported here;
   * the opposite order is handled in bindTemplate.
   */
  public PageListener pageListener = new PageListenerAdapter() {
    @Override
    public void onPageVisible() {
      super.onPageVisible();
      pageVisible = true;
      if (rootView.getVisibility() == View.VISIBLE) {
        reportPv();
      }
    }

    @Override
    public void onPageInvisible() {
      super.onPageInvisible();
      pageVisible = false;
    }
  };

  /**
   * For example, new PhotoWidgetAdPresenter(1) inflates the top layout, while new
   * PhotoWidgetAdPresenter(2) inflates the bottom one.
   */
  public PhotoWidgetAdPresenter(int position) {
    this.position = position;
    layoutId = position == 1
            ? R.layout.ksad_content_photo_widget_ad_top
            : R.layout.ksad_content_photo_widget_ad_bottom;
  }

  /**
   * Example: a photo asking for position 2, bound to the position-1 presenter, hides the strip,
   * clears adTemplate and returns before any listener is added. A new template hides the strip and
   * restarts the request. A rebind of the same template re-requests only if the strip is still
   * hidden and nothing is in flight, as after an earlier error.
   */
  @Override
  public void onBind() {
    super.onBind();
    AdTemplate template = adPhotoContext.adTemplate;
    int position = template.photoInfo.photoAd.requestAdWidgetWithPosition;
    if (position != this.position) {
      adTemplate = null;
      rootView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(rootView, View.GONE);
      return;
    }
    // Reached only when this presenter's own position is 0, so a zero slot never shows the strip.
    if (position == 0) {
      adTemplate = null;
      rootView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(rootView, View.GONE);
    } else if (adTemplate != template) {
      rootView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(rootView, View.GONE);
      adTemplate = adPhotoContext.adTemplate;
      // Cleared so that a fetch still outstanding for the previous template does not block the
      // fetch for this one.
      requesting = false;
      requestAdTemplate();

      adPhotoContext.pageListeners.add(pageListener);
      listenerRegistered = true;
    } else {
      if (rootView.getVisibility() == View.GONE && !requesting) {
        requestAdTemplate();
      }
    }
    adPhotoContext.pageListeners.add(pageListener);
    listenerRegistered = true;
  }

  /**
   * The strip starts hidden and this presenter handles its clicks; only bindTemplate makes it
   * visible.
   */
  @Override
  public void bindViews() {
    super.bindViews();
    rootView.setVisibility(View.GONE);
    VdsAgent.onSetViewVisibility(rootView, View.GONE);
    rootView.setOnClickListener(this);

    tipsView = (TextView) rootView.findViewById(R.id.ksad_photo_widget_ad_tips);
    iconView = (ImageView) rootView.findViewById(R.id.ksad_photo_widget_ad_icon);
    downloadBgView = (ImageView) rootView.findViewById(R.id.ksad_photo_widget_download_bg);
    downloadTextView = (TextView) rootView.findViewById(R.id.ksad_photo_widget_download_text);
  }

  /**
   * Sends at most one impression per widget ad, relying on the template's mPvReported flag; a null
   * loadedTemplate means nothing is shown yet.
   */
  private void reportPv() {
    if (loadedTemplate == null || loadedTemplate.mPvReported) return;
    ClickReporter.reportAdPv(loadedTemplate, (JSONObject) null);
  }

  /**
   * Reports the click action, with code 106, against the widget ad that is shown.
   */
  private void reportAction() {
    if (loadedTemplate == null) return;
    ClickReporter.reportAdAction(loadedTemplate, 106, (ReportParams.Extra) null);
  }

  /**
   * Must run after bindViews, since it writes into the strip's views and makes the root visible.
   */
  private void bindTemplate(AdTemplate template) {
    widgetAdInfo = AdInfoHelper.getAdInfo(template).adStyleInfo.playDetailInfo.widgetAdInfo;
    // Each download callback switches between the icon and the progress background. Type 1 picks
    // the _1 drawables and any other type the _2 ones. Empty labels in widgetAdInfo fall back to
    // built-in texts.
    appDownloader = new AdDownloadHelper(
            template,
            new AdDownloadListener() {

              @Override
              public void onPaused(int progress) {
                super.onPaused(progress);
                downloadBgView.setVisibility(View.VISIBLE);
                downloadBgView.setImageResource(widgetAdInfo.type == 1
                        ? R.drawable.ksad_widget_ad_resume_1
                        : R.drawable.ksad_widget_ad_resume_2);
                downloadTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.GONE);

                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.downloadResumeLabel)
                        ? "继续下载" : widgetAdInfo.downloadResumeLabel);
              }

              @Override
              @SuppressLint("SetTextI18n")
              public void onIdle() {
                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.downloadStartLabel)
                        ? "下载APP" : widgetAdInfo.downloadStartLabel);
                iconView.setVisibility(View.VISIBLE);
                downloadBgView.setVisibility(View.GONE);
                downloadTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.GONE);
              }

              @Override
              public void onDownloadFailed() {
                iconView.setVisibility(View.VISIBLE);
                downloadBgView.setVisibility(View.GONE);
                downloadTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.GONE);

                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.downloadStartLabel)
                        ? "下载APP" : widgetAdInfo.downloadStartLabel);
              }

              @Override
              public void onDownloadStarted() {
                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.downloadOngoingLabel)
                        ? "下载中..." : widgetAdInfo.downloadOngoingLabel);
                iconView.setVisibility(View.GONE);
                downloadBgView.setVisibility(View.VISIBLE);
                downloadBgView.setImageResource(widgetAdInfo.type == 1
                        ? R.drawable.ksad_widget_ad_ongoing_1
                        : R.drawable.ksad_widget_ad_ongoing_2);
                downloadTextView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.VISIBLE);
                downloadTextView.setText("0%");
              }

              @Override
              @SuppressLint("SetTextI18n")
              public void onDownloadFinished() {
                iconView.setVisibility(View.VISIBLE);
                downloadBgView.setVisibility(View.GONE);
                downloadTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.GONE);

                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.installAppLabel)
                        ? "安装APP" : widgetAdInfo.installAppLabel);
              }

              @Override
              public void onProgressUpdate(int progress) {
                iconView.setVisibility(View.GONE);
                downloadBgView.setVisibility(View.VISIBLE);
                downloadTextView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.VISIBLE);
                downloadBgView.setImageResource(widgetAdInfo.type == 1
                        ? R.drawable.ksad_widget_ad_ongoing_1
                        : R.drawable.ksad_widget_ad_ongoing_2);
                // For example, progress 42 shows "42%" over the ongoing background.
                downloadTextView.setText(progress + "%");

                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.downloadOngoingLabel)
                        ? "下载中..." : widgetAdInfo.downloadOngoingLabel);
              }

              @Override
              @SuppressLint("SetTextI18n")
              public void onInstalled() {
                tipsView.setText(widgetAdInfo.openAppLabel);
                iconView.setVisibility(View.VISIBLE);
                downloadBgView.setVisibility(View.GONE);
                downloadTextView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(downloadTextView, View.GONE);

                tipsView.setText(TextUtils.isEmpty(widgetAdInfo.openAppLabel)
                        ? "打开APP" : widgetAdInfo.openAppLabel);
              }
            });

    // Without an icon URL, the placeholder image is shown and the strip appears at once; otherwise
    // showing waits for the Glide load.
    if (TextUtils.isEmpty(widgetAdInfo.widgetAdIcon)) {
      int placeholderResId = widgetAdInfo.type == 1
              ? R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2;
      iconView.setImageResource(placeholderResId);
      rootView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(rootView, View.VISIBLE);
      if (pageVisible) {
        reportPv();
      }
      return;
    }

    int placeholderResId = widgetAdInfo.type == 1
            ? R.drawable.ksad_widget_ad_ongoing_1 : R.drawable.ksad_widget_ad_ongoing_2;

    // The strip becomes visible on both success and failure of the icon load, so a broken icon URL
    // still leaves the ad on screen with its placeholder.
    Glide.with(iconView.getContext())
            .load(widgetAdInfo.widgetAdIcon)
            .c(iconView.getResources().getDrawable(placeholderResId))
            .a(new AdImageLoadListener(widgetAdInfo.widgetAdIcon, template))
            .b(new RequestListener<Drawable>() {
              @Override
              public boolean onResourceReady(Drawable resource, Object model,
                               Target<Drawable> target, DataSource dataSource,
                               boolean isFirstResource) {
                // The visibility change and impression are posted to the view's message queue
                // rather than run inside the Glide callback.
                rootView.post(new Runnable() {
                  @Override
                  public void run() {
                    rootView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rootView, View.VISIBLE);
                    if (pageVisible) {
                      reportPv();
                    }
                  }
                });
                // Returning false lets Glide go on to set the loaded image into iconView.
                return false;
              }

              @Override
              public boolean onLoadFailed(@Nullable GlideException e, Object model,
                               Target<Drawable> target,
                               boolean isFirstResource) {
                rootView.post(new Runnable() {
                  @Override
                  public void run() {
                    rootView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(rootView, View.VISIBLE);
                    if (pageVisible) {
                      reportPv();
                    }
                  }
                });
                // Returning false leaves Glide's normal failure handling for iconView in place.
                return false;
              }
            }).into(iconView);
  }

  /**
   * Does nothing while a fetch is in flight or no template is bound; a cached ad is bound directly
   * without touching the network.
   */
  private void requestAdTemplate() {
    if (requesting) {
      return;
    }
    if (adTemplate == null) {
      return;
    }
    PhotoInfo photoInfo = AdInfoHelper.getPhotoInfo(adTemplate);
    requesting = true;
    SceneImpl adScene = adTemplate.mAdScene;
    AdRequestInfo adRequestInfo = new AdRequestInfo(adScene);
    if (adScene != null) adRequestInfo.pageScene = adTemplate.mAdScene.getPageScene();
    adRequestInfo.requestType = 104L;
    final long photoId = PhotoInfoHelper.getPhotoId(photoInfo);
    AdWidgetImpl toIds = new AdWidgetImpl();
    toIds.photoId = photoId;
    toIds.authorId = PhotoInfoHelper.getAuthorId(photoInfo);
    // a widget ad cached for this photo is shown without a new request
    final AdTemplate template = PhotoAdCache.get(photoInfo);
    if (template != null) {
      loadedTemplate = template;
      bindTemplate(template);
      return;
    }
    // photoId is captured here so each callback can tell whether its reply still matches the photo
    // bound at that moment.
    WidgetAdLoader.load(photoId, adRequestInfo, toIds, new WidgetAdLoader.Callback() {
      @Override
      public void onError(int errCode, String msg) {
        // An unbound presenter ignores the error entirely, leaving requesting and visibility as
        // they were.
        if (adTemplate == null) {
          return;
        }
        PhotoInfo photoInfo = AdInfoHelper.getPhotoInfo(adTemplate);
        long tempId = PhotoInfoHelper.getPhotoId(photoInfo);
        // Clears the request and hides the strip only when the error belongs to the photo that is
        // still bound.
        if (tempId == photoId) {
          requesting = false;
          loadedTemplate = null;
          rootView.setVisibility(View.GONE);
          VdsAgent.onSetViewVisibility(rootView, View.GONE);
        }
      }

      @Override
      public void onSuccess(final long photoId, final AdTemplate t) {
        // Cleared before the staleness check, unlike in onError, so a late reply for another photo
        // still ends the in-flight state.
        requesting = false;
        if (adTemplate == null) {
          return;
        }
        PhotoInfo photoInfo = AdInfoHelper.getPhotoInfo(adTemplate);
        long tempId = PhotoInfoHelper.getPhotoId(photoInfo);
        // Example: a request for photo 100 that returns after the presenter was rebound to photo
        // 200 finds tempId 200, so the ad is neither cached nor shown.
        if (t != null && tempId == photoId) {
          loadedTemplate = t;
          // Caching by photo lets the next bind of the same photo skip the fetch through the cache
          // check above.
          PhotoAdCache.put(photoInfo, loadedTemplate);
          bindTemplate(t);
        }
      }
    });
  }

  @Override
  public View createView() {
    return ViewInflateUtils.inflate(context, layoutId, false);
  }

  /**
   * Clearing pageVisible stops a later icon load from reporting an impression for a page that is
   * no longer shown.
   */
  @Override
  public void onUnbind() {
    super.onUnbind();
    if (listenerRegistered) {
      adPhotoContext.pageListeners.remove(pageListener);
      pageVisible = false;
    }
  }

  /**
   * Clicks before a widget ad and its downloader exist are ignored. Otherwise DownloadClickHandler
   * drives the download through appDownloader and calls back onAdClicked, which reports the
   * action.
   */
  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (loadedTemplate == null) {
      return;
    }
    if (appDownloader == null) {
      return;
    }
    DownloadClickHandler.handleClick(v.getContext(), loadedTemplate,
            new DownloadClickHandler.DownloadClickListener() {
              @Override
              public void onAdClicked() {
                reportAction();
              }
            }, appDownloader, true);
  }
}
