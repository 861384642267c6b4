// Plain stand-in of the ad SDK's internal mvp Presenter: a tree of presenters that the SDK creates on
// a page's root view, binds to the page's context, unbinds and destroys, parents before children.
package com.kwad.sdk.mvp;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Presenter {

	private final List<Presenter> children = new ArrayList<>();
	private View rootView;
	private Object callerContext;

	public void addPresenter(Presenter presenter) {
		children.add(presenter);
	}

	public final void create(View rootView) {
		this.rootView = rootView;
		onCreate();
		for (Presenter child : children) {
			child.create(rootView);
		}
	}

	public final void bind(Object callerContext) {
		this.callerContext = callerContext;
		onBind();
		for (Presenter child : children) {
			child.bind(callerContext);
		}
	}

	public final void unbind() {
		for (Presenter child : children) {
			child.unbind();
		}
		onUnbind();
	}

	public final void destroy() {
		for (Presenter child : children) {
			child.destroy();
		}
		onDestroy();
	}

	public void onCreate() {
	}

	public void onBind() {
	}

	public void onUnbind() {
	}

	public void onDestroy() {
	}

	public Object getCallerContext() {
		return callerContext;
	}

	public Context getContext() {
		return rootView == null ? null : rootView.getContext();
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}
}
