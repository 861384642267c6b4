package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Encode bitmap to base 64 string
     *
     * @param bitmap to be encoded
     * @return base-64 string in android.
     */
    @Nullable
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

        } catch (Throwable ignored) {

        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Convert base64 to bitmap.
     *
     * @param base64 encode string.
     * @return bitmap, null if failed
     */
    @Nullable
    public static Bitmap fromBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable ignored) {

        }


        return null;
    }

    /**
     * Scale bitmap down when it is larger than the given size, or return origin if unChanged.
     *
     * @param origin  obj
     * @param width   fit
     * @param height  fit
     * @return the scaled bitmap, null if failed
     */
    public static Bitmap scale(Bitmap origin, int width, int height) {
        if (origin == null) {
            return null;

        } else if (width <= 0 || height <= 0) {
            return origin;
        }

        try {
            int w = origin.getWidth(), h = origin.getHeight();

            if (width < w && height < h) {
                Bitmap scaled;
                Matrix matrix = new Matrix();

                float sw = 1.0f * width / w, sh = 1.0f * height / h;
                matrix.postScale(sw, sh);

                scaled = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
                origin = scaled;
            }
        } catch (Throwable t) {
            Logger.error(t.getMessage());
            origin = null;
        }
        return origin;
    }

}
