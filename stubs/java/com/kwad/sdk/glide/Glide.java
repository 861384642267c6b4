// Plain stand-in of the ad SDK's shaded copy of Glide: with(ctx).load(url).c(placeholder)
// .a(listener).b(listener).into(view) hands the load to the served Glide and its outcome to both
// listeners.
package com.kwad.sdk.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class Glide {

	public static class Request {
		private final Context context;
		private final String url;
		private final List<RequestListener<Drawable>> listeners = new ArrayList<>();
		private Drawable placeholder;

		Request(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		/** The placeholder. */
		public Request c(Drawable drawable) {
			placeholder = drawable;
			return this;
		}

		public Request a(RequestListener<Drawable> listener) {
			listeners.add(listener);
			return this;
		}

		public Request b(RequestListener<Drawable> listener) {
			listeners.add(listener);
			return this;
		}

		public void into(ImageView imageView) {
			com.bumptech.glide.Glide.with(context).load(url).placeholder(placeholder)
					.listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
						@Override
						public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
								com.bumptech.glide.request.target.Target<Drawable> target, boolean first) {
							boolean handled = false;
							for (RequestListener<Drawable> l : listeners) {
								// Each listener gets null as its target, here and in
								// onResourceReady below, unlike Glide, which hands its listeners
								// the Target that the image is loaded into.
								handled |= l.onLoadFailed(new GlideException(e), model, null, first);
							}
							return handled;
						}

						@Override
						public boolean onResourceReady(Drawable resource, Object model,
								com.bumptech.glide.request.target.Target<Drawable> target,
								com.bumptech.glide.load.DataSource source, boolean first) {
							boolean handled = false;
							for (RequestListener<Drawable> l : listeners) {
								handled |= l.onResourceReady(resource, model, null, DataSource.valueOf(source.name()), first);
							}
							return handled;
						}
					}).into(imageView);
		}
	}

	public static class Requests {
		private final Context context;

		Requests(Context context) {
			this.context = context;
		}

		public Request load(String url) {
			return new Request(context, url);
		}
	}

	public static Requests with(Context context) {
		return new Requests(context);
	}
}
