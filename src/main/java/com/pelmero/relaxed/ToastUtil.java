/*
 * Shows toasts over the application context from any thread, with a short-duration default. A call
 * made off the main thread is handed to ThreadPool.runUITask, which makes the same call again from
 * there. Each toast that is shown is also passed to VdsAgent.showToast.
 */
package com.pelmero.relaxed;

import android.os.Looper;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zentetec.common.utils.thread.ThreadPool;

/**
 * Toasts over the application context; a call off the main thread is handed to it.
 */
public class ToastUtil {

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    /**
     * The resource id is resolved to its string through the application context before the toast
     * is made.
     */
    public static void show(int resId) {
        show(AppContext.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(final String message, final int duration) {
        // Comparing loopers detects any thread other than the main one, so the toast is never made
        // directly on a background thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    show(message, duration);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(AppContext.getContext(), message, duration);
        toast.show();
        VdsAgent.showToast(toast);
    }
}
