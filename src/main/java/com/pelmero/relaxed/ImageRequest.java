/*
 * Loads an image on a background executor by running a queue of request tasks in order, and
 * delivers the result to a listener and optionally to an ImageView. The builder collects options,
 * and its terminal calls listener() or target() construct an ImageRequest and start it at once.
 * The constructor fills in defaults, tags the target view with the url and seeds the queue with
 * one DefaultRequestTask. start() drains the queue on a worker thread, and tasks may add more
 * through enqueue(). MainThreadCallback wraps the caller's listener: it sets the bitmap on the
 * view when the view's tag still matches, and posts listener calls to the main thread when
 * threadMode is n.MAIN.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bytedance.sdk.component.d.n;
import com.bytedance.sdk.component.d.p;

import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public class ImageRequest implements RequestHandle {
    public String cacheKey;
    public ImageListener getTargetViewRef;
    public WeakReference<ImageView> getTransformer;
    public Placeholder placeholder;
    public ImageView.ScaleType scaleType;
    public Bitmap.Config getMainHandler;
    public int getWidth;
    public int getHeight;
    public p resultType;
    public n threadMode;
    public ImageTransformer transformer;
    public String url;//target url
    public String key;
    public boolean ignoreCache;
    /**
     * A thread-safe queue, because enqueue() and dispatchFailure() can touch it from inside tasks
     * while the worker loop polls it.
     */
    public Queue<RequestTask> requestQueue = new LinkedBlockingQueue<>();
    /**
     * Volatile so that a cancel set from another thread is seen by the worker loop, which checks
     * it before each poll, and by enqueue().
     */
    public volatile boolean cancelled;
    /**
     * Bound to the main looper, so that view updates and MAIN-mode listener calls run on the UI
     * thread whatever thread the result arrives on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean enabled = true;

    /**
     * Setters return the builder for chaining. listener() and target() are terminal: each call
     * builds and starts a new request from the builder's current fields.
     */
    public static class ImageRequestBuilder implements RequestBuilder {
        public ImageListener listener;
        public String url;
        public String key;
        public ImageView targetView;
        public ImageView.ScaleType scaleType;
        public Placeholder placeholder;
        public Bitmap.Config config;
        public int width;
        public int height;
        public p resultType;
        public n threadMode;
        public ImageTransformer transformer;
        public boolean ignoreCache;

        @Override
        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        @Override
        public RequestBuilder width(int i) {
            this.width = i;
            return this;
        }

        @Override
        public RequestBuilder height(int i) {
            this.height = i;
            return this;
        }

        /**
         * @param key image cache key
         * @return builder
         */
        public RequestBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        @Override
        public RequestBuilder transformer(ImageTransformer transformer) {
            this.transformer = transformer;
            return this;
        }

        @Override
        public RequestHandle listener(ImageListener listener) {
            this.listener = listener;
            ImageRequest request = new ImageRequest(this);
            return request.start();
        }

        @Override
        public RequestHandle target(ImageView imageView) {
            this.targetView = imageView;
            ImageRequest request = new ImageRequest(this);
            return request.start();
        }
    }

    // show bitmap to current imageView
    public class MainThreadCallback implements ImageListener {
        public ImageListener listener;

        public MainThreadCallback(ImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(ImageResult result) {
            // Null when no target view was given or when the view has been garbage-collected, so
            // listener-only requests skip the view update.
            final ImageView imageView = getTransformer.get();
            // The view is updated only for bitmap results whose view tag still equals this
            // request's url; a view later retagged by another request's setUrl is not overwritten
            // by this older result.
            if (imageView != null && getResultType() == p.BITMAP && isTagMatching(imageView)) {
                final Bitmap bitmap = (Bitmap) result.getData();
                // Posted to the main thread in every thread mode, because Android views may only
                // be changed on the UI thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }

            // In any mode other than n.MAIN the listener is called directly on the thread that
            // delivered the result, usually the executor thread.
            if (threadMode == n.MAIN) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }

        /**
         * Example: request A tags the view "a", then request B reuses the view and tags it "b";
         * when A's result arrives the tag is "b", so this returns false and A's bitmap is dropped.
         */
        public final boolean isTagMatching(ImageView imageView) {
            boolean match = false;
            if (imageView != null) {
                Object tag = imageView.getTag(1094453505);
                if ((tag != null) && tag.equals(url)) {
                    match = true;
                }
            }
            return match;
        }

        @Override
        public void onFailure(final int code, final String message, final Throwable cause) {
            if (threadMode == n.MAIN) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailure(code, message, cause);
                        }
                    }
                });
            } else {
                if (listener != null) {
                    listener.onFailure(code, message, cause);
                }
            }
        }
    }

    public ImageRequest(ImageRequestBuilder builder) {
        // cacheKey comes from the builder's setKey, while key is set from the url below, so the
        // two can differ.
        this.cacheKey = builder.key;
        this.getTargetViewRef = new MainThreadCallback(builder.listener);
        this.getTransformer = new WeakReference<>(builder.targetView);
        // Defaults when the builder left these unset: Placeholder.empty(), p.BITMAP and n.MAIN.
        this.placeholder = builder.placeholder == null ? Placeholder.empty()
                : builder.placeholder;
        this.scaleType = builder.scaleType;
        this.getMainHandler = builder.config;
        this.getWidth = builder.width;
        this.getHeight = builder.height;
        this.resultType = builder.resultType == null ? p.BITMAP
                : builder.resultType;
        this.threadMode = builder.threadMode == null ? n.MAIN
                : builder.threadMode;
        this.transformer = builder.transformer;
        // setUrl tags the view only because getTransformer was already assigned above. A null or
        // empty url leaves url, key and the view tag unset.
        if (!TextUtils.isEmpty(builder.url)) {
            setUrl(builder.url);
            setKey(builder.url);
        }
        this.ignoreCache = builder.ignoreCache;
        // Seeds the queue so that start() has a first task to run.
        requestQueue.add(new DefaultRequestTask());
    }

    public boolean ignoresCache() {
        return ignoreCache;
    }

    /**
     * If the executor is null, nothing runs and no callback ever fires, yet the handle is still
     * returned. An exception from submitting is logged and reported rather than thrown.
     */
    public final RequestHandle start() {
        try {
            ExecutorService executor = SyncPollTask.getInstance().getExecutor();
            if (executor != null) {
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RequestTask request;
                            // FIFO loop: tasks that a running task enqueues run in this same loop,
                            // and it ends when the queue is empty or the request is cancelled.
                            while (!cancelled && (request = requestQueue.poll()) != null) {
                                // onStart and onEnd bracket each task and receive its tag.
                                if (transformer != null) {
                                    transformer.onStart(request.getTag(), ImageRequest.this);
                                }
                                request.execute(ImageRequest.this);
                                if (transformer != null) {
                                    transformer.onEnd(request.getTag(), ImageRequest.this);
                                }
                            }
                            // Cancellation seen at the top of the loop is reported as failure 1003
                            // after the loop exits.
                            if (cancelled) {
                                dispatchFailure(1003, "canceled", null);
                            }
                        } catch (Throwable ex) {
                            dispatchFailure(2000, ex.getMessage(), ex);
                            if (transformer != null) {
                                transformer.onEnd("exception", ImageRequest.this);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("ImageRequest", e.getMessage());
            ErrorReporter.report(e.getMessage());
        }
        return this;
    }

    public p getResultType() {
        return resultType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getHeight() {
        return getHeight;
    }

    public int getWidth() {
        return getWidth;
    }

    public ImageListener getListener() {
        return getTargetViewRef;
    }

    public String getTargetUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public Placeholder getPlaceholder() {
        return placeholder;
    }

    public Bitmap.Config getConfig() {
        return getMainHandler;
    }

    public void setUrl(String url) {
        if (getTransformer != null && getTransformer.get() != null) {
            getTransformer.get().setTag(1094453505, url);
        }
        this.url = url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns false after cancellation, so no new work is queued for a loop that has stopped.
     */
    public boolean enqueue(RequestTask task) {
        if (cancelled) {
            return false;
        }
        return requestQueue.add(task);
    }

    /**
     * The ErrorTask runs synchronously on the caller's thread. Clearing the queue afterwards makes
     * the worker loop's next poll return null, so no remaining task runs.
     */
    public final void dispatchFailure(final int errorCode, final String errorMessage, final Throwable cause) {
        new ErrorTask(errorCode, errorMessage, cause).execute(this);
        requestQueue.clear();
    }
}
