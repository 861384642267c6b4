/*
 * Reveals the end-page close button after playback completes, either at once or after delayMillis
 * with a 500 ms fade-in. A click notifies the page controller that the page closed and that close
 * was clicked, then finishes the host activity. Pending delayed shows are cancelled on unbind and
 * on destroy.
 */
package com.kwad.sdk.reward.endcard.button;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.listener.PresenterListener;

public class CloseButtonPresenter extends Presenter implements View.OnClickListener {

	public View closeButton;
	public boolean isDelayed;
	public Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Skipped while the page is closing, so a landing page that holds isClosing true also holds
	 * back the close button.
	 */
	public PresenterListener pageListener = new PresenterListener() {
		@Override
		public void onPlayCompleted() {
			if (callerContext.isClosing) {
				return;
			}
			// With delayMillis of 0, or with isDelayed false, the delay is ignored. As built by
			// EndPagePresenter, a 3 s delay gives 3000 ms and then the fade.
			if (delayMillis == 0 || !isDelayed) {
				showCloseButton();
				return;
			}

			// show the button later with a fade-in
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs only while the activity exists and is not finishing, so a late callback
					// leaves a closing activity's views alone.
					if (null != getActivity() && !getActivity().isFinishing()) {
						showCloseButton();
						closeButton.setAlpha(0);
						closeButton.animate().alpha(1).setDuration(500).start();
					}
				}
			}, delayMillis);
		}
	};
	public long delayMillis;

	public CloseButtonPresenter(long delayMillis) {
		this.delayMillis = delayMillis;
	}


	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public CloseButtonPresenter setDelayed(boolean isDelayed) {
		this.isDelayed = isDelayed;
		return this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		closeButton = findViewById(R.id.ksad_end_close_btn);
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
		// Drops any pending delayed show so it cannot fire after unbinding.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private void showCloseButton() {
		closeButton.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(closeButton, View.VISIBLE);
		closeButton.setOnClickListener(this);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// The close and click notifications go out before the activity is finished.
		if (view == closeButton) {
			closeEndPage();
			reportCloseClick();
			finishActivity();
		}
	}

	private void finishActivity() {
		Activity activity = callerContext.activity;
		if (activity != null) {
			activity.finish();
		}
	}

	private void reportCloseClick() {
		callerContext.pageController.onCloseClicked(false);
	}

	private void closeEndPage() {
		callerContext.pageController.onPageClosed();
	}

}
