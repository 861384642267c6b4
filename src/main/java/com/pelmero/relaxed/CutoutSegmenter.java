package com.pelmero.relaxed;

import android.graphics.Bitmap;

/**
 * Stands in for the person segmentation of the cut-out (the original ran a segmentation service
 * or an on-device SDK that the code does not name; neither can run here). It works on the photo's
 * own pixels: the background colour is taken from the photo's border, every pixel reachable from
 * the border through colours near it is background, the largest remaining region is the subject,
 * and its edge is softened by one pixel. The result is a copy of the photo whose background has
 * alpha 0 and whose subject keeps its colours at alpha 255.
 */
public class CutoutSegmenter {
    /** Distances (RGB, 0..441) under this always count as background. */
    public static final int MIN_THRESHOLD = 32;
    /** Border pixels farther than this from the border colour belong to the subject. */
    public static final int MAX_BACKGROUND_DISTANCE = 100;

    /**
     * Returns the cut-out, or null when the photo has no subject apart from its background.
     */
    public static Bitmap cutout(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        // With a side under 3 every pixel lies on the border, so there is nothing to separate.
        if (w < 3 || h < 3) {
            return null;
        }
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, 0, 0, w, h);

        int border = borderColor(pixels, w, h);
        // The threshold is measured from the border colour, so the border colour must come first.
        int threshold = threshold(pixels, w, h, border);

        // Background: flood fill from every border pixel through pixels near the border colour.
        boolean[] background = new boolean[w * h];
        // This size is enough because seed marks a pixel before queueing it, so each pixel enters
        // at most once. largestRegion reuses the same array.
        int[] queue = new int[w * h];
        int tail = 0;
        for (int x = 0; x < w; x++) {
            tail = seed(pixels, background, queue, tail, x, border, threshold);
            tail = seed(pixels, background, queue, tail, (h - 1) * w + x, border, threshold);
        }
        // Rows 0 and h-1 already covered the corners, so the side columns skip them.
        for (int y = 1; y < h - 1; y++) {
            tail = seed(pixels, background, queue, tail, y * w, border, threshold);
            tail = seed(pixels, background, queue, tail, y * w + w - 1, border, threshold);
        }
        // tail grows while this loop runs, and the fill ends when head catches up.
        for (int head = 0; head < tail; head++) {
            int p = queue[head];
            int x = p % w;
            int y = p / w;
            // The x and y checks stop p-1 and p+1 from wrapping into the next row, and keep p-w
            // and p+w inside the image.
            if (x > 0) tail = seed(pixels, background, queue, tail, p - 1, border, threshold);
            if (x < w - 1) tail = seed(pixels, background, queue, tail, p + 1, border, threshold);
            if (y > 0) tail = seed(pixels, background, queue, tail, p - w, border, threshold);
            if (y < h - 1) tail = seed(pixels, background, queue, tail, p + w, border, threshold);
        }

        boolean[] subject = largestRegion(background, queue, w, h);
        if (subject == null) {
            return null;
        }

