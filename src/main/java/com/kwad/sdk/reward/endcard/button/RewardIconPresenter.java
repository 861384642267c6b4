/*
 * Shows either a static reward icon or an animated one on the left or right after playback
 * completes, depending on whether a call is allowed and on orientation. Animated icons are loaded
 * from the template's icon URL through the image loader. The loader decodes the stream into a
 * frame sequence where it can, and otherwise falls back to a bitmap. Any of the three icons, when
 * clicked, goes through the download click handler, which reports the click and notifies the page
 * controller. Animations are stopped on unbind.
 */
package com.kwad.sdk.reward.endcard.button;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;
import com.kwad.sdk.core.imageloader.utils.IoUtils;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.glide.framesequence.FrameSequence;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.listener.PresenterListener;
import com.kwad.sdk.utils.StringUtils;
import com.kwad.sdk.widget.AnimatedImageView;

import java.io.InputStream;

public class RewardIconPresenter extends Presenter implements View.OnClickListener {

	public ViewGroup rewardIconLayout;
	public ImageView rewardIcon;
	public AnimatedImageView leftNewIcon;
	public AnimatedImageView rightNewIcon;

	public PresenterListener pageListener = new PresenterListener() {
		@Override
		public void onPlayCompleted() {
			if (callerContext.isClosing) {
				return;
			}
			updateRewardIconVisibility();
		}
	};

	/**
	 * Uses the bundled drawable when the URL is empty or frame sequences are unavailable.
	 */
	private void loadRewardIcon(final AnimatedImageView imageView, final String url) {

		if (StringUtils.isEmpty(url) || !FrameSequence.isEnable()) {
			imageView.setImageResource(R.drawable.ksad_reward_icon_end);
			return;
		}
		// The tag is set only after a frame sequence starts playing, so only an animated icon
		// already showing this URL skips the reload. A bitmap result is fetched again on the next
		// call.
		if (url.equals(imageView.getTag())) {
			return;
		}

		KSImageLoader.loadImage(
				url,
				callerContext.adTemplate,
				KSImageLoader.IMGOPTION_ENTRY,
				new SimpleImageLoadingListener() {
					@Override
					public boolean onDecode(String imageUri, InputStream is, DecodedResult decodedResult) {
						boolean isGif = false;
						try {
							FrameSequence frameSequence = FrameSequence.decodeStream(is);
							IoUtils.closeSilently(is);
							isGif = frameSequence != null;
							decodedResult.mFrameSequence = frameSequence;
						} catch (Throwable throwable) {
							Logger.printStackTrace(throwable);
						}
						return isGif;
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, DecodedResult decodedResult) {
						// Results for any other URL are ignored, so a late load cannot overwrite
						// the icon.
						if (url.equals(imageUri)) {
							FrameSequence frameSequence = decodedResult.mFrameSequence;
							if (frameSequence != null) {
								imageView.setWebpStream(frameSequence);
								imageView.setTag(imageUri);
								imageView.startPlay();
							} else {
								Bitmap bitmap = decodedResult.mBitmap;
								// A recycled bitmap is skipped, since drawing it would fail.
								if (bitmap != null && !bitmap.isRecycled()) {
									imageView.setImageBitmap(decodedResult.mBitmap);
								}
							}
						}
					}
				});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		rewardIconLayout = (ViewGroup) findViewById(R.id.ksad_end_reward_icon_layout);
		rewardIcon = (ImageView) findViewById(R.id.ksad_end_reward_icon);
		leftNewIcon = (AnimatedImageView) findViewById(R.id.ksad_end_reward_icon_new_left);
		rightNewIcon = (AnimatedImageView) findViewById(R.id.ksad_end_reward_icon_new_right);
	}

	@Override
	public void onBind() {
		super.onBind();
		callerContext.addListener(pageListener);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		callerContext.removeListener(pageListener);
		leftNewIcon.stopPlay();
		rightNewIcon.stopPlay();
	}

	/**
	 * Each view is null-checked because a layout may omit some of these IDs.
	 */
	private void updateRewardIconVisibility() {
		// When a call is allowed, the static icon is hidden. Orientation 1 shows the left animated
		// icon with the layout visible; any other orientation shows the right one with the layout
		// hidden.
		if (callerContext.isCallAllowed) {
			if (rewardIcon != null) {
				rewardIcon.setVisibility(View.GONE);
			}
			String iconUrl = AdTemplateHelper.getRewardIconUrl(callerContext.adTemplate);
			if (callerContext.orientation != 1) {
				if (rightNewIcon != null) {
					loadRewardIcon(rightNewIcon, iconUrl);
					rightNewIcon.setVisibility(View.VISIBLE);
					rightNewIcon.setOnClickListener(this);
				}
				if (rewardIconLayout != null) {
					rewardIconLayout.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(rewardIconLayout, View.GONE);
				}
			} else {
				if (leftNewIcon != null) {
					loadRewardIcon(leftNewIcon, iconUrl);
					leftNewIcon.setVisibility(View.VISIBLE);
					leftNewIcon.setOnClickListener(this);
				}
				if (rewardIconLayout != null) {
					rewardIconLayout.setVisibility(View.VISIBLE);
					VdsAgent.onSetViewVisibility(rewardIconLayout, View.VISIBLE);
				}
			}
		} else {
			// When no call is allowed, both animated icons are hidden and the static icon becomes
			// the clickable one.
			if (leftNewIcon != null) {
				leftNewIcon.setVisibility(View.GONE);
			}
			if (rightNewIcon != null) {
				rightNewIcon.setVisibility(View.GONE);
			}
			if (rewardIcon != null) {
				rewardIcon.setVisibility(View.VISIBLE);
				rewardIcon.setOnClickListener(this);
			}
			if (rewardIconLayout != null) {
				rewardIconLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(rewardIconLayout, View.VISIBLE);
			}
		}
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (view == rewardIcon || view == leftNewIcon || view == rightNewIcon) {
			DownloadClickHandler.handleClick(
					view.getContext(),
					callerContext.adTemplate,
					new DownloadClickHandler.DownloadClickListener() {
						@Override
						public void onAdClicked() {
							reportRewardIconClick();
						}
					},
					callerContext.downloadHelper,
					false);
		}
	}

	/**
	 * Sends the click report before notifying the page controller.
	 */
	private void reportRewardIconClick() {
		ClickReporter.reportClick(
				callerContext.adTemplate,
				41,
				callerContext.touchCoordsProvider.getTouchCoords(),
				callerContext.reportSource);
		callerContext.pageController.onAdClicked();
	}
}
