package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replaces the on-device face detector (ML Kit face contours) and the face-analysis server, which
 * can't run here: finds the face in the photo's pixels and fits the landmark lists to it.
 * <p>
 * The face is the largest connected region of skin-tone pixels (YCbCr rule) that is big enough
 * and roughly face-shaped; below the face the box is cut at 1.45 times its width (the neck).
 * Inside the box the eyes are the centroids of the darkest pixels of the upper left and right
 * quarters and the mouth the centroid of the darkest pixels of the lower middle; a mean-face
 * template (oval, eye, brow and lip contours) is placed on those anchors. No region found means
 * no face (null).
 */
public final class FaceLocator {
    /**
     * Side of the picture the search runs on; the photo is scaled down to it first.
     */
    public static final int WORK_SIDE = 160;

    private FaceLocator() {
    }

    /**
     * Coordinates come back in the photo's own pixels. Null for a missing or recycled bitmap, for
     * one under 8 px on a side, and when no face is found.
     */
    public static FaceInfo locate(Bitmap photo) {
        if (photo == null || photo.isRecycled() || photo.getWidth() < 8 || photo.getHeight() < 8) {
            return null;
        }
        // Never scales up. For example, a 3200x2400 photo gives s 0.05 and a 160x120 work picture.
        float s = Math.min(1f, WORK_SIDE / (float) Math.max(photo.getWidth(), photo.getHeight()));
        int w = Math.max(1, Math.round(photo.getWidth() * s));
        int h = Math.max(1, Math.round(photo.getHeight() * s));
        Bitmap small = s < 1f ? Bitmap.createScaledBitmap(photo, w, h, true) : photo;
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // Only the scaled copy is recycled; the caller's bitmap is left alone.
        if (small != photo) {
            small.recycle();
        }
        float[] lum = new float[w * h];
        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            int r = Color.red(px[i]);
            int g = Color.green(px[i]);
            int b = Color.blue(px[i]);
            // Full-range BT.601 (JPEG) YCbCr.
            float y = 0.299f * r + 0.587f * g + 0.114f * b;
            float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
            float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
            lum[i] = y;
            // Skin means not too dark, Cb 77 to 127, Cr 133 to 173, and more red than blue.
            skin[i] = y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 && r > b;
        }

        // the largest 4-connected skin region
        int[] queue = new int[w * h];
        boolean[] seen = new boolean[w * h];
        int bestArea = 0;
        int bx0 = 0, by0 = 0, bx1 = 0, by1 = 0;
        long bestR = 0, bestG = 0, bestB = 0;
        // Each pixel enters the queue at most once, so a queue of w*h never overflows and the
        // whole scan is linear.
        for (int start = 0; start < px.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            int head = 0, tail = 0;
            queue[tail++] = start;
            seen[start] = true;
            int x0 = w, y0 = h, x1 = -1, y1 = -1;
            long sr = 0, sg = 0, sb = 0;
            while (head < tail) {
                int p = queue[head++];
                int x = p % w, y = p / w;
                x0 = Math.min(x0, x);
                x1 = Math.max(x1, x);
                y0 = Math.min(y0, y);
                y1 = Math.max(y1, y);
                sr += Color.red(px[p]);
                sg += Color.green(px[p]);
                sb += Color.blue(px[p]);
                // Pixels are marked when queued, not when taken, so none is queued twice. The x
                // and y checks keep neighbours from wrapping onto another row.
                if (x > 0 && skin[p - 1] && !seen[p - 1]) { seen[p - 1] = true; queue[tail++] = p - 1; }
                if (x < w - 1 && skin[p + 1] && !seen[p + 1]) { seen[p + 1] = true; queue[tail++] = p + 1; }
                if (y > 0 && skin[p - w] && !seen[p - w]) { seen[p - w] = true; queue[tail++] = p - w; }
                if (y < h - 1 && skin[p + w] && !seen[p + w]) { seen[p + w] = true; queue[tail++] = p + w; }
            }
            // Strict >, so among regions of equal area the first in scan order wins.
            if (tail > bestArea) {
                bestArea = tail;
                bx0 = x0; by0 = y0; bx1 = x1; by1 = y1;
                bestR = sr; bestG = sg; bestB = sb;
            }
        }
        int bw = bx1 - bx0 + 1;
        int bh = by1 - by0 + 1;
        // The region must cover at least 1.5% of the picture, for example 288 pixels of 160x120,
        // with a box of at least 8 px each way.
        if (bestArea < 0.015f * w * h || bw < 8 || bh < 8) {
            return null;
        }
        // a face region fills much of its box and is neither a thin strip nor a flat band
        if (bestArea < 0.3f * bw * bh || bw > 2f * bh || bh > 3f * bw) {
            return null;
        }
        // Only the bottom is trimmed; by0 stays, so the eye and mouth areas below are measured on
        // the trimmed height.
        bh = Math.min(bh, Math.round(bw * 1.45f));

