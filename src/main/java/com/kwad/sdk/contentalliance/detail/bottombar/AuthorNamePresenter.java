/*
 * Fills the bottom author-name row of a detail page and decides what a tap on it opens.
 * onInitViews looks up the views and reads the author-entry switch once. onBind copies the
 * template and download helper from detailContext, sets the name and, for non-ads only, the play
 * count, then wires the container's click listener. onClick sends ad taps to the download click
 * handler. Other taps open the photo plugin on a video page or the author profile elsewhere.
 */
package com.kwad.sdk.contentalliance.detail.bottombar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeLauncher;
import com.kwad.sdk.contentalliance.profile.home.ProfileHomeParam;
import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.report.EventReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.PhotoInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.PhotoInfo;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.plugin.AdPluginService;
import com.kwad.sdk.plugin.PluginManager;
import com.kwad.sdk.utils.StringUtils;

public class AuthorNamePresenter extends DetailBasePresenter implements View.OnClickListener {
  /**
   * Read once in onInitViews from the config. When false, taps on non-ad content outside a video
   * page do nothing.
   */
  public boolean authorEntryEnabled;
  public AdBaseFrameLayout rootContainer;
  public TextView authorNameView;
  public TextView playTimesView;
  public LinearLayout authorNameContainer;
  /**
   * Copied from detailContext on each bind, so onClick and the report helpers depend on onBind
   * having run first.
   */
  public AdTemplate adTemplate;
  public AdDownloadHelper downloadHelper;

  private void reportAction(int i) {
    EventReporter.reportAction(adTemplate, i);
  }

  private void openAuthorProfile() {
    if (!authorEntryEnabled) {
      return;
    }
    PhotoInfo photoInfo = AdInfoHelper.getPhotoInfo(adTemplate);
    // Without an ad scene there is no entry scene to pass, so nothing is reported and the profile
    // is not opened.
    if (adTemplate.mAdScene != null) {
      reportAction(3);
      ProfileHomeParam param = new ProfileHomeParam();
      param.mEntryScene = adTemplate.mAdScene.entryScene;
      param.mAuthorId = PhotoInfoHelper.getAuthorId(photoInfo);
      param.mAuthorIcon = PhotoInfoHelper.getAuthorIcon(photoInfo);
      param.mAuthorName = PhotoInfoHelper.getAuthorName(photoInfo);
      param.mCurrentPhotoId = PhotoInfoHelper.getPhotoId(photoInfo);
      ProfileHomeLauncher.launch(getContext(), param);
      // Set on the shared template after the launch, so any other code holding the same template
      // object sees the flag.
      adTemplate.mIsNotNeedAvatarGuider = true;
    }
  }

  private void reportTouchCoords() {
    ClickReporter.reportClick(adTemplate, 24, rootContainer.getTouchCoords());
  }

  private void openPhotoPlugin() {
    // After onBind, detailContext.adTemplate and the adTemplate field refer to the same object.
    // All three conditions must hold before action code 9 is reported.
    if (detailContext.adTemplate.mAdScene == null || detailContext.pluginParam == null || !detailContext.isVideoPage) {
      return;
    }
    reportAction(9);
    AdPluginService service = PluginManager.getPlugin(AdPluginService.class);
    // The plugin may not be loaded. A null service makes the tap a no-op, but the action has
    // already been reported.
    if (service != null) {
      service.open(getContext(), adTemplate, detailContext.pluginParam);
    }
  }

  @Override
  public void onBind() {
    super.onBind();
    adTemplate = detailContext.adTemplate;
    downloadHelper = detailContext.downloadHelper;

    String authorName = AdInfoHelper.getUserName(adTemplate);
    // The default name is used only for ads. Example: an ad with an empty user name shows the
    // ksad_ad_default_username string, while non-ad content with an empty name has the view set to
    // GONE.
    if (StringUtils.isEmpty(authorName) && AdInfoHelper.isAd(adTemplate)) {
      authorName = getContext().getString(R.string.ksad_ad_default_username);
    }

    if (StringUtils.isEmpty(authorName)) {
      authorNameView.setVisibility(View.GONE);
      // Each visibility change is mirrored to VdsAgent so the GrowingIO instrumentation sees the
      // same state as the view.
      VdsAgent.onSetViewVisibility(authorNameView, View.GONE);
    } else {
      authorNameView.setText(authorName);
      authorNameView.setVisibility(View.VISIBLE);
      VdsAgent.onSetViewVisibility(authorNameView, View.VISIBLE);
    }

    // For ads the play-count view is not touched, so it keeps whatever visibility the layout or an
    // earlier bind gave it.
    if (!AdInfoHelper.isAd(adTemplate)) {
      String playTimesString = StringUtils.formatCount(AdInfoHelper.getPlayTimes(adTemplate));
      if (StringUtils.isEmpty(playTimesString)) {
        playTimesView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(playTimesView, View.GONE);
      } else {
        playTimesView.setText(playTimesString);
        playTimesView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(playTimesView, View.VISIBLE);
      }
    }

    // The listener is on the container, not the name view, and it is set even when the name is
    // hidden.
    authorNameContainer.setOnClickListener(this);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
    authorNameContainer = (LinearLayout) findViewById(R.id.ksad_bottom_author_name_container);
    authorNameView = (TextView) findViewById(R.id.ksad_bottom_author_name);
    playTimesView = (TextView) findViewById(R.id.ksad_bottom_play_times);
    authorEntryEnabled = AdConfigHelper.isAuthorEntryEnabled();
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    // The ad check comes first, so an ad on a video page goes to the download handler and never to
    // the plugin.
    if (AdInfoHelper.isAd(adTemplate)) {
      // Only a result of 1 shows the web front page found under ksad_ad_web_front_page.
      // onAdClicked reports click code 24 with the root container's last touch coordinates.
      if (DownloadClickHandler.handleClick(authorNameView.getContext(), adTemplate, new DownloadClickHandler.DownloadClickListener() {
        @Override
        public void onAdClicked() {
          reportTouchCoords();
        }
      }, downloadHelper, false) == 1) {
        ((AdWebFrontPage) findViewById(R.id.ksad_ad_web_front_page)).show();
      }
    } else if (detailContext.isVideoPage) {
      openPhotoPlugin();
    } else {
      openAuthorProfile();
    }
  }
}
