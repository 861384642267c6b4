// Plain stand-in of the ad SDK's internal PageListenerAdapter: a PageListener that does nothing.
package com.kwad.sdk.contentalliance.listener;

public class PageListenerAdapter implements PageListener {

	@Override
	public void onPageVisible() {
	}

	@Override
	public void onPageInvisible() {
	}
}
