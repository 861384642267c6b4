// Stand-in for sketch's GIF drawable (me.panpf.sketch.drawable.SketchGifDrawableImpl, sketch image
// loader, not served): the frames of a GIF, decoded with Glide's served GIF decoder, played in
// turn with their own delays, as many times as the loop count says (0: no end).
package me.panpf.sketch.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.pelmero.relaxed.GifPlayer;
import com.pelmero.relaxed.LoopGifDrawable;

import java.util.ArrayList;
import java.util.List;

public class SketchGifDrawableImpl extends Drawable implements Animatable, LoopGifDrawable, Runnable {
    private final Bitmap[] frames;
    private final int[] delays;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int index;
    private int loopCount;
    private int loopsDone;
    private boolean running;

    private SketchGifDrawableImpl(Bitmap[] frames, int[] delays, int loopCount) {
        this.frames = frames;
        this.delays = delays;
        this.loopCount = loopCount;
    }

    /**
     * Decodes every frame of the GIF data; null when it is not a readable GIF.
     */
    public static SketchGifDrawableImpl decode(byte[] data) {
        StandardGifDecoder decoder = new StandardGifDecoder(new GifPlayer.ArrayProvider());
        if (decoder.read(data) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            return null;
        }
        // This stub decodes every frame into a bitmap up front and keeps them all in memory,
        // unlike Sketch's GIF drawable, which is built on android-gif-drawable and decodes frames
        // as it plays.
        List<Bitmap> frames = new ArrayList<>();
        int[] delays = new int[decoder.getFrameCount()];
        for (int i = 0; i < delays.length; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            delays[frames.size()] = Math.max(decoder.getNextDelay(), 20);
            frames.add(frame.copy(Bitmap.Config.ARGB_8888, false));
        }
        if (frames.isEmpty()) {
            return null;
        }
        int[] usedDelays = new int[frames.size()];
        System.arraycopy(delays, 0, usedDelays, 0, usedDelays.length);
        return new SketchGifDrawableImpl(frames.toArray(new Bitmap[0]), usedDelays, decoder.getTotalIterationCount());
    }

    @Override
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frames[index], null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames[0].getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (running || frames.length < 2) {
            return;
        }
        running = true;
        loopsDone = 0;
        scheduleSelf(this, SystemClock.uptimeMillis() + delays[index]);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        index++;
        if (index == frames.length) {
            loopsDone++;
            if (loopCount != 0 && loopsDone >= loopCount) {
                index = frames.length - 1;
                running = false;
                return;
            }
            index = 0;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + delays[index]);
    }
}
