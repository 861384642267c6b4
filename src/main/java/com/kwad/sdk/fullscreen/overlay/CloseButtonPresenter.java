/*
 * Reveals a close control with a fade-in and, when it is tapped, reports the close, stops playback
 * and moves to the end page. initViews decides which view is the close control: the text tip when
 * the config supplies close text, otherwise the skip icon, hiding the other. onBind registers two
 * triggers, a progress listener that fires once the position reaches the configured close show
 * time and a page listener that fires on any play state change. Both call showCloseView, which
 * acts once per visible period; onUnbind removes both triggers.
 */
package com.kwad.sdk.fullscreen.overlay;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.core.config.AdConfigHelper;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.PlayStateListener;

/**
 * 关闭按钮
 */
public class CloseButtonPresenter extends RewardPresenter implements View.OnClickListener {

	/**
	 * 调起文本按钮
	 */
	public TextView callButton;
	/**
	 * 跳过button view
	 */
	public ImageView skipIcon;
	/**
	 * 顶栏的关闭文案
	 */
	public TextView closeTip;

	public AdTemplate adTemplate;

	/**
	 * Stays null until initViews assigns it; showCloseView dereferences it.
	 */
	public View closeView = null;

	public PlayStateListener playStateListener = new PlayStateListener() {
		@Override
		public void onPlayStateChanged(long totalDuration, long currentPosition, int playState) {
			// Any play state change reveals the control at once, whatever the current position.
			showCloseView();
		}
	};

	public VideoPlayerListener progressListener = new VideoPlayStateAdapter() {
		@Override
		public void onVideoPlayProgress(long totalDuration, long currentPosition) {
			if (currentPosition >= AdConfigHelper.getCloseShowTime()) {
				showCloseView();
			}
		}
	};

	@Override
	public void onBind() {
		super.onBind();

		adTemplate = pageContext.adTemplate;
		pageContext.playerListenerHub.addListener(progressListener);
		pageContext.pageListeners.add(playStateListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		callButton = (TextView) findView(R.id.ksad_detail_call_btn);
		skipIcon = (ImageView) findView(R.id.ksad_skip_icon);
		closeTip = (TextView) findView(R.id.ksad_top_toolbar_close_tip);
		// A non-empty configured close text makes the text tip the close control.
		if (!TextUtils.isEmpty(AdConfigHelper.getCloseText())) {
			closeTip.setText(AdConfigHelper.getCloseText());
			skipIcon.setVisibility(View.GONE);
			closeView = closeTip;
		} else {
			// Close style 0 selects the page-close drawable; any other value selects the skip
			// drawable.
			skipIcon.setImageResource(AdConfigHelper.getCloseStyle() == 0 ? R.drawable.ksad_page_close : R.drawable.ksad_video_skip_icon);
			closeTip.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(closeTip, View.GONE);
			closeView = skipIcon;
		}
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		pageContext.playerListenerHub.removeListener(progressListener);
		pageContext.pageListeners.remove(playStateListener);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// Only the chosen close control leads to the close flow.
		if (v == closeView) {
			reportClose();
		}
	}

	/**
	 * Reports first, then notifies the controller, stops playback, and finally shows the end page.
	 */
	private void reportClose() {
		ClickReporter.reportClose(adTemplate, pageContext.reportSource);
		pageContext.pageController.onCloseClick();
		pageContext.playerListenerHub.stopPlayback();
		pageContext.showEndPage();
	}

	private void showCloseView() {
		if (closeView.getVisibility() == View.VISIBLE) {
			return;
		}

		// Alpha is zeroed before the view becomes visible so it does not appear at full opacity
		// before the fade starts.
		closeView.setAlpha(0);
		closeView.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(closeView, View.VISIBLE);

		// Fades alpha from 0 to 1 over the animator's default duration.
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (float) animation.getAnimatedValue();
				closeView.setAlpha(alpha);
			}
		});
		animator.start();

		// Taps are handled only after the control has been revealed.
		closeView.setOnClickListener(this);
	}
}
