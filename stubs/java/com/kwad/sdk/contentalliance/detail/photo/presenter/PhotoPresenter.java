// Plain stand-in of the ad SDK's internal PhotoPresenter: a presenter that makes its own view
// (createView, then bindViews) and is bound to the content page's DetailContext.
package com.kwad.sdk.contentalliance.detail.photo.presenter;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.contentalliance.detail.DetailContext;

public abstract class PhotoPresenter<V extends View> implements View.OnClickListener {

	public Context context;
	public V rootView;
	public DetailContext adPhotoContext;

	public final V create(Context context) {
		this.context = context;
		rootView = createView();
		bindViews();
		return rootView;
	}

	public final void bind(DetailContext adPhotoContext) {
		this.adPhotoContext = adPhotoContext;
		onBind();
	}

	public final void unbind() {
		onUnbind();
	}

	public abstract V createView();

	public void bindViews() {
	}

	public void onBind() {
	}

	public void onUnbind() {
	}
}
