/*
 * Work runs in one pass: start decodes the photo, finds the face and calls rejuvenate off the UI
 * thread, saves the JPEG in the cache, then posts the outcome back on the UI thread. rejuvenate
 * blends each pixel with a blurred copy and brightens it, weighted by an oval over the face box,
 * and then calls enlarge once per eye on the blended pixels, with center giving each eye's
 * midpoint.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.zentetec.common.utils.thread.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The rejuvenation effect (3, 10 or 20 years old) of a photo, computed on the device in place of
 * the face server's age effect: in the face found on the photo (FaceLocator) the skin is smoothed
 * and lightened and the eyes enlarged, the more the younger the age. The result is written as a
 * JPEG file and handed to the page through ReportCallback.onStateChanged.
 */
public class AgeCardItem extends ComponentItem<ReportCallback> {
    /**
     * Receives the single onStateChanged call of each start.
     */
    public final ReportCallback callback;

    public AgeCardItem(ReportCallback callback) {
        super(AppContext.getContext());
        this.callback = callback;
    }

    /**
     * Returns at once, and the result comes later through callback. An empty path, an unreadable
     * file or a photo without a face all end in detected false and an empty result path.
     */
    public void start(final String imagePath, final String gender, final String ethnicity, final int age) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                Bitmap photo = TextUtils.isEmpty(imagePath) ? null : BitmapUtils.decodeScaledBitmap(imagePath);
                FaceInfo face = photo == null ? null : FaceLocator.locate(photo);
                String path = "";
                if (face != null) {
                    try {
                        Bitmap result = rejuvenate(photo, face, age);
                        File dir = new File(getContext().getCacheDir(), "rejuvenation");
                        dir.mkdirs();
                        // The name joins age, the path's hash in hex and the file's modification
                        // time. The same photo at the same age writes over one file, while a
                        // changed file gets a new name.
                        File file = new File(dir, age + "_" + Integer.toHexString(imagePath.hashCode())
                                + "_" + new File(imagePath).lastModified() + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        result.compress(Bitmap.CompressFormat.JPEG, 92, out);
                        out.close();
                        path = file.getAbsolutePath();
                    } catch (Exception e) {
                        // A failure in the effect or the save leaves path empty while detected
                        // stays true, so the page can tell a failed save from a photo with no
                        // face.
                        LogUtil.e("AgeCardItem", "age effect failed: " + e);
                    }
                }
                final boolean detected = face != null;
                final String resultPath = path;
                // The callback runs on the UI thread, and the two finals carry the results into
                // it.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStateChanged(detected, resultPath);
                    }
                });
            }
        });
    }

    /**
     * The photo made younger around the face: strength 1 for 3 years, 0.65 for 10, 0.3 for 20.
     */
    public static Bitmap rejuvenate(Bitmap photo, FaceInfo face, int age) {
        // Ages up to 3 get 1, ages 4 to 10 get 0.65, and anything older gets 0.3. For example, age
        // 15 gives 0.3.
        float strength = age <= 3 ? 1f : age <= 10 ? 0.65f : 0.3f;
        int w = photo.getWidth();
        int h = photo.getHeight();
        Rect box = face.bounds;
        int[] src = new int[w * h];
        photo.getPixels(src, 0, w, 0, 0, w, h);

        // The blur radius grows with face width and strength, and is at least 2. A 200-pixel-wide
        // face gives round(6) = 6 at strength 1 and round(1.8) = 2 at 0.3.
        int radius = Math.max(2, Math.round(box.width() * 0.03f * strength));
        // The blur is given a mutable ARGB_8888 copy, not the photo itself, and its pixels then
        // serve as the smoothed layer.
        Bitmap smooth = FastBlur.blur(photo.copy(Bitmap.Config.ARGB_8888, true), radius, true);
        int[] soft = new int[w * h];
        smooth.getPixels(soft, 0, w, 0, 0, w, h);

        float cx = box.exactCenterX(), cy = box.exactCenterY();
        float rx = box.width() / 2f, ry = box.height() / 2f;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // Distances are normalised to the face box's ellipse: d is 1 on the oval through
                // the box's edges and 0 at its centre.
                float dx = (x - cx) / rx, dy = (y - cy) / ry;
                float d = dx * dx + dy * dy;
                // weight 1 inside the face, fading out to the oval's edge and a little beyond
                float weight = d < 0.7f ? 1f : d < 1.3f ? (1.3f - d) / 0.6f : 0f;
                // Example: d = 1.0 gives (1.3 - 1.0) / 0.6 = 0.5, which times strength 0.65 is
                // 0.325.
                weight *= strength;
                int a = src[i], b = soft[i];
                // At full weight, 75% of the blurred pixel is mixed in and red is lifted by 22,
                // green by 19.8 and blue by 17.6. Weight 0 leaves the pixel as it was.
                float mix = 0.75f * weight;
                float lift = 22f * weight;
                int r = clamp(Color.red(a) * (1 - mix) + Color.red(b) * mix + lift);
                int g = clamp(Color.green(a) * (1 - mix) + Color.green(b) * mix + lift * 0.9f);
                int bl = clamp(Color.blue(a) * (1 - mix) + Color.blue(b) * mix + lift * 0.8f);
                // Alpha comes from the original pixel unchanged.
                out[i] = Color.argb(Color.alpha(a), r, g, bl);
            }
        }
        // The eye area radius is 16% of the face width (32 pixels for a 200-pixel face), and the
        // centre is magnified up to 1.4 times at strength 1.
        float eyeRadius = box.width() * 0.16f;
        float zoom = 1f + 0.4f * strength;
        // The second call works on the output of the first, since each reads its own copy of px.
        enlarge(out, w, h, center(face.leftEye), eyeRadius, zoom);
        enlarge(out, w, h, center(face.rightEye), eyeRadius, zoom);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Magnifies the round area around c (radius r) by zoom at its centre, fading to 1 at its rim.
     */
    private static void enlarge(int[] px, int w, int h, PointF c, float r, float zoom) {
        // Samples come from this snapshot so that pixels already moved are not read again.
        int[] copy = px.clone();
        // Only the square around the circle, cut to the image, is visited.
        int x0 = Math.max(0, (int) (c.x - r)), x1 = Math.min(w - 1, (int) (c.x + r));
        int y0 = Math.max(0, (int) (c.y - r)), y1 = Math.min(h - 1, (int) (c.y + r));
        for (int y = y0; y <= y1; y++) {
            for (int x = x0; x <= x1; x++) {
                float dx = x - c.x, dy = y - c.y;
                float d2 = (dx * dx + dy * dy) / (r * r);
                if (d2 >= 1f) {
                    continue;
                }
                // k is the fraction of the distance to sample from: 1/zoom at the centre and 1 at
                // the rim. With zoom 1.4 and d2 = 0.25, k = 1 - 0.75 × (1 - 1/1.4) ≈ 0.786. The
                // pixel shows what lies nearer the centre, which enlarges it.
                float k = 1f - (1f - d2) * (1f - 1f / zoom);
                // Source coordinates are rounded and clamped to the image.
                int sx = Math.min(w - 1, Math.max(0, Math.round(c.x + dx * k)));
                int sy = Math.min(h - 1, Math.max(0, Math.round(c.y + dy * k)));
                px[y * w + x] = copy[sy * w + sx];
            }
        }
    }

    /**
     * The mean of the landmark points; the list must not be empty.
     */
    private static PointF center(List<PointF> points) {
        float x = 0, y = 0;
        for (PointF p : points) {
            x += p.x;
            y += p.y;
        }
        return new PointF(x / points.size(), y / points.size());
    }

    private static int clamp(float v) {
        // Rounds into 0..255: for example, 270.4 gives 255 and 12.6 gives 13.
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
