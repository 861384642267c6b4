// Stand-in for the phone's camera (the camera hardware behind android.hardware.Camera), which no
// host without the device can run. It "sees" one picture: the file a test or the user supplies
// (CameraDevice.setPictureSource(path), or -Dcamera.picture=<path>), else a plain generated frame
// (one light colour, no face). The preview draws that picture into the TextureView
// once its surface is up, and a shot hands back the same picture as JPEG bytes: mirrored for the
// front camera, brightened by the flash and the beauty level.
package com.pelmero.relaxed.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraDevice {
    public static final String PICTURE_PROPERTY = "camera.picture";
    private static final int FRAME_WIDTH = 720;
    private static final int FRAME_HEIGHT = 960;
    private static String pictureSource;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap frame;
    private boolean front;
    private boolean flashOn;
    private int beautyLevel;
    private TextureView previewView;

    /**
     * The picture the camera sees from now on (a file path); null goes back to the user's
     * -Dcamera.picture or the generated frame.
     */
    public static void setPictureSource(String path) {
        pictureSource = path;
    }

    public static String getPictureSource() {
        return pictureSource != null ? pictureSource : System.getProperty(PICTURE_PROPERTY);
    }

    /**
     * Opens the front or the back camera. Returns false when the supplied picture can't be read.
     */
    public boolean open(boolean front) {
        this.front = front;
        String source = getPictureSource();
        if (source == null) {
            frame = generateFrame();
            return true;
        }
        try {
            byte[] data = Files.readAllBytes(new File(source).toPath());
            frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            frame = null;
        }
        return frame != null;
    }

    public boolean isOpen() {
        return frame != null;
    }

    public boolean isFront() {
        return front;
    }

    /**
     * Only the back camera has a flash.
     */
    public boolean hasFlash() {
        return !front;
    }

    public void setFlash(boolean on) {
        flashOn = on && hasFlash();
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 0 (off) to 100.
     */
    public void setBeautyLevel(int level) {
        beautyLevel = Math.max(0, Math.min(100, level));
    }

    /**
     * What the preview shows now (front camera mirrored), or null when closed.
     */
    public Bitmap getPreviewFrame() {
        return frame == null ? null : front ? mirror(frame) : frame;
    }

    public void startPreview(TextureView view) {
        previewView = view;
        if (view.isAvailable()) {
            drawPreview();
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                drawPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                drawPreview();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void drawPreview() {
        Bitmap shown = getPreviewFrame();
        if (previewView == null || shown == null) {
            return;
        }
        Canvas canvas = previewView.lockCanvas();
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(shown, null, centerCrop(shown, canvas.getWidth(), canvas.getHeight()), null);
        previewView.unlockCanvasAndPost(canvas);
    }

    /**
     * Takes a picture: the callback gets its JPEG bytes on the main thread, or null when the camera
     * is closed.
     */
    public void takePicture(final PictureCallback callback) {
        final Bitmap shown = getPreviewFrame();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (shown == null) {
                    callback.onPictureTaken(null);
                    return;
                }
                Bitmap shot = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
                float lift = (flashOn ? 20f : 0f) + beautyLevel * 0.3f;
                ColorMatrix brighten = new ColorMatrix(new float[]{
                        1, 0, 0, 0, lift,
                        0, 1, 0, 0, lift,
                        0, 0, 1, 0, lift,
                        0, 0, 0, 1, 0});
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setColorFilter(new ColorMatrixColorFilter(brighten));
                new Canvas(shot).drawBitmap(shown, 0, 0, paint);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                shot.compress(Bitmap.CompressFormat.JPEG, 95, out);
                shot.recycle();
                callback.onPictureTaken(out.toByteArray());
            }
        });
    }

    public void stopPreview() {
        if (previewView != null) {
            previewView.setSurfaceTextureListener(null);
            previewView = null;
        }
    }

    public void release() {
        stopPreview();
        frame = null;
        flashOn = false;
    }

    private static Bitmap mirror(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }

    private static RectF centerCrop(Bitmap src, int width, int height) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        float w = src.getWidth() * scale;
        float h = src.getHeight() * scale;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    private static Bitmap generateFrame() {
        Bitmap bitmap = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(214, 222, 232));
        return bitmap;
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }
}
