// Plain stand-in of the ad SDK's shaded copy of Glide's GlideException.
package com.kwad.sdk.glide.load.engine;

public class GlideException extends Exception {

	/**
	 * Glide's GlideException is built from a message; this stub takes only a cause.
	 */
	public GlideException(Throwable cause) {
		super(cause);
	}
}