        float cx = bx0 + bw / 2f;
        // Eye areas run from 10% in from the outer side to 5% short of the middle, 25% to 52% down
        // the box, using the darkest 12%. The mouth area runs 28% in from each side, 66% to 90%
        // down, using the darkest 15%.
        PointF leftEye = darkCentroid(lum, w, bx0 + 0.1f * bw, by0 + 0.25f * bh, cx - 0.05f * bw, by0 + 0.52f * bh, 0.12f);
        PointF rightEye = darkCentroid(lum, w, cx + 0.05f * bw, by0 + 0.25f * bh, bx1 - 0.1f * bw, by0 + 0.52f * bh, 0.12f);
        PointF mouth = darkCentroid(lum, w, bx0 + 0.28f * bw, by0 + 0.66f * bh, bx1 - 0.28f * bw, by0 + 0.9f * bh, 0.15f);

        // Back to photo pixels; inv is 1 when the photo was not scaled down.
        float inv = 1f / s;
        FaceInfo face = new FaceInfo();
        face.bounds = new Rect(Math.round(bx0 * inv), Math.round(by0 * inv),
                Math.round((bx0 + bw) * inv), Math.round((by0 + bh) * inv));
        // Mean colour of the whole region, neck included. bestArea is positive here because the
        // checks above reject an empty region.
        face.skinColor = Color.rgb((int) (bestR / bestArea), (int) (bestG / bestArea), (int) (bestB / bestArea));
        fitTemplate(face, bx0 * inv, by0 * inv, bw * inv, bh * inv, scale(leftEye, inv), scale(rightEye, inv), scale(mouth, inv));
        return face;
    }

    /**
     * Centroid of the given share of darkest pixels inside the area (picture coordinates).
     */
    private static PointF darkCentroid(float[] lum, int w, float x0, float y0, float x1, float y1, float share) {
        int ix0 = Math.max(0, (int) x0), iy0 = Math.max(0, (int) y0);
        int ix1 = Math.max(ix0, (int) x1), iy1 = Math.max(iy0, (int) y1);
        int h = lum.length / w;
        ix1 = Math.min(ix1, w - 1);
        iy1 = Math.min(iy1, h - 1);
        int n = (ix1 - ix0 + 1) * (iy1 - iy0 + 1);
        // An empty area falls back to its centre.
        if (n <= 0) {
            return new PointF((x0 + x1) / 2f, (y0 + y1) / 2f);
        }
        float[] values = new float[n];
        int k = 0;
        for (int y = iy0; y <= iy1; y++) {
            for (int x = ix0; x <= ix1; x++) {
                values[k++] = lum[y * w + x];
            }
        }
        // The sorted copy gives the luminance at the share's rank. For example, share 0.12 of 100
        // pixels picks index 12. Every pixel at or below that value counts, so ties can take more
        // than the share.
        float[] sorted = values.clone();
        Arrays.sort(sorted);
        float limit = sorted[Math.min(n - 1, Math.max(0, (int) (n * share)))];
        float sx = 0, sy = 0;
        int count = 0;
        for (int y = iy0; y <= iy1; y++) {
            for (int x = ix0; x <= ix1; x++) {
                if (lum[y * w + x] <= limit) {
                    sx += x;
                    sy += y;
                    count++;
                }
            }
        }
        // count is at least 1 because the limit is itself one of the values. The +0.5 puts the
        // point at the pixel centre.
        return new PointF(sx / count + 0.5f, sy / count + 0.5f);
    }

    private static PointF scale(PointF p, float f) {
        return new PointF(p.x * f, p.y * f);
    }

    /**
     * Places the mean-face contours on the box and the three anchors.
     */
    private static void fitTemplate(FaceInfo face, float left, float top, float bw, float bh,
                                    PointF leftEye, PointF rightEye, PointF mouth) {
        float cx = left + bw / 2f, cy = top + bh / 2f;
        // In degrees, positive when the right eye sits lower (y grows downward).
        face.rollAngle = (float) Math.toDegrees(Math.atan2(rightEye.y - leftEye.y, rightEye.x - leftEye.x));
        // Starts at -90°, the top. With y downward, growing angles go clockwise, giving the
        // 36-point order FaceInfo describes.
        face.faceOval = ellipse(cx, cy, bw / 2f, bh / 2f, -Math.PI / 2, 36);
        // Each eye contour starts at its leftmost point.
        face.leftEye = ellipse(leftEye.x, leftEye.y, 0.1f * bw, 0.04f * bh, Math.PI, 16);
        face.rightEye = ellipse(rightEye.x, rightEye.y, 0.1f * bw, 0.04f * bh, Math.PI, 16);
        face.leftEyebrowBottom = arc(leftEye.x - 0.13f * bw, leftEye.x + 0.12f * bw, leftEye.y - 0.09f * bh, -0.02f * bh, 5);
        face.rightEyebrowBottom = arc(rightEye.x - 0.12f * bw, rightEye.x + 0.13f * bw, rightEye.y - 0.09f * bh, -0.02f * bh, 5);
        float half = 0.17f * bw;
        face.upperLipTop = arc(mouth.x - half, mouth.x + half, mouth.y - 0.01f * bh, -0.03f * bh, 11);
        face.upperLipBottom = arc(mouth.x - half * 0.9f, mouth.x + half * 0.9f, mouth.y, 0.005f * bh, 9);
        // Runs right to left, the reverse of the other lip lines, with the bend downward.
        face.lowerLipBottom = arc(mouth.x + half * 0.9f, mouth.x - half * 0.9f, mouth.y + 0.01f * bh, 0.045f * bh, 9);
        float eyesX = (leftEye.x + rightEye.x) / 2f, eyesY = (leftEye.y + rightEye.y) / 2f;
        face.noseBridge = new ArrayList<>();
        face.noseBridge.add(new PointF(eyesX, eyesY));
        // The bridge ends 70% of the way from between the eyes to the mouth.
        face.noseBridge.add(new PointF(eyesX + (mouth.x - eyesX) * 0.7f, eyesY + (mouth.y - eyesY) * 0.7f));
    }

    private static List<PointF> ellipse(float cx, float cy, float rx, float ry, double start, int n) {
        List<PointF> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            double a = start + 2 * Math.PI * i / n;
            points.add(new PointF((float) (cx + rx * Math.cos(a)), (float) (cy + ry * Math.sin(a))));
        }
        return points;
    }

    /**
     * n points from x0 to x1 at height y, bent by bend at the middle (negative is up).
     */
    private static List<PointF> arc(float x0, float x1, float y, float bend, int n) {
        List<PointF> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // n must be at least 2, since n of 1 makes t 0/0 (NaN). With n 5, t is 0, 0.25, 0.5,
            // 0.75, 1, and the full bend falls on the middle point.
            float t = i / (float) (n - 1);
            points.add(new PointF(x0 + (x1 - x0) * t, y + bend * (float) Math.sin(Math.PI * t)));
        }
        return points;
    }
}