        // Alpha: the share of subject pixels in the 3x3 block, so the edge is one pixel soft.
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = y * w + x;
                int inside = 0;
                int total = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx >= 0 && nx < w && ny >= 0 && ny < h) {
                            total++;
                            if (subject[ny * w + nx]) inside++;
                        }
                    }
                }
                // Only subject pixels are softened, so the edge fades inward. For example, 6 of 9
                // neighbours inside gives 6*255/9 = 170. A corner of the image has a total of 4.
                int alpha = subject[p] ? inside * 255 / total : 0;
                out[p] = (alpha << 24) | (pixels[p] & 0xFFFFFF);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * The median of each channel over the border pixels.
     */
    public static int borderColor(int[] pixels, int w, int h) {
        int[][] histogram = new int[3][256];
        int count = 0;
        // Every pixel is scanned but only border pixels are counted, and each corner is counted
        // once.
        for (int p = 0; p < pixels.length; p++) {
            int x = p % w;
            int y = p / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                int c = pixels[p];
                histogram[0][(c >> 16) & 0xFF]++;
                histogram[1][(c >> 8) & 0xFF]++;
                histogram[2][c & 0xFF]++;
                count++;
            }
        }
        int color = 0;
        for (int ch = 0; ch < 3; ch++) {
            int seen = 0;
            int value = 0;
            // Stops at the first value where half the border pixels have been seen. For example,
            // with values 10, 20 and 30: value 10 gives 1*2 < 3, so the scan continues; value 20
            // gives 4, so the median is 20.
            while (value < 255 && (seen += histogram[ch][value]) * 2 < count) {
                value++;
            }
            // Packs the channels as 0x00RRGGBB. The alpha byte stays 0, which distance ignores.
            color = (color << 8) | value;
        }
        return color;
    }

    /**
     * Twice the distance that 90% of the background's border pixels (those within
     * MAX_BACKGROUND_DISTANCE of the border colour) stay within, so an uneven background still
     * counts as one, and never less than MIN_THRESHOLD.
     */
    public static int threshold(int[] pixels, int w, int h, int border) {
        // 441 is the largest possible distance, floor(sqrt(3*255^2)). Only distances under
        // MAX_BACKGROUND_DISTANCE are recorded.
        int[] histogram = new int[442];
        int count = 0;
        for (int p = 0; p < pixels.length; p++) {
            int x = p % w;
            int y = p / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                int distance = distance(pixels[p], border);
                if (distance < MAX_BACKGROUND_DISTANCE) {
                    histogram[distance]++;
                    count++;
                }
            }
        }
        int seen = 0;
        int d = 0;
        // Finds the first d at or below which 90% of the counted pixels lie. With a count of 0 the
        // loop stops at once, so the result is MIN_THRESHOLD. For example, if 90% lie within 20,
        // the result is 40.
        while (d < 441 && (seen += histogram[d]) * 10 < count * 9) {
            d++;
        }
        return Math.max(MIN_THRESHOLD, d * 2);
    }

    public static int distance(int c1, int c2) {
        int dr = ((c1 >> 16) & 0xFF) - ((c2 >> 16) & 0xFF);
        int dg = ((c1 >> 8) & 0xFF) - ((c2 >> 8) & 0xFF);
        int db = (c1 & 0xFF) - (c2 & 0xFF);
        // Euclidean RGB distance, truncated, with alpha ignored. For example, (0,0,0) to (30,40,0)
        // is 50.
        return (int) Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static int seed(int[] pixels, boolean[] background, int[] queue, int tail, int p,
                            int border, int threshold) {
        // Only a distance strictly under the threshold counts as background.
        if (!background[p] && distance(pixels[p], border) < threshold) {
            background[p] = true;
            queue[tail++] = p;
        }
        return tail;
    }

    /**
     * The largest 4-connected region that is not background, or null when there is none.
     */
    private static boolean[] largestRegion(boolean[] background, int[] queue, int w, int h) {
        // Labels start at 1, so 0 means unvisited. best stays 0 when every pixel is background.
        int[] label = new int[w * h];
        int best = 0;
        int bestSize = 0;
        int next = 0;
        for (int start = 0; start < label.length; start++) {
            if (background[start] || label[start] != 0) {
                continue;
            }
            next++;
            int tail = 0;
            label[start] = next;
            // The queue restarts at 0 for each region, so tail ends up equal to the region's size.
            queue[tail++] = start;
            for (int head = 0; head < tail; head++) {
                int p = queue[head];
                int x = p % w;
                int y = p / w;
                // -1 marks a neighbour outside the image. Regions are 4-connected, so touching
                // only diagonally does not join them.
                int[] around = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : around) {
                    if (n >= 0 && !background[n] && label[n] == 0) {
                        label[n] = next;
                        queue[tail++] = n;
                    }
                }
            }
            // The strict comparison keeps the region found first when sizes tie.
            if (tail > bestSize) {
                bestSize = tail;
                best = next;
            }
        }
        if (best == 0) {
            return null;
        }
        boolean[] subject = new boolean[w * h];
        for (int p = 0; p < label.length; p++) {
            subject[p] = label[p] == best;
        }
        return subject;
    }
}
