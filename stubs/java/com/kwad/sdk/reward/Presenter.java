// Plain stand-in of the ad SDK's internal reward-page Presenter: an mvp presenter whose caller
// context is the page's RewardCallerContext.
package com.kwad.sdk.reward;

import android.app.Activity;

public class Presenter extends com.kwad.sdk.mvp.Presenter {

	public RewardCallerContext callerContext;

	@Override
	public void onBind() {
		super.onBind();
		callerContext = (RewardCallerContext) getCallerContext();
	}

	public Activity getActivity() {
		return callerContext.activity;
	}
}
