package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

/**
 * A GIF file decoded into its frames (with glide's GIF decoder) and played on the main looper:
 * each frame is handed to the listener after the previous frame's delay. getFrameAt gives the
 * frame shown at a time, for rendering without playing.
 */
public class GifPlayer implements Animatable {

    public interface Listener {
        void setBitmap(Bitmap frame);
    }

    public static final int MIN_DELAY = 20;

    public Bitmap[] frames;
    public int[] delays;
    public int duration;
    public int width;
    public int height;
    public int loopCount;
    public int loopsPlayed;
    public int current;
    public boolean running;
    public boolean recycled;
    public Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || recycled) {
                return;
            }
            current++;
            if (current >= frames.length) {
                current = 0;
                loopsPlayed++;
                if (loopCount > 0 && loopsPlayed >= loopCount) {
                    running = false;
                    return;
                }
            }
            if (listener != null) {
                listener.setBitmap(frames[current]);
            }
            handler.postDelayed(this, delays[current]);
        }
    };

    public GifPlayer(String path) throws IOException {
        decode(readFile(path));
    }

    /**
     * For a file that must be a readable GIF: a fault is thrown unchecked.
     */
    public GifPlayer(byte[] data) {
        try {
            decode(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void decode(byte[] data) throws IOException {
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            throw new IOException("not a GIF");
        }
        StandardGifDecoder decoder = new StandardGifDecoder(new ArrayProvider(), header, ByteBuffer.wrap(data));
        int count = decoder.getFrameCount();
        frames = new Bitmap[count];
        delays = new int[count];
        for (int i = 0; i < count; i++) {
            decoder.advance();
            delays[i] = Math.max(MIN_DELAY, decoder.getNextDelay());
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                throw new IOException("broken GIF frame " + i);
            }
            frames[i] = frame.copy(Bitmap.Config.ARGB_8888, false);
            duration += delays[i];
        }
        decoder.clear();
        width = header.getWidth();
        height = header.getHeight();
    }

    public static byte[] readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public Bitmap getFirstFrame() {
        return frames[0];
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void start() {
        if (running || recycled) {
            return;
        }
        running = true;
        loopsPlayed = 0;
        handler.postDelayed(nextFrame, delays[current]);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public int getFrameCount() {
        return frames.length;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    /**
     * The frame on screen at timeMs from the start (times past the end wrap around).
     */
    @Override
    public Bitmap getFrameAt(int timeMs) {
        int t = duration > 0 ? Math.max(0, timeMs) % duration : 0;
        for (int i = 0; i < frames.length; i++) {
            t -= delays[i];
            if (t < 0) {
                return frames[i];
            }
        }
        return frames[frames.length - 1];
    }

    @Override
    public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void recycle() {
        stop();
        recycled = true;
        listener = null;
    }

    /**
     * Plain allocations for the decoder's working memory.
     */
    public static class ArrayProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
