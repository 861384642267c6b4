/*
 * Shows a text call button once video playback reaches a minimum position taken from the ad
 * template, and turns taps on it into a download-click flow followed by a click report. onBind
 * reads the minimum position and call text from the page context's template and registers a
 * progress listener only when that text is non-empty. Each progress tick may call showCallButton,
 * which uses the callButton found in initViews, reveals it once, reports the show and attaches the
 * click handler. onUnbind removes the listener under the same condition it was added.
 */
package com.kwad.sdk.fullscreen.overlay;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.RewardPresenter;

/**
 * 调起按钮，视频播放到指定时长后展示
 */
public class CallButtonPresenter extends RewardPresenter implements View.OnClickListener {
	/**
	 * 调起文本按钮
	 */
	public TextView callButton;

	public ImageView skipIcon;

	public AdTemplate adTemplate;

	/**
	 * 调起按钮出现时间：需要播放到此时间开始
	 */
	public long minDuration;

	public String callText;

	public AdDownloadHelper downloadHandler;

	public VideoPlayerListener progressListener = new VideoPlayStateAdapter() {
		@Override
		public void onVideoPlayProgress(long totalDuration, long currentPosition) {
			// Compared in the player's position units, e.g. with minDuration 5000 the first tick
			// at 5000 or later reveals the button, and later ticks return early in showCallButton.
			if (currentPosition >= minDuration) {
				showCallButton();
			}
		}
	};

	@Override
	public void onBind() {
		super.onBind();

		adTemplate = pageContext.adTemplate;
		minDuration = AdTemplateHelper.getMinDuration(adTemplate);
		callText = AdTemplateHelper.getCallText(adTemplate);

		// With no call text the progress listener is never added, so the button is never shown.
		if (TextUtils.isEmpty(callText)) {
			return;
		}

		downloadHandler = pageContext.downloadHelper;
		pageContext.playerListenerHub.addListener(progressListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		callButton = (TextView) findView(R.id.ksad_detail_call_btn);
		skipIcon = (ImageView) findView(R.id.ksad_skip_icon);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		// Mirrors the onBind check so removal only runs when the listener was registered.
		if (TextUtils.isEmpty(callText)) {
			return;
		}
		pageContext.playerListenerHub.removeListener(progressListener);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == callButton) {
			// The click report is sent from the onDownloadStarted callback rather than directly on
			// the tap.
			DownloadClickHandler.handleClick(v.getContext(), adTemplate, new DownloadClickHandler.DownloadClickListener() {
				@Override
				public void onDownloadStarted() {
					reportCallClick();
				}
			}, downloadHandler, false);
		}
	}

	private void reportCallClick() {
		// Sends the report with the last touch coordinates and report source, then tells the page
		// controller about the call click.
		ClickReporter.reportClick(adTemplate, 40, pageContext.touchCoordsProvider.getTouchCoords(), pageContext.reportSource);
		pageContext.pageController.onCallClick();
	}

	private void reportCallShown() {
		ClickReporter.reportShow(adTemplate, 18, pageContext.reportSource);
	}

	private void showCallButton() {
		// The visibility guard makes repeated progress ticks cheap and keeps the show report to
		// once per visible period.
		if (callButton.getVisibility() == View.VISIBLE) {
			return;
		}

		// Re-reads the text from the template instead of the field set in onBind.
		String callText = AdTemplateHelper.getCallText(adTemplate);
		if (TextUtils.isEmpty(callText)) {
			return;
		}

		callButton.setText(callText);
		callButton.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(callButton, View.VISIBLE);
		// The click listener is attached only when the button is revealed.
		callButton.setOnClickListener(this);

		reportCallShown();
	}
}
