/*
 * Shows the content description in the bottom bar and, for ads, renders it together with a logo
 * bitmap. onBind takes the template from detailContext. For ads it posts logoUpdateTask to the
 * describe view, so the text is set later from the view's message queue. For non-ads it sets the
 * text directly, or hides the view when the text is empty. onUnbind removes any task still
 * pending, and taps do something only for ads.
 */
package com.kwad.sdk.contentalliance.detail.bottombar;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.DetailBasePresenter;
import com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage.AdWebFrontPage;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.view.AdBaseFrameLayout;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.utils.ViewBitmapUtils;
import com.kwad.sdk.widget.KsLogoView;

public class DescribePresenter extends DetailBasePresenter implements View.OnClickListener {
  public AdBaseFrameLayout rootContainer;
  public TextView describeView;

  public AdTemplate adTemplate;
  /**
   * Kept in a field because logoUpdateTask reads it when it runs, which is after onBind has
   * returned.
   */
  public String describeText;
  public AdDownloadHelper downloadHelper;

  /**
   * Builds a new KsLogoView for the current template on every call and renders it into a bitmap.
   */
  private Bitmap createLogoBitmap() {
    KsLogoView logoView = new KsLogoView(getContext(), true);
    logoView.bindAdTemplate(adTemplate);
    return ViewBitmapUtils.createBitmap(logoView);
  }

  private void reportDescribeTouch() {
    ClickReporter.reportClick(adTemplate, 25, rootContainer.getTouchCoords());
  }

  public Runnable logoUpdateTask = new Runnable() {
    @Override
    public void run() {
      // If building or setting the bitmap text throws, the plain description is shown instead, so
      // the ad still gets its text.
      try {
        ViewBitmapUtils.setTextWithBitmap(describeView, describeText, createLogoBitmap());
      } catch (Exception e) {
        Logger.printStackTrace(e);
        describeView.setText(describeText);
        describeView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(describeView, View.VISIBLE);
      }
    }
  };

  @Override
  public void onBind() {
    super.onBind();
    adTemplate = detailContext.adTemplate;
    downloadHelper = detailContext.downloadHelper;

    describeText = AdInfoHelper.getDescription(adTemplate);

    // For ads the view is made visible and clickable at once, even when describeText is empty. The
    // text itself arrives only when the posted task runs.
    if (AdInfoHelper.isAd(adTemplate)) {
      describeView.post(logoUpdateTask);
    } else {
      if (StringUtils.isEmpty(describeText)) {
        describeView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(describeView, View.GONE);
        // Returning here skips the click listener, so a hidden non-ad description has none set by
        // this bind.
        return;
      } else {
        describeView.setText(describeText);
      }
    }
    describeView.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility(describeView, View.VISIBLE);
    describeView.setOnClickListener(this);
  }

  @Override
  public void onInitViews() {
    super.onInitViews();
    rootContainer = (AdBaseFrameLayout) findViewById(R.id.ksad_root_container);
    describeView = (TextView) findViewById(R.id.ksad_bottom_content_describe);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    // Without this, a task posted by onBind could still run after unbind and write the previous
    // template's text.
    describeView.removeCallbacks(logoUpdateTask);
  }

  @Override
  @Instrumented
  public void onClick(View view) {
    VdsAgent.onClick(this, view);
    if (AdInfoHelper.isAd(adTemplate)) {
      // Only a result of 1 shows the web front page. onAdClicked reports click code 25 with the
      // root container's touch coordinates. Non-ad taps do nothing here.
      if (DownloadClickHandler.handleClick(describeView.getContext(), adTemplate, new DownloadClickHandler.DownloadClickListener() {
        @Override
        public void onAdClicked() {
          reportDescribeTouch();
        }
      }, downloadHelper, false) == 1) {
        ((AdWebFrontPage) findViewById(R.id.ksad_ad_web_front_page)).show();
      }
    }
  }
}
