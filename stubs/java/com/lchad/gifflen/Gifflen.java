/*
 * Turns Bitmap frames into a looping animated GIF file in Java, with no native gifflen library
 * loaded. encode calls write, which scales each live frame to the builder's size and builds one
 * shared palette with buildPalette. It then maps every pixel to its nearest palette entry through
 * a 15-bit colour cache and passes each frame's indices to Lzw for the image data.
 */
package com.lchad.gifflen;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Stand-in for the gifflen GIF encoder (a JNI library, com.lchad.gifflen, not served and not
 * loadable under Robolectric), with the obfuscated builder names the app calls. It encodes in
 * plain Java: every frame is scaled to the set size, one palette of at most the set number of
 * colours is taken from the most frequent colours of all frames (quality sets how densely they are
 * sampled), and the frames are written LZW-compressed as a looping GIF89a with the set delay.
 */
public class Gifflen {

    public interface OnEncodeFinishListener {
        void onEncodeFinish(String path);
    }

    /**
     * The builder: colours, delay (ms), quality (1-100), width, height, finish listener.
     */
    public static class WwWWwWww {
        public int colors = 256;
        public int delay = 100;
        public int quality = 10;
        public int width = 320;
        public int height = 320;
        public OnEncodeFinishListener listener;

        public WwWWwWww wWwWWwWw(int colors) {
            this.colors = Math.max(2, Math.min(256, colors));
            return this;
        }

        public WwWWwWww WwWWwWww(int delay) {
            this.delay = delay;
            return this;
        }

        public WwWWwWww wWwwwwWW(int quality) {
            this.quality = Math.max(1, Math.min(100, quality));
            return this;
        }

        public WwWWwWww wWwwWWwW(int width) {
            this.width = width;
            return this;
        }

        public WwWWwWww WwwwWwww(int height) {
            this.height = height;
            return this;
        }

        public WwWWwWww wWwWWwWw(OnEncodeFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public Gifflen wWwWWwWw() {
            return new Gifflen(this);
        }
    }

    public final WwWWwWww options;

    public Gifflen(WwWWwWww options) {
        this.options = options;
    }

    /**
     * Writes the frames (null entries skipped) to path; the listener hears the path when encoding
     * has ended, written or not (the caller checks the file).
     */
    public boolean encode(String path, Bitmap[] frames) {
        boolean written = write(path, frames);
        if (options.listener != null) {
            options.listener.onEncodeFinish(path);
        }
        return written;
    }

    public final boolean write(String path, Bitmap[] frames) {
        int w = options.width, h = options.height;
        int count = 0;
        for (Bitmap frame : frames) {
            if (frame != null && !frame.isRecycled()) count++;
        }
        if (count == 0) {
            return false;
        }
        int[][] pixels = new int[count][];
        int f = 0;
        for (Bitmap frame : frames) {
            if (frame == null || frame.isRecycled()) continue;
            Bitmap scaled = frame.getWidth() == w && frame.getHeight() == h ? frame : Bitmap.createScaledBitmap(frame, w, h, true);
            pixels[f] = new int[w * h];
            scaled.getPixels(pixels[f], 0, w, 0, 0, w, h);
            if (scaled != frame) scaled.recycle();
            f++;
        }
        int[] palette = buildPalette(pixels);
        int[] lookup = new int[32768];
        java.util.Arrays.fill(lookup, -1);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            writeHeader(out, w, h, palette);
            int delayCs = Math.max(2, options.delay / 10);
            byte[] indices = new byte[w * h];
            for (int[] frame : pixels) {
                for (int i = 0; i < frame.length; i++) {
                    int key = key15(frame[i]);
                    int index = lookup[key];
                    if (index < 0) {
                        index = nearest(palette, frame[i]);
                        lookup[key] = index;
                    }
                    indices[i] = (byte) index;
                }
                // graphic control: no disposal, no transparency, the frame delay
                out.write(new byte[]{0x21, (byte) 0xF9, 4, 0, (byte) delayCs, (byte) (delayCs >> 8), 0, 0});
                out.write(0x2C);
                writeShort(out, 0);
                writeShort(out, 0);
                writeShort(out, w);
                writeShort(out, h);
                out.write(0);
                out.write(8);
                new Lzw(out).compress(indices);
                out.write(0);
            }
            out.write(0x3B);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static int key15(int argb) {
        return ((argb >> 9) & 0x7C00) | ((argb >> 6) & 0x03E0) | ((argb >> 3) & 0x001F);
    }

    /**
     * The palette here comes from counting 5-bit-per-channel colour buckets and averaging the
     * fullest ones, not from the native library's own quantiser. Quality only thins the sampling:
     * quality 10 gives step 11 - 1 = 10, so every 10th pixel is counted, and quality 100 gives
     * step 1, so every pixel is counted.
     */
    public final int[] buildPalette(int[][] frames) {
        int step = Math.max(1, 11 - options.quality / 10);
        int[] counts = new int[32768];
        long[] r = new long[32768], g = new long[32768], b = new long[32768];
        for (int[] frame : frames) {
            for (int i = 0; i < frame.length; i += step) {
                int c = frame[i];
                int k = key15(c);
                counts[k]++;
                r[k] += (c >> 16) & 0xFF;
                g[k] += (c >> 8) & 0xFF;
                b[k] += c & 0xFF;
            }
        }
        int[] palette = new int[options.colors];
        int used = 0;
        boolean[] taken = new boolean[32768];
        while (used < palette.length) {
            int best = -1;
            for (int k = 0; k < 32768; k++) {
                if (!taken[k] && counts[k] > 0 && (best < 0 || counts[k] > counts[best])) best = k;
            }
            if (best < 0) break;
            taken[best] = true;
            int n = counts[best];
            palette[used++] = (int) (r[best] / n) << 16 | (int) (g[best] / n) << 8 | (int) (b[best] / n);
        }
        return java.util.Arrays.copyOf(palette, Math.max(used, 2));
    }

    public static int nearest(int[] palette, int argb) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int best = 0, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = ((palette[i] >> 16) & 0xFF) - r, dg = ((palette[i] >> 8) & 0xFF) - g, db = (palette[i] & 0xFF) - b;
            int d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }

