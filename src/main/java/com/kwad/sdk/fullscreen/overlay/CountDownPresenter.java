/*
 * Shows the seconds left in the video: onBind sets the initial value from the ad info's countdown
 * and registers a progress listener, which replaces the text on every tick until onUnbind removes
 * it. countDownText must come from initViews before onBind writes it.
 */
package com.kwad.sdk.fullscreen.overlay;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdInfoUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.reward.RewardPresenter;

/**
 * 展示视频倒计时
 */
public class CountDownPresenter extends RewardPresenter {

	public TextView countDownText;

	public VideoPlayerListener timeListener = new VideoPlayStateAdapter() {
		@Override
		public void onVideoPlayProgress(long totalDuration, long currentPosition) {
			// Rounds the remaining milliseconds to the nearest second: total 15000 and position
			// 3400 give 11.6 + 0.5 = 12.1, truncated to 12.
			setCountDownText((int) ((totalDuration - currentPosition) / 1000f + 0.5f));
		}
	};

	@Override
	public void onBind() {
		super.onBind();
		AdInfo adInfo = AdInfoHelper.getAdInfo(pageContext.adTemplate);
		// Shows the configured countdown before the first progress tick arrives.
		countDownText.setText(String.valueOf(AdInfoUtils.getCountDownSeconds(adInfo)));
		countDownText.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(countDownText, View.VISIBLE);
		pageContext.playerListenerHub.addListener(timeListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		countDownText = (TextView) findView(R.id.ksad_video_count_down);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		pageContext.playerListenerHub.removeListener(timeListener);
	}

	private void setCountDownText(int seconds) {
		countDownText.setText(String.valueOf(seconds));
	}
}
