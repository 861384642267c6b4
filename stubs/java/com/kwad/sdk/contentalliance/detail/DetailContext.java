// Plain stand-in of the ad SDK's internal context of a content detail page (never named by its
// callers), filled by the hosting page: the item shown, its player and the page's listeners.
package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;
import com.kwad.sdk.contentalliance.listener.PageListener;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public class DetailContext {

	public AdTemplate adTemplate;
	public AdDownloadHelper downloadHelper;
	public boolean isVideoPage;
	public Object pluginParam;
	public VideoPlayer videoPlayer;
	public final List<PageListener> pageListeners = new ArrayList<>();

	public void setPageVisible(boolean visible) {
		for (PageListener l : new ArrayList<>(pageListeners)) {
			if (visible) {
				l.onPageVisible();
			} else {
				l.onPageInvisible();
			}
		}
	}
}
