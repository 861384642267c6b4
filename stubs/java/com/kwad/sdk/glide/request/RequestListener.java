// Plain stand-in of the ad SDK's shaded copy of Glide's RequestListener.
package com.kwad.sdk.glide.request;

import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.target.Target;

public interface RequestListener<R> {
	boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);

	boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
			boolean isFirstResource);
}