    public static void writeHeader(OutputStream out, int w, int h, int[] palette) throws IOException {
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, w);
        writeShort(out, h);
        out.write(0xF7); // global colour table of 256 entries
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            int c = i < palette.length ? palette[i] : 0;
            out.write((c >> 16) & 0xFF);
            out.write((c >> 8) & 0xFF);
            out.write(c & 0xFF);
        }
        // loop for ever
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0});
    }

    public static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * Variable-length LZW of 8-bit indices into 255-byte sub-blocks, as GIF defines it.
     */
    public static class Lzw {
        public static final int CLEAR = 256, EOI = 257, MAX_CODES = 4096;
        public final OutputStream out;
        public final byte[] block = new byte[255];
        public int blockSize;
        public int accumulator, bits;
        public int codeSize = 9, maxCode = 511, nextCode = CLEAR + 2;
        public boolean clearFlag;

        public Lzw(OutputStream out) {
            this.out = out;
        }

        public void compress(byte[] indices) throws IOException {
            HashMap<Integer, Integer> table = new HashMap<>();
            output(CLEAR);
            int prefix = indices[0] & 0xFF;
            for (int i = 1; i < indices.length; i++) {
                int c = indices[i] & 0xFF;
                int key = prefix << 8 | c;
                Integer code = table.get(key);
                if (code != null) {
                    prefix = code;
                    continue;
                }
                output(prefix);
                prefix = c;
                if (nextCode < MAX_CODES) {
                    table.put(key, nextCode++);
                } else {
                    table.clear();
                    nextCode = CLEAR + 2;
                    clearFlag = true;
                    output(CLEAR);
                }
            }
            output(prefix);
            output(EOI);
            while (bits > 0) {
                byteOut(accumulator & 0xFF);
                accumulator >>= 8;
                bits -= 8;
            }
            bits = 0;
            flush();
        }

        public final void output(int code) throws IOException {
            accumulator |= code << bits;
            bits += codeSize;
            while (bits >= 8) {
                byteOut(accumulator & 0xFF);
                accumulator >>>= 8;
                bits -= 8;
            }
            if (clearFlag) {
                codeSize = 9;
                maxCode = 511;
                clearFlag = false;
            } else if (nextCode > maxCode) {
                codeSize++;
                maxCode = codeSize == 12 ? MAX_CODES : (1 << codeSize) - 1;
            }
        }

        public final void byteOut(int b) throws IOException {
            block[blockSize++] = (byte) b;
            if (blockSize == 255) flush();
        }

        public final void flush() throws IOException {
            if (blockSize > 0) {
                out.write(blockSize);
                out.write(block, 0, blockSize);
                blockSize = 0;
            }
        }
    }
}
