// Stand-in for me.panpf.sketch.SketchImageView (sketch image loader, not served): an ImageView that
// shows an image from a resource id or a uri (http(s), file path or file://, the app's assets as
// file:///android_asset/... or asset://,
// android.resource://, content://), animating a GIF when the options ask for it, and tells its
// display listener when the display starts and how it ends. Network images load on a worker
// thread; local ones at once.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelmero.relaxed.DisplayInfo;
import com.pelmero.relaxed.ImageDisplayListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.panpf.sketch.drawable.SketchGifDrawableImpl;
import me.panpf.sketch.request.CancelCause;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageDisplayListener displayListener;
    /** Counts display requests; a network result for an older request is dropped. */
    private int requestId;
    private boolean loading;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayListener(ImageDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public DisplayOptions getOptions() {
        return options;
    }

    /**
     * This stub reads and decodes the resource on the calling thread and reports the result before
     * returning, unlike Sketch, which loads and decodes off the main thread and reports later.
     */
    public void displayResourceImage(int resId) {
        startRequest();
        try (InputStream in = getResources().openRawResource(resId)) {
            show(readAll(in), ImageFrom.LOCAL);
        } catch (Exception e) {
            fail(ErrorCause.DECODE_FILE_IO_EXCEPTION);
        }
    }

    public void displayImage(String uri) {
        final int request = startRequest();
        if (uri == null || uri.isEmpty()) {
            fail(ErrorCause.URI_INVALID);
            return;
        }
        // This stub downloads the image on every display and has no memory or disk cache as Sketch
        // has, so ImageFrom here is only NETWORK or LOCAL.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            final String url = uri;
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] data = null;
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        try (InputStream in = connection.getInputStream()) {
                            data = readAll(in);
                        } finally {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        data = null;
                    }
                    final byte[] result = data;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (request != requestId) {
                                return;
                            }
                            if (result == null) {
                                fail(ErrorCause.DOWNLOAD_EXCEPTION);
                            } else {
                                show(result, ImageFrom.NETWORK);
                            }
                        }
                    });
                }
            }, "SketchImageView-download");
            worker.setDaemon(true);
            worker.start();
            return;
        }
        InputStream in;
        try {
            in = openLocal(uri);
        } catch (IOException e) {
            fail(ErrorCause.DECODE_FILE_IO_EXCEPTION);
            return;
        }
        if (in == null) {
            fail(ErrorCause.URI_NO_SUPPORT);
            return;
        }
        try (InputStream stream = in) {
            show(readAll(stream), ImageFrom.LOCAL);
        } catch (IOException e) {
            fail(ErrorCause.DECODE_FILE_IO_EXCEPTION);
        }
    }

    private InputStream openLocal(String uri) throws IOException {
        if (uri.startsWith("/")) {
            return new FileInputStream(uri);
        }
        if (uri.startsWith("file:///android_asset/")) {
            return getContext().getAssets().open(uri.substring("file:///android_asset/".length()));
        }
        if (uri.startsWith("file://")) {
            return new FileInputStream(Uri.parse(uri).getPath());
        }
        if (uri.startsWith("asset://")) {
            return getContext().getAssets().open(uri.substring("asset://".length()));
        }
        if (uri.startsWith("android.resource://") || uri.startsWith("content://")) {
            return getContext().getContentResolver().openInputStream(Uri.parse(uri));
        }
        return null;
    }

    private int startRequest() {
        if (loading && displayListener != null) {
            displayListener.onCanceled(CancelCause.BE_REPLACED);
        }
        loading = true;
        requestId++;
        if (displayListener != null) {
            displayListener.onStarted();
        }
        return requestId;
    }

    private void show(byte[] data, ImageFrom from) {
        Drawable drawable = null;
        String mimeType;
        boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
        if (gif && options.isDecodeGif()) {
            mimeType = "image/gif";
            drawable = SketchGifDrawableImpl.decode(data);
        } else {
            mimeType = gif ? "image/gif" : null;
        }
        if (drawable == null) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            if (bitmap == null) {
                fail(ErrorCause.DECODE_UNABLE_CREATE_BITMAP);
                return;
            }
            if (mimeType == null) {
                mimeType = decodeOptions.outMimeType;
            }
            drawable = new BitmapDrawable(getResources(), bitmap);
        }
        loading = false;
        setImageDrawable(drawable);
        if (drawable instanceof Animatable && isAttachedToWindow()) {
            ((Animatable) drawable).start();
        }
        if (displayListener != null) {
            displayListener.onCompleted(drawable, from,
                    new DisplayInfo(mimeType, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        }
    }

    private void fail(ErrorCause cause) {
        loading = false;
        if (displayListener != null) {
            displayListener.onError(cause);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
        if (loading) {
            loading = false;
            requestId++;
            if (displayListener != null) {
                displayListener.onCanceled(CancelCause.ON_DETACHED_FROM_WINDOW);
            }
        }
        super.onDetachedFromWindow();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
