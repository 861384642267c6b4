package com.pelmero.relaxed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelmero.relaxed.bean.face.AgeCameraFaceBean;
import com.zentetec.common.utils.thread.ThreadPool;

/**
 * The face scan page's face analysis. For the rejuvenation function the photo (the scan page's
 * EXTRA_OUTPUTPATH_YOU_NON_CIRCLE, decoded as the page decodes it) is analysed at a reduced
 * size, getImageScale() of the page's bitmap, and the answer comes back as an AgeCameraFaceBean
 * through ScanView.onFaceScanResult. FaceLocator does the analysis in place of the face server.
 * A photo without a face gets no answer here: the page's own detection reports it.
 */
public class ScanPresenter extends BasePresenter<ScanView> {
    /**
     * Longest side of the analysed picture.
     */
    public static final int UPLOAD_SIDE = 400;

    /**
     * Null until setAction runs, and isFastScan is true meanwhile.
     */
    public String action;
    public float imageScale = 1f;

    public ScanPresenter(ScanView view) {
        super(AppContext.getContext());
        attach(view);
    }

    public void setAction(String action) {
        this.action = action;
        // Other actions start no analysis. The path is read from the page's intent, so the view
        // must be an Activity.
        if ("ACTION_REJUVENATION_SHUTTER".equals(action) && getView() instanceof Activity) {
            final String path = ((Activity) getView()).getIntent().getStringExtra("EXTRA_OUTPUTPATH_YOU_NON_CIRCLE");
            if (!TextUtils.isEmpty(path)) {
                analyse(path);
            }
        }
    }

    /**
     * Only the rejuvenation function waits for the face analysis; the others detect on the
     * device and take the short scan.
     */
    public boolean isFastScan() {
        return !"ACTION_REJUVENATION_SHUTTER".equals(action);
    }

    public float getImageScale() {
        return imageScale;
    }

    /**
     * Runs off the UI thread. A null bitmap or no face ends it with no callback, leaving
     * imageScale as it was.
     */
    public final void analyse(final String path) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(path);
                if (bitmap == null) {
                    return;
                }
                // The scale only shrinks. A 1600x1200 photo gets 400/1600 = 0.25, an 800x300 one
                // gets 0.5, and a 300x200 one gets 1.
                float scale = Math.min(1f, UPLOAD_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                // The face is located on the decoded bitmap; scale goes along to the converter.
                FaceInfo face = FaceLocator.locate(bitmap);
                if (face == null) {
                    return;
                }
                final AgeCameraFaceBean bean = FaceBeanConverter.toAgeCameraFace(face, scale);
                final float imgScale = scale;
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have gone during the analysis. Then both the answer and its
                        // scale are dropped.
                        ScanView view = getView();
                        if (view != null) {
                            // Set on the UI thread just before onFaceScanResult, so getImageScale
                            // in that callback gives this photo's scale.
                            imageScale = imgScale;
                            view.onFaceScanResult(bean);
                        }
                    }
                });
            }
        });
    }
}
