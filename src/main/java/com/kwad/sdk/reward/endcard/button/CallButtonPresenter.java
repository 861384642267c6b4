/*
 * Shows one of two call buttons once playback completes, then routes its clicks through the shared
 * download click handler. onBind caches the page controller, template and download helper from
 * callerContext and registers for playback events. The playback callback fills and shows the
 * button unless the page is closing. A click reports the event and then notifies the page
 * controller.
 */
package com.kwad.sdk.reward.endcard.button;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwad.sdk.R;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadClickHandler;
import com.kwad.sdk.core.report.ClickReporter;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.reward.Presenter;
import com.kwad.sdk.reward.listener.PageController;
import com.kwad.sdk.reward.listener.PresenterListener;

public class CallButtonPresenter extends Presenter implements View.OnClickListener {

	public TextView leftCallButton;
	public TextView rightCallButton;

	@NonNull
	public PageController adBaseInfo;
	@NonNull
	public AdTemplate adTemplate;
	@Nullable
	public AdDownloadHelper downloadListener;

	/**
	 * Skips work while callerContext.isClosing is set, which LandingPagePresenter sets when it
	 * binds a landing page.
	 */
	public PresenterListener callerListener = new PresenterListener() {
		@Override
		public void onPlayCompleted() {
			if (callerContext.isClosing) {
				return;
			}
			bindCallButtonText();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		leftCallButton = (TextView) findViewById(R.id.ksad_end_left_call_btn);
		rightCallButton = (TextView) findViewById(R.id.ksad_end_right_call_btn);
	}

	@Override
	public void onBind() {
		super.onBind();
		// These cached fields must be set before any playback callback, because bindCallButtonText
		// and the click path read them.
		adBaseInfo = callerContext.pageController;
		adTemplate = callerContext.adTemplate;
		downloadListener = callerContext.downloadHelper;
		callerContext.addListener(callerListener);
	}

	@Override
	public void onUnbind() {
		super.onUnbind();
		callerContext.removeListener(callerListener);
	}

	/**
	 * Empty call text leaves both buttons untouched and sends no show report.
	 */
	private void bindCallButtonText() {
		String callBtnText = AdTemplateHelper.getCallButtonText(adTemplate);
		if (TextUtils.isEmpty(callBtnText)) {
			return;
		}
		// Orientation 1, or a call that is both supported and allowed, selects the left button;
		// anything else selects the right one. Exactly one button ends up visible and clickable.
		if (callerContext.orientation == 1 ||
				(callerContext.isCallSupported && callerContext.isCallAllowed)) {
			rightCallButton.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(rightCallButton, View.GONE);
			leftCallButton.setText(callBtnText);
			leftCallButton.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(leftCallButton, View.VISIBLE);
			leftCallButton.setOnClickListener(this);
		} else {
			leftCallButton.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(leftCallButton, View.GONE);
			rightCallButton.setText(callBtnText);
			rightCallButton.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(rightCallButton, View.VISIBLE);
			rightCallButton.setOnClickListener(this);
		}
		// The show report is sent on each completed playback whose call text is not empty.
		reportCallButtonShow();
	}

	private void reportCallButtonShow() {
		ClickReporter.reportShow(adTemplate, 17, callerContext.reportSource);
	}

	/**
	 * The touch coordinates are read when the click is reported, not when the button was shown.
	 */
	private void reportCallButtonClick() {
		ClickReporter.reportClick(
				adTemplate,
				39,
				callerContext.touchCoordsProvider.getTouchCoords(),
				callerContext.reportSource);
	}

	private void handleDownloadClick() {
		adBaseInfo.onAdClicked();
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// The report and the page-controller notification run only if the download click handler
		// calls back onAdClicked.
		if (view == leftCallButton || view == rightCallButton) {
			DownloadClickHandler.handleClick(
					view.getContext(),
					adTemplate,
					new DownloadClickHandler.DownloadClickListener() {
						@Override
						public void onAdClicked() {
							reportCallButtonClick();
							handleDownloadClick();
						}
					},
					downloadListener,
					false);
		}
	}
}
