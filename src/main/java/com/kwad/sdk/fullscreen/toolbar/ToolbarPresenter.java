/*
 * Manages one page's two top toolbars. onBind shows the detail toolbar and registers two
 * listeners: a video listener that asks the page context for the end page when playback ends, and
 * a page-hide listener that swaps to the end toolbar. onUnbind removes both listeners.
 */
package com.kwad.sdk.fullscreen.toolbar;

import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayStateAdapter;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayerListener;
import com.kwad.sdk.reward.RewardPresenter;
import com.kwad.sdk.reward.listener.PageHideListener;

/**
 * 当前页面共用一套 Toolbar，通过显隐区分详情页和尾页
 */
public class ToolbarPresenter extends RewardPresenter {

	/**
	 * 详情视图顶栏
	 */
	public ViewGroup detailToolbar;

	/**
	 * 尾页顶栏
	 */
	public ViewGroup endToolbar;

	public PageHideListener hideListener = new PageHideListener() {
		@Override
		public void onPageHide() {
			switchToolbars();
		}
	};

	public VideoPlayerListener videoListener = new VideoPlayStateAdapter() {
		@Override
		public void onVideoPlayEnd() {
			super.onVideoPlayEnd();
			// Only requests the end page; the toolbar swap happens in hideListener, not here.
			pageContext.showEndPage();
		}
	};

	@Override
	public void onBind() {
		super.onBind();

		// 默认显示详情页顶栏
		detailToolbar.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(detailToolbar, View.VISIBLE);

		pageContext.addPageListener(hideListener);
		pageContext.playerListenerHub.addListener(videoListener);
	}

	@Override
	public void initViews() {
		super.initViews();
		detailToolbar = (ViewGroup) findView(R.id.ksad_play_detail_top_toolbar);
		endToolbar = (ViewGroup) findView(R.id.ksad_play_end_top_toolbar);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		pageContext.removePageListener(hideListener);
		pageContext.playerListenerHub.removeListener(videoListener);
	}

	private void switchToolbars() {
		// The swap is one-way; nothing in this presenter shows the detail toolbar again after it
		// runs.
		detailToolbar.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(detailToolbar, View.GONE);
		endToolbar.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(endToolbar, View.VISIBLE);
	}
}
