/*
 * After playback completes, shows one of four tail frames unless the shared web card is ready. The
 * frame is chosen by screen orientation and by the ad material's shape. Fields are cached from
 * callerContext on bind. The playback callback records whether a tail frame was used and shows it.
 * On unbind, all frames are destroyed and hidden if one was used. A click in a frame sends a click
 * report and notifies the page controller.
 */
package com.kwad.sdk.reward.endcard.tailframe;

import android.support.annotation.Nullable;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.R;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.AdInfoUtils;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.page.WebCardView;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.listener.PresenterListener;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFrameLandscapeVertical;
import com.kwad.sdk.reward.widget.tailframe.TailFrameListener;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitHorizontal;
import com.kwad.sdk.reward.widget.tailframe.TailFramePortraitVertical;

public class TailFramePresenter extends Presenter {

	@Nullable
	public WebCardView webCardView;
	public AdInfo adInfo;
	public AdTemplate adTemplate;
	/**
	 * True only when the last playback completion chose a tail frame over the web card; unbind
	 * uses it to decide whether to tear the frames down.
	 */
	public boolean isClosedAfterDelay;

	public TailFramePortraitVertical portraitVerticalFrame;
	public TailFramePortraitHorizontal portraitHorizontalFrame;
	public TailFrameLandscapeVertical landscapeVerticalFrame;
	public TailFrameLandscapeHorizontal landscapeHorizontalFrame;

	public PresenterListener visibilityListener = new PresenterListener() {
		@Override
		public void onPlayCompleted() {
			if (callerContext.isClosing || callerContext.isFinished) {
				return;
			}
			// A ready web card takes precedence, so no tail frame is shown and unbind later leaves
			// the frames untouched.
			if (webCardView != null && webCardView.isReady()) {
				isClosedAfterDelay = false;
			} else {
				isClosedAfterDelay = true;
				showTailFrame();
			}
		}
	};

	/**
	 * All four frames are destroyed and hidden, not only the one shown, so nothing depends on
	 * which one was chosen.
	 */
	private void hideAllTailFrames() {
		if (isClosedAfterDelay) {
			portraitVerticalFrame.destroy();
			portraitVerticalFrame.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(portraitVerticalFrame, View.GONE);
			portraitHorizontalFrame.destroy();
			portraitHorizontalFrame.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(portraitHorizontalFrame, View.GONE);
			landscapeVerticalFrame.destroy();
			landscapeVerticalFrame.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(landscapeVerticalFrame, View.GONE);
			landscapeHorizontalFrame.destroy();
			landscapeHorizontalFrame.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(landscapeHorizontalFrame, View.GONE);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		portraitVerticalFrame = (TailFramePortraitVertical) findViewById(R.id.ksad_video_portrait_vertical);
		portraitHorizontalFrame = (TailFramePortraitHorizontal) findViewById(R.id.ksad_video_portrait_horizontal);
		landscapeVerticalFrame = (TailFrameLandscapeVertical) findViewById(R.id.ksad_video_landscape_vertical);
		landscapeHorizontalFrame = (TailFrameLandscapeHorizontal) findViewById(R.id.ksad_video_landscape_horizontal);
	}

	@Override
	public void onBind() {
		super.onBind();
		adTemplate = callerContext.adTemplate;
		adInfo = AdInfoHelper.getAdInfo(adTemplate);
		webCardView = callerContext.webCardView;
		callerContext.addListener(visibilityListener);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		// The frames are torn down before the listener is removed, while the flag still reflects
		// the last playback.
		hideAllTailFrames();
		callerContext.removeListener(visibilityListener);
	}

	private void showTailFrame() {
		// Orientation 0 selects the portrait frames and any other value the landscape frames;
		// isPortrait then picks the vertical or horizontal variant.
		if (callerContext.orientation == 0) {
			if (isPortrait()) {
				showPortraitVerticalFrame();
			} else {
				showPortraitHorizontalFrame();
			}
		} else {
			if (isPortrait()) {
				showLandscapeVerticalFrame();
			} else {
				showLandscapeHorizontalFrame();
			}
		}
	}

	private boolean isPortrait() {
		final AdInfo.AdMaterialInfo.MaterialFeature material = AdInfoUtils.getMaterialFeature(adInfo);
		// For example, material 720 wide by 1280 high gives true and a vertical frame. A square
		// material gives false and a horizontal frame.
		return material.height > material.width;
	}

	private void showPortraitVerticalFrame() {
		portraitVerticalFrame.bind(adTemplate, callerContext.reportSource, new TailFrameListener() {
			@Override
			public void onClick() {
				reportTailFrameClick();
			}
		});
		portraitVerticalFrame.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(portraitVerticalFrame, View.VISIBLE);
	}

	private void showPortraitHorizontalFrame() {
		portraitHorizontalFrame.bind(adTemplate, callerContext.reportSource, new TailFrameListener() {
			@Override
			public void onClick() {
				reportTailFrameClick();
			}
		});
		portraitHorizontalFrame.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(portraitHorizontalFrame, View.VISIBLE);
	}

	private void showLandscapeVerticalFrame() {
		landscapeVerticalFrame.bind(adTemplate, callerContext.reportSource, new TailFrameListener() {
			@Override
			public void onClick() {
				reportTailFrameClick();
			}
		});
		landscapeVerticalFrame.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(landscapeVerticalFrame, View.VISIBLE);
	}

	private void showLandscapeHorizontalFrame() {
		landscapeHorizontalFrame.bind(adTemplate, callerContext.reportSource, new TailFrameListener() {
			@Override
			public void onClick() {
				reportTailFrameClick();
			}
		});
		landscapeHorizontalFrame.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(landscapeHorizontalFrame, View.VISIBLE);
	}

	/**
	 * Reports the click before notifying the page controller, using the touch coordinates at click
	 * time.
	 */
	private void reportTailFrameClick() {
		ClickReporter.reportClick(
				adTemplate,
				2,
				callerContext.touchCoordsProvider.getTouchCoords(),
				callerContext.reportSource);
		callerContext.pageController.onAdClicked();
	}
}
