/*
 * ImageLoader is a small builder over a Glide request. The with, load and listener methods only
 * store values, and into reads model and loadListener at the moment it runs, so every setter call
 * has to come before into. When a listener is set, it is wrapped in Glide's RequestListener, so
 * callers see each Target as an ImageTarget instead of Glide's own type.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a picture (a file path, a content/file/resource Uri or a web address, as a string) into an
 * ImageView through Glide: ImageLoader.with(context).load(model).listener(l).into(view).
 */
public class ImageLoader {
    public final Context context;
    public String model;
    public LoadListener<Drawable> loadListener;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String model) {
        this.model = model;
        return this;
    }

    public ImageLoader listener(LoadListener<Drawable> listener) {
        this.loadListener = listener;
        return this;
    }

    public void into(ImageView view) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        // The listener is copied into a final local so the anonymous class can capture it. A later
        // listener() call on this loader does not change a request that has already started.
        final LoadListener<Drawable> listener = loadListener;
        if (listener != null) {
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Each callback wraps Glide's target in a new ImageTarget and passes the
                    // listener's boolean back to Glide. Returning true tells Glide the result is
                    // handled, so Glide leaves the view as it is.
                    return listener.onLoadFailed(e, model, new ImageTarget<>(target), isFirstResource);
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, new ImageTarget<>(target), dataSource, isFirstResource);
                }
            });
        }
        // With no listener, the request goes straight into the view with Glide's default handling
        // of success and failure.
        request.into(view);
    }
}
