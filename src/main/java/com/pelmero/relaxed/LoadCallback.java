package com.pelmero.relaxed;

/**
 * What a template file load reports, on the main thread: onSuccess with the result, onError on a
 * failure, then onComplete in both cases. onProgress may come in between.
 */
public abstract class LoadCallback<T> {
    public abstract void onSuccess(T result);

    public void onComplete() {
    }

    /**
     * The default only logs; an override that skips super loses that log line.
     */
    public void onError(Throwable th) {
        LogUtil.e("LoadCallback", "load failed: " + th);
    }

    public void onProgress(long current, long total) {
    }
}
