package com.pelmero.relaxed;

import android.app.Activity;

import com.zentetec.common.utils.thread.ThreadPool;

/**
 * The picker's presenter: once the picker is up it reads the device's pictures again (off the main
 * thread) and then posts a PhotoSelectEvent, so the auto-select offer follows the gallery.
 */
public class PhotoSelectPresenter extends ComponentItem<MvpView> {

    public PhotoSelectPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public void attach(MvpView view) {
        super.attach(view);
        // Scanning the gallery reads storage, so it runs off the main thread. It runs again on
        // every attach.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                GalleryScanner.getInstance().scan();
                // The event is posted on the main thread, after the scan has finished.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        ActionDispatcher.getInstance().post(new PhotoSelectEvent());
                    }
                });
            }
        });
    }
}
