/*
 * Shows the author name as a scrolling marquee in the bottom bar and ties its scrolling to
 * playback and page visibility. onInitViews styles the MarqueeView once and creates a single
 * MarqueeTask. onBind sets the text and registers a player listener and a page listener, which
 * onUnbind removes again. Playback start or resume re-posts the scroll task after 200 ms. Pause or
 * the page becoming invisible calls resetScroll. Ad taps go through the download click handler.
 */
package com.kwad.sdk.contentalliance.detail.bottombar;

import android.support.annotation.Nullable;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.listener.PageListener;
import com.kwad.sdk.contentalliance.listener.PageListenerAdapter;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.contentalliance.detail.photo.newui.MarqueeView;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.utils.StringUtils;

import java.lang.ref.WeakReference;

public class MarqueePresenter extends DetailBasePresenter implements View.OnClickListener {
  public AdTemplate adTemplate;
  /**
   * May be null, as the annotation says. It is passed unchanged to the download click handler.
   */
  @Nullable
  public AdDownloadHelper downloadHelper;

  public AdBaseFrameLayout rootContainer;
  public MarqueeView marqueeView;
  public MarqueeTask marqueeTask;
  /**
   * Saved at bind time so that onUnbind removes the listener from the same player it was added to.
   */
  public VideoPlayer videoPlayer;

  // Holds the view weakly so a pending post does not keep it alive.
  public static class MarqueeTask implements Runnable {
    public WeakReference<MarqueeView> viewRef;

    private MarqueeTask(MarqueeView marqueeView) {
      viewRef = new WeakReference<>(marqueeView);
    }

    @Override
    public void run() {
      MarqueeView marqueeView = viewRef.get();
      // A cleared reference means the view has been collected, so the run is skipped.
      if (marqueeView != null) {
        marqueeView.startScroll();
      }
    }
  }

  public VideoPlayerListener videoPlayerListener = new VideoPlayStateAdapter() {
    @Override
    public void onVideoPlayStart() {
      restartMarquee();
    }

    @Override
    public void onVideoPlayResume() {
      restartMarquee();
    }

    @Override
    public void onVideoPlayPause() {
      startMarquee();
    }
  };

  private void restartMarquee() {
    // marqueeTask exists only after onInitViews. Removing it before posting keeps at most one
    // pending run, and each call restarts the 200 ms wait. Example: start at 0 ms and resume at
    // 100 ms give a single startScroll at about 300 ms.
    if (marqueeTask != null) {
      marqueeView.removeCallbacks(marqueeTask);
      marqueeView.postDelayed(marqueeTask, 200);
    }
  }

  /**
   * Only calls resetScroll. It does not remove a pending marqueeTask, so a run posted just before
   * can still start the scroll.
   */
  private void startMarquee() {
    marqueeView.resetScroll();
  }

  private void reportTouchCoords() {
    ClickReporter.reportClick(adTemplate, 25, rootContainer.getTouchCoords());
  }

  @Override
  public void onBind() {
    super.onBind();
    adTemplate = detailContext.adTemplate;
    downloadHelper = detailContext.downloadHelper;

    String authorName = AdInfoHelper.getAuthorName(adTemplate);
    // The default author string is used only for ads. Non-ad content with no author name hides the
    // marquee and gets no click listener.
    if (StringUtils.isEmpty(authorName) && AdInfoHelper.isAd(adTemplate)) {
      authorName = getContext().getString(R.string.ksad_ad_default_author);
    }

    if (StringUtils.isEmpty(authorName)) {
      marqueeView.setVisibility(View.GONE);
      VdsAgent.onSetViewVisibility(marqueeView, View.GONE);
    } else {
      marqueeView.setContent(authorName);
      marqueeView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(marqueeView, View.VISIBLE);
      // Selection is set again on each bind, on top of the call in onInitViews.
      marqueeView.setSelected(true);
      marqueeView.setOnClickListener(this);
    }

    videoPlayer = detailContext.videoPlayer;
    // A context without a player gets no playback listener, so only the page listener affects the
    // marquee.
    if (videoPlayer != null) {
      videoPlayer.addListener(videoPlayerListener);
    }
    // Paired with the removal in onUnbind, so each bind should be followed by an unbind before the
    // next bind.
    detailContext.pageListeners.add(pageListener);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
    marqueeView = (MarqueeView) findViewById(R.id.ksad_bottom_marquee_tip);
    marqueeView.setSelected(true);
    marqueeView.setTextDistance(10);
    marqueeView.setTextColor(0xFFFEFFFE);
    marqueeView.setTextSpeed(3.0f);
    marqueeView.setTextSize(14.0f);
    marqueeView.setRepetType(2);
    marqueeView.setStartLocationDistance(0.0f);
    // A single task is reused for every post. That lets restartMarquee and onUnbind remove the
    // pending one by identity.
    marqueeTask = new MarqueeTask(marqueeView);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Cancels any scroll still waiting from restartMarquee before the listeners that could post
    // another one are removed.
    marqueeView.removeCallbacks(marqueeTask);
    if (videoPlayer != null) {
      videoPlayer.removeListener(videoPlayerListener);
    }
    detailContext.pageListeners.remove(pageListener);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    if (AdInfoHelper.isAd(adTemplate)) {
      // Only a result of 1 shows the web front page. onAdClicked reports click code 25 with the
      // root container's touch coordinates. Non-ad taps do nothing.
      if (DownloadClickHandler.handleClick(marqueeView.getContext(), adTemplate, new DownloadClickHandler.DownloadClickListener() {
        @Override
        public void onAdClicked() {
          reportTouchCoords();
        }
      }, downloadHelper, false) == 1) {
        ((AdWebFrontPage) findViewById(R.id.ksad_ad_web_front_page)).show();
      }
    }
  }

  public PageListener pageListener = new PageListenerAdapter() {
    @Override
    public void onPageInvisible() {
      startMarquee();
    }
  };
}
