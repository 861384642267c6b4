/*
 * Matches a face to one of a fixed set of animal templates and shows the result on the attached
 * report view. start fills the template list that processImage reads, so start has to run first.
 * processImage decodes a downsampled copy of the photo on a worker thread, maps the face points
 * into that copy, scores every template and crops the face. It then posts both bitmaps through
 * runUITask, where chosen is set; each posted task skips its work once no view is attached.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.pelmero.relaxed.bean.face.CommonFaceBean;
import com.pelmero.relaxed.bean.face.FacePoint;
import com.pelmero.relaxed.bean.face.FaceTemplateBean;
import com.zentetec.common.utils.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * The animal likeness of a face, worked out on the device in place of the face server: the animal
 * pictures the app ships (FaceTemplateBean, each with the face measures it stands for) are the
 * templates; the face's measures (height to width of its oval, eye distance to width) pick the
 * nearest one. The user's face, cut out of the photo, goes to the report's effect image view and
 * the animal picture to its animal image view.
 */
public class FaceImagePresenter extends BasePresenter<ReportView> {
    /**
     * Filled by start; processImage walks it in order, so on equal scores the earlier template
     * wins.
     */
    public List<FaceTemplateBean> templates;
    /**
     * Written only inside the posted result task, and only when a view was there to take the
     * result.
     */
    public FaceTemplateBean chosen;

    public FaceImagePresenter(ReportView view) {
        super(AppContext.getContext());
        attach(view);
    }

    /**
     * Loads the templates and answers onTemplatesLoaded on the main thread.
     */
    public void start() {
        templates = new ArrayList<>();
        templates.add(new FaceTemplateBean("cat", R.drawable.animal_cat, 1.00f, 0.45f));
        templates.add(new FaceTemplateBean("dog", R.drawable.animal_dog, 1.25f, 0.40f));
        templates.add(new FaceTemplateBean("fox", R.drawable.animal_fox, 1.40f, 0.35f));
        templates.add(new FaceTemplateBean("rabbit", R.drawable.animal_rabbit, 1.10f, 0.30f));
        templates.add(new FaceTemplateBean("panda", R.drawable.animal_panda, 0.85f, 0.50f));
        templates.add(new FaceTemplateBean("monkey", R.drawable.animal_monkey, 1.20f, 0.55f));
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().onTemplatesLoaded(templates);
                }
            }
        });
    }

    /**
     * The face points are in the photo's pixels times scale.
     */
    public void processImage(final String path, final CommonFaceBean face, final float scale) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // Doubles the sample size until the longer side fits in 1200 pixels: a 4000 by
                // 3000 photo gives 4000, 2000, 1000, so sample is 4 and it decodes at 1000 by 750.
                while (Math.max(options.outWidth, options.outHeight) / sample > 1200) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap photo = BitmapFactory.decodeFile(path, options);
                // A failed decode, or a face without oval points, ends here with onLoadingFailed.
                if (photo == null || face == null || face.faceOval == null || face.faceOval.isEmpty()) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (getView() != null) {
                                getView().onLoadingFailed();
                            }
                        }
                    });
                    return;
                }
                // Maps face points to decoded pixels by dividing by scale and then by sample. With
                // scale 0.5 and sample 4, f is 0.5, so a point at 400 becomes 200, the same as
                // original pixel 800 divided by 4.
                float f = 1f / (scale * sample);
                Rect box = bounds(face.faceOval, f);
                float eyeDistance = distance(face.leftEye, face.rightEye, f);
                // Math.max(1, ...) keeps a zero-width box from dividing by zero; missing eye
                // points make eyeDistance 0, so eyeRatio is 0.
                float aspect = box.height() / (float) Math.max(1, box.width());
                float eyeRatio = eyeDistance / Math.max(1, box.width());
                FaceTemplateBean best = null;
                float bestScore = Float.MAX_VALUE;
                for (FaceTemplateBean t : templates) {
                    // Squared distance, with the eye ratio weighted four times. Aspect 1.2 and eye
                    // ratio 0.42 give cat 0.0436, dog 0.0041 and monkey 0.0676, so dog is chosen.
                    float score = (aspect - t.aspect) * (aspect - t.aspect) + 4 * (eyeRatio - t.eyeRatio) * (eyeRatio - t.eyeRatio);
                    if (score < bestScore) {
                        bestScore = score;
                        best = t;
                    }
                }
                // The crop side is 1.5 times the box's longer side, centred on the box: a 200 by
                // 260 box centred at (300, 400) gives side 390, left 105 and top 205.
                int side = Math.round(Math.max(box.width(), box.height()) * 1.5f);
                int left = Math.max(0, Math.min(photo.getWidth() - 1, box.centerX() - side / 2));
                int top = Math.max(0, Math.min(photo.getHeight() - 1, box.centerY() - side / 2));
                // Near the photo's edges the crop is cut short, so it may not be square; it is
                // always at least 1 by 1 pixel.
                int cw = Math.max(1, Math.min(side, photo.getWidth() - left));
                int ch = Math.max(1, Math.min(side, photo.getHeight() - top));
                final Bitmap faceImage = Bitmap.createBitmap(photo, left, top, cw, ch);
                final Bitmap animal = BitmapFactory.decodeResource(getContext().getResources(), best.imageRes);
                final FaceTemplateBean result = best;
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        ReportView view = getView();
                        if (view == null) {
                            return;
                        }
                        chosen = result;
                        view.getEffectImageView().setImageBitmap(faceImage);
                        view.getAnimalImageView().setImageBitmap(animal);
                        view.onResultReady();
                        view.showResult(true);
                    }
                });
            }
        });
    }

    /**
     * Bounding box of the points, each edge multiplied by f and rounded; the caller passes a
     * non-empty list.
     */
    private static Rect bounds(List<FacePoint> points, float f) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (FacePoint p : points) {
            x0 = Math.min(x0, p.x);
            y0 = Math.min(y0, p.y);
            x1 = Math.max(x1, p.x);
            y1 = Math.max(y1, p.y);
        }
        return new Rect(Math.round(x0 * f), Math.round(y0 * f), Math.round(x1 * f), Math.round(y1 * f));
    }

    /**
     * Distance between the centroids of the two eye contours, times f; it is 0 when either list is
     * null or empty.
     */
    private static float distance(List<FacePoint> a, List<FacePoint> b, float f) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return 0;
        }
        float ax = 0, ay = 0, bx = 0, by = 0;
        for (FacePoint p : a) {
            ax += p.x;
            ay += p.y;
        }
        for (FacePoint p : b) {
            bx += p.x;
            by += p.y;
        }
        ax /= a.size();
        ay /= a.size();
        bx /= b.size();
        by /= b.size();
        return (float) Math.hypot(bx - ax, by - ay) * f;
    }
}
