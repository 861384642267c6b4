package com.pelmero.relaxed;

import android.graphics.BitmapFactory;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.FileNotFoundException;

/**
 * Looks for the face on a report page's photo and answers through FaceDetectCallback. Locating the
 * face in the pixels is not done yet: a readable photo is answered with onNoFaceDetected, a photo
 * that cannot be read with onError.
 */
public class FaceDetectPresenter extends BasePresenter<FaceDetectCallback> {
    /**
     * The report action (for example ACTION_ANIMAL_PREDICT) the face is looked for.
     */
    public final String action;

    public FaceDetectPresenter(FaceDetectCallback callback, String action) {
        super(AppContext.getContext());
        attach(callback);
        this.action = action;
    }

    /**
     * Reads the photo off the main thread and answers on the main thread, unless the presenter
     * has been detached meanwhile. Reading a local file needs no retries, so maxRetry is not used.
     */
    public void detectFace(final String path, int maxRetry) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                final boolean readable = options.outWidth > 0 && options.outHeight > 0;
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        FaceDetectCallback callback = getView();
                        if (callback == null) {
                            return;
                        }
                        if (readable) {
                            callback.onNoFaceDetected();
                        } else {
                            callback.onError(new FileNotFoundException("cannot read photo " + path));
                        }
                    }
                });
            }
        });
    }
}
