package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.zentetec.common.utils.thread.ThreadPool;

import java.io.FileNotFoundException;

/**
 * Looks for the face on a report page's photo and answers through FaceDetectCallback: a face is
 * handed to the page as an AgeCameraFaceBean (FaceScanCallback.onFaceScanned, contour in the
 * photo's pixels times the bean's image scale), a photo without a face is reported with the
 * reason detect_face_error, a photo that cannot be read with onError. FaceLocator finds the face
 * in place of the face server.
 */
public class FaceDetectPresenter extends BasePresenter<FaceDetectCallback> {
    /**
     * Longest side of the picture the face is looked for on.
     */
    public static final int DETECT_SIDE = 800;
    /**
     * The report action (for example ACTION_ANIMAL_PREDICT) the face is looked for.
     */
    public final String action;

    /**
     * The callback is attached right away, so getView returns it until it is detached.
     */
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
                // This call only reads the size. An unreadable file leaves outWidth and outHeight
                // at -1, which keeps sample at 1.
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // sample doubles until the longer side fits 800. For example, 4000x3000 gives
                // sample 8, which decodes to 500x375.
                while (Math.max(options.outWidth, options.outHeight) / sample > DETECT_SIDE) {
                    sample *= 2;
                }
                // The options are made fresh because the old ones still have inJustDecodeBounds
                // set and would decode no pixels.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                final boolean readable = bitmap != null;
                FaceInfo face = readable ? FaceLocator.locate(bitmap) : null;
                final AgeCameraFaceBean bean = face == null ? null
                        : FaceBeanConverter.toAgeCameraFace(face.scaled(sample), 1f / sample);
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        FaceDetectCallback callback = getView();
                        // A presenter detached while the photo was read answers nobody.
                        if (callback == null) {
                            return;
                        }
                        if (!readable) {
                            callback.onError(new FileNotFoundException("cannot read photo " + path));
                        } else if (bean == null) {
                            // A readable photo without a face gets reason detect_face_error, with
                            // ids 0.
                            callback.onStatusChanged(false, R.string.detect_face_error, 0, 0);
                        } else if (callback instanceof FaceScanCallback) {
                            ((FaceScanCallback) callback).onFaceScanned(bean);
                        }
                    }
                });
            }
        });
    }
}
