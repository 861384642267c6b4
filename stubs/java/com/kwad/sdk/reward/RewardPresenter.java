// Plain stand-in of the ad SDK's internal RewardPresenter, the full-screen video page's presenter: it
// finds its views in initViews() and reads the page's context as pageContext.
package com.kwad.sdk.reward;

import android.view.View;

public class RewardPresenter extends Presenter {

	public RewardCallerContext pageContext;

	@Override
	public void onCreate() {
		super.onCreate();
		initViews();
	}

	@Override
	public void onBind() {
		super.onBind();
		pageContext = callerContext;
	}

	public void initViews() {
	}

	public View findView(int id) {
		return findViewById(id);
	}
}
