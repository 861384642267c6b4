// Plain stand-in of the ad SDK's internal DetailBasePresenter, a content detail page's presenter: it
// finds its views in onInitViews() and reads the page's DetailContext.
package com.kwad.sdk.contentalliance.detail;

import com.kwad.sdk.mvp.Presenter;

public class DetailBasePresenter extends Presenter {

	public DetailContext detailContext;

	@Override
	public void onCreate() {
		super.onCreate();
		onInitViews();
	}

	@Override
	public void onBind() {
		super.onBind();
		detailContext = (DetailContext) getCallerContext();
	}

	public void onInitViews() {
	}
}
