// Plain stand-in of the ad SDK's internal listener of an ad's app download.
package com.kwad.sdk.core.download.helper;

public abstract class AdDownloadListener {

	public void onIdle() {
	}

	public void onPaused(int progress) {
	}

	public void onDownloadStarted() {
	}

	public void onProgressUpdate(int progress) {
	}

	public void onDownloadFailed() {
	}

	public void onDownloadFinished() {
	}

	public void onInstalled() {
	}
}
