package com.pelmero.relaxed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads the user's picture for an editor: a file is decoded off the main thread, at most MAX_SIDE
 * pixels on its longer side, and handed to the page on the main thread.
 */
public class ImagePresenter extends BasePresenter<ImageLoadView> {
    public static final int MAX_SIDE = 1080;

    public ImagePresenter(Context context) {
        super(context);
    }

    public void loadPath(String path) {
        // decode runs off the main thread and delivery happens on it; any error is logged and
        // delivered as a null picture.
        subscribe(RxChainBuilder.just(path)
                .map(ImagePresenter::decode)
                .compose(RxSchedulers.getInstance().ioToMain())
                .subscribe(bitmap -> deliver(bitmap[0]), error -> {
                    LogUtil.e("ImagePresenter", "picture not read: " + error);
                    deliver(null);
                }));
    }

    public void loadBitmap(Bitmap bitmap) {
        deliver(bitmap);
    }

    /**
     * Dropped when no view is attached; fromMulti is always false here.
     */
    public final void deliver(Bitmap bitmap) {
        if (getView() != null) {
            getView().onBitmapReady(false, bitmap);
        }
    }

    /**
     * One-element array, so an unreadable file passes through the chain as a null picture.
     */
    public static Bitmap[] decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // 4000x3000: 4000 and 2000 exceed 1080, 4000/4 = 1000 does not, so sample 4 gives about
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return new Bitmap[]{BitmapFactory.decodeFile(path, options)};
    }
}
