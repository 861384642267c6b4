/*
 * Static bitmap helpers built on Android's graphics and media APIs. They decode files or Base64
 * text into bitmaps under size limits, scale and rotate them, encode to JPEG, PNG or Base64, save
 * to a file or the device gallery, list MediaStore images, and size an image cache from screen
 * pixels and heap size. Screen size and heap limit are read once into static fields when the class
 * loads, and the screen-tier checks and the cache budget depend on them. Many methods catch
 * failures and return null or false instead of throwing. loadBitmapFromPath chains a bounds
 * decode, a power-of-two sampled decode and compressToSize.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.pelmero.relaxed.image.model.ThumbnailBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BitmapUtils {
    public static final String TAG = "WWWwwwWWwWWWWWW";
    /**
     * Screen size in pixels, taken from the display metrics in the static initializer; this class
     * does not refresh it, so later rotation or display changes are not reflected.
     */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Fraction of a reference screen's pixel count that a screen must reach to count as that tier
     * in isFullHdScreen and isHdScreen.
     */
    private static final double MEM_MIN_BOUNDARY = 0.7;

    private static final int FULL_HD_SCREEN_WIDTH = 1920;
    private static final int FULL_HD_SCREEN_HEIGHT = 1080;

    private static final int HD_SCREEN_WIDTH = 1280;
    private static final int HD_SCREEN_HEIGHT = 720;

    /**
     * A screen with at least 70% of the pixels of a 1080p screen
     */
    public static boolean isFullHdScreen() {
        // The int pixel product is compared with a threshold of 1,451,520 pixels; for example
        // 1600x900 gives 1,440,000 and falls just short, so that screen is not in the full-HD
        // tier.
        return screenWidth * screenHeight >= FULL_HD_SCREEN_WIDTH * FULL_HD_SCREEN_HEIGHT * MEM_MIN_BOUNDARY;
    }

    /**
     * A screen with at least 70% of the pixels of a 720p screen
     */
    public static boolean isHdScreen() {
        // The threshold here is 645,120 pixels: 1024x640 (655,360) passes and 960x540 (518,400)
        // does not.
        return screenWidth * screenHeight >= HD_SCREEN_WIDTH * HD_SCREEN_HEIGHT * MEM_MIN_BOUNDARY;
    }

    static {
        // Runs once, the first time the class is used, so AppContext must be able to supply a
        // context by then.
        DisplayMetrics screen = AppContext.getContext().getResources().getDisplayMetrics();
        screenWidth = screen.widthPixels;
        screenHeight = screen.heightPixels;

        // the looked-up sizes are not used
        AppContext.getContext().getResources().getDimensionPixelSize(2131165363);
        AppContext.getContext().getResources().getDimensionPixelSize(2131165355);
    }

    /**
     * Reference pixel counts used as units in getImageCacheBudget: 921,600 for 720p and 2,073,600
     * for 1080p.
     */
    private final static int _720P_SCREEN = 1280 * 720;
    private final static int _1080P_SCREEN = 1920 * 1080;
    /**
     * Heap limit in bytes from the runtime, narrowed to int; it is read once at class load and
     * compared in hasLargeHeap.
     */
    public static int maxMemory = (int) Runtime.getRuntime().maxMemory();

    /**
     * Formats a timestamp ({@link java.lang.System#currentTimeMillis()}) with format "yyyyMMdd_HHmmss".
     */
    public static String formatTimestamp(long milliseconds) {
        Date date = new Date(milliseconds);
        // A new formatter is built on each call; it uses the default locale and time zone, so the
        // same instant can format differently on different devices.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(date);
    }

    public static boolean hasLargeHeap() {
        // The 512 MiB threshold is 536,870,912 bytes, which fits in an int.
        return maxMemory >= 512 * 1024 * 1024;
    }

    /**
     * Encoding bitmap to Base64 string format
     *
     * @return the encoded bitmap string. Null if {@code mBitmap} is null.
     * @throws IOException
     */
    public static String encodeBitmapToBase64(Bitmap mBitmap) throws IOException{
        String encodeString = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // A null bitmap skips encoding and returns null. Output is JPEG at quality 100, so any
            // alpha is lost, and Base64.DEFAULT wraps the text with line breaks.
            if (mBitmap != null) {
                outputStream = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                encodeString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing again here covers the case where compress throws before the first close;
            // closing a ByteArrayOutputStream twice has no effect.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
        return encodeString;
    }

    /**
     * Query thumbnails related data.
     *
     * @param context     The primary Context
     * @param directory   Specified dirctory for the query.
     * @return the thumbnails result list
     */
    public static ArrayList<ThumbnailBean> queryThumbnails(Context context, String directory) {
        // The list is created only after the content resolver is obtained, so a null context
        // returns null, while any later failure returns the rows gathered so far, possibly none.
        ArrayList<ThumbnailBean> result = null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            result = new ArrayList<ThumbnailBean>();
            // A null or empty directory lists every external image. Otherwise the path must start
            // with directory plus the separator, which also matches files in subfolders. Both
            // queries sort newest date taken first and break ties by ascending id.
            if (TextUtils.isEmpty(directory)) {
                // query the entire external storage
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA,
                                MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.ORIENTATION},
                        null, null, MediaStore.MediaColumns.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " ASC");
            } else {
                // query some particular directory
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA,
                                MediaStore.MediaColumns.DATE_TAKEN, MediaStore.MediaColumns.ORIENTATION},
                        MediaStore.MediaColumns.DATA + " like ? ",
                        new String[]{directory + File.separator + "%"},
                        MediaStore.MediaColumns.DATE_TAKEN + " DESC, " + MediaStore.Images.Media._ID + " ASC");
            }
            // With no rows the loop is skipped; a null cursor throws here and is caught below,
            // leaving an empty list.
            if (cursor.moveToFirst()) {
                int indexImageId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int indexImagePath = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                int indexDateTaken = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN);
                int indexOrientation = cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION);
                do {
                    ThumbnailBean dataBean = new ThumbnailBean();
                    int id = cursor.getInt(indexImageId);
                    // The content URI is rebuilt from the row id; for example, id 42 gives the
                    // external images URI with /42 appended.
                    dataBean.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));

                    dataBean.setName(cursor.getString(indexImagePath));
                    dataBean.setTimestamp(cursor.getLong(indexDateTaken));
                    dataBean.setOrientation(cursor.getInt(indexOrientation));

                    // Rows whose file is gone from disk, or that MediaFileUtils excludes, are
                    // skipped; continue in a do-while still reaches moveToNext, so the loop
                    // advances.
                    File file = new File(dataBean.getName());

                    if (!file.exists()) {
                        continue;
                    }

                    if (MediaFileUtils.isExcluded(dataBean.getName())) {
                        continue;
                    }

                    // The checks run in this order, so a path that matches both isGif and isVideo
                    // gets type 3.
                    if (MediaFileUtils.isGif(dataBean.getName())) {
                        dataBean.setType(3);
                    } else if (MediaFileUtils.isVideo(dataBean.getName())) {
                        dataBean.setType(2);
                    } else {
                        dataBean.setType(0);
                    }

                    result.add(dataBean);
                } while (cursor.moveToNext());

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Calculate the original sample size for one image in order to decode to bitmap.
     * <p/>
     * The decoded size should not exceed the MAX res, which is an eighth of the canvas limits and
     * is further limited by the max texture size when that is known.
     */
    public static float calculateSampleSize(int originalImageWidth, int originalimageHeight, float requestedSampleSize) {

        // A Canvas with no backing bitmap is made only to read the platform's maximum bitmap
        // dimensions, and an eighth of the smaller one is used.
        Canvas testCanvas = new Canvas();
        int MAX_RES = Math.min(testCanvas.getMaximumBitmapWidth() / 8, testCanvas.getMaximumBitmapHeight() / 8);
        int maxTextureSize = AppPrefs.getMaxTextureSize();
        // A stored max texture size of 0 counts as unknown, so then only the canvas limit applies.
        if (maxTextureSize != 0) {
            MAX_RES = Math.min(MAX_RES, maxTextureSize);
        }

        // With MAX_RES 2048, an 8000x6000 image and requested size 2: 4000 exceeds 2048, so the
        // result is max(3.906, 2.930) = 3.906 and replaces the requested value; the factor is not
        // rounded to a power of two.
        if ((originalImageWidth / requestedSampleSize) > MAX_RES || (originalimageHeight / requestedSampleSize) > MAX_RES) {
            return Math.max((originalImageWidth * 1.0f) / MAX_RES, (originalimageHeight * 1.0f) / MAX_RES);
        }

        return requestedSampleSize;
    }

    /**
     * Compress the bitmap as JPEG; while it is larger than {@code size} KB it is compressed again at quality 80
     * until its size stops changing.
     *
     * @param size    The max file size after compression
     * @return the new bitmap if it's generated, or {@code null} if failed.
     */
    public static Bitmap compressToSize(Bitmap mbitmap, int size) {
        int options = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A null bitmap throws NullPointerException here, and it is not caught.
        mbitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
        // Sizes are compared in whole kilobytes by integer division, so 1,023 bytes counts as 0
        // KB.
        int len = bos.toByteArray().length / 1024;
        while (len > size) {
            bos.reset();
            // Each retry uses the same quality, 80. For example, 900 KB at quality 100 with size
            // 300 may drop to 400 KB, repeat at 400 KB, and stop on the equal-length check,
            // returning that 400 KB encoding.
            mbitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            int currentLen = bos.toByteArray().length / 1024;
            if (currentLen == len) {
                break;
            }
            len = currentLen;
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        Bitmap bmp = null;
        try {
            // The result is a fresh decode of the JPEG bytes, a separate object from mbitmap that
            // carries JPEG loss; the input is not recycled. Out-of-memory during decode yields
            // null.
            bmp = BitmapFactory.decodeStream(bis, null, null);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            System.gc();
        }
        return bmp;

    }

    /**
     * Load bitmap from {@code path}.
     *
     * @param maxKbytes The max file size after compression
     * @param reqSize   The max side length (width, height) of the image.
     * @return the new bitmap if it's generated, or {@code null} if failed.
     */
    public static Bitmap loadBitmapFromPath(String path, int maxKbytes, int reqSize) {
        Bitmap bitmap = null;
        // The whole file is copied into memory through a 1 MiB buffer, so the same bytes can be
        // decoded twice, bounds first and then pixels, without reopening the file.
        byte[] buffer = new byte[1024 * 1024];
        try {
            FileInputStream fis = new FileInputStream(path);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int read;
            while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }

            bos.close();
            fis.close();
            byte[] ary = bos.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. For
            // data that is not an image they come back as -1, the size check fails, and the plain
            // decode below returns null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(ary, 0, ary.length, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            opts.inJustDecodeBounds = false;
            if (width > reqSize || height > reqSize) {
                int scale = 1;
                // Doubles the sample size until both reduced sides fit. For example, 4000x3000
                // with reqSize 1000 goes to scale 2 (2000x1500), then scale 4 (1000x750), and
                // stops, so inSampleSize is 4.
                while (width > reqSize || height > reqSize) {
                    scale *= 2;

                    width = (int) (opts.outWidth * 1.0f / scale);
                    height = (int) (opts.outHeight * 1.0f / scale);
                }
                opts.inSampleSize = scale;
                bitmap = BitmapFactory.decodeByteArray(ary, 0, ary.length, opts);
            }
            // Reached both when the image already fits reqSize and when the sampled decode
            // returned null; the full-size decode then runs.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeByteArray(ary, 0, ary.length);
            }
            // A null bitmap here makes compressToSize throw, and the catch below turns that into a
            // null result.
            bitmap = compressToSize(bitmap, maxKbytes);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "decode bitmap error");
        }
        return bitmap;
    }

    /**
     * Decode the bitmap and scale bitmap. (if the image is not square, the larger side is scaled to 600px
     * and the other side is scaled down according to the same rate.)
     */
    public static Bitmap decodeScaledBitmap(String path) {
        Bitmap mBitmap = null;
        byte[] ary = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(path);
            byte[] buffer = new byte[1024 * 1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int read;
            while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, read);
            }
            bos.close();
            fis.close();
            ary = bos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();

            // RGB_565 uses half the memory per pixel of the default ARGB_8888 and has no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap decodeBitmap = null;
            // A null decode result throws at getWidth below, and the catch then returns null.
            decodeBitmap = BitmapFactory.decodeByteArray(ary, 0, ary.length, options);
            // fit image to 600 pixel
            int imgWidth = decodeBitmap.getWidth();
            int imgHeight = decodeBitmap.getHeight();
            int standard = 600;

            // The long side becomes 600 and the short side keeps the ratio, truncated to int:
            // 1000x750 gives percent 0.75 and a 600x450 result. Images smaller than 600 are scaled
            // up the same way.
            if (imgWidth > imgHeight) {
                float percent = (float) imgHeight / imgWidth;
                mBitmap = scaleBitmap(decodeBitmap, standard, (int) (percent * standard));
                // The full-size decode is recycled after scaling; the square branch returns the
                // decode itself, unscaled.
                decodeBitmap.recycle();
            } else if (imgWidth < imgHeight) {
                float percent = (float) imgWidth / imgHeight;
                mBitmap = scaleBitmap(decodeBitmap, (int) (percent * standard), standard);
                decodeBitmap.recycle();
            } else {
                mBitmap = decodeBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "decode bitmap error");
        }
        return mBitmap;
    }

    /**
     * Scale bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Each axis is scaled by target size over current size: 1000x750 to 600x450 gives 0.6 on
        // both axes. Filtering is on, and the origin is not recycled.
        float scaleWidth = ((float) (newWidth / width));
        float scaleHeight = ((float) (newHeight / height));
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// Zoom bitmap
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;

    }

    /**
     * Compress the bitmap to jpg format
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100; the format drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Save the bitmap to the specific path
     */
    public static boolean saveBitmapToFile(String path, Bitmap bitmap) {
        // The file at path is created or overwritten. If its parent folder does not exist,
        // FileNotFoundException is caught and false is returned.
        byte[] data = bitmapToJpegBytes(bitmap);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(path);
            fos.write(data);
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "saveBitmapToSdcard(): file not found");
            return false;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "saveBitmapToSdcard(): java io exception");
            return false;
        }
    }

    public static boolean saveBitmapToGallery(Activity activity,
                                              Bitmap bitmap,
                                              String bucket,
                                              String displayName,
                                              final GalleryInserter.OnInsertListener listener) {
        // Delegates with JPEG quality 100.
        return saveBitmapToGallery(activity, bitmap, 100, bucket, displayName, listener);
    }

    public static boolean saveBitmapToGallery(Activity activity,
                                              Bitmap bitmap,
                                              int quality,
                                              String bucket,
                                              String displayName,
                                              final GalleryInserter.OnInsertListener listener) {
        try {
            // Writes directly to the file system when scoped storage is not in use or the bucket
            // is not a media-store path; otherwise writes through PathValidator's stream with EXIF
            // built in memory.
            if (!FeatureChecker.useScopedStorage() || !PathValidator.isMediaStorePath(bucket)) {
                File filePath = new File(bucket);
                if (!filePath.exists()) {
                    // Missing bucket folders are created first, and displayName is joined to
                    // bucket with the platform separator.
                    filePath.mkdirs();
                }
                File saveFile = new File(bucket + File.separator + displayName);
                FileOutputStream fos = new FileOutputStream(saveFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();

                // EXIF is set on the written file with the bitmap size and rotation 0. The file
                // length passed to insertImage is read after this step and narrowed to int.
                GalleryInserter.setExifData(saveFile,
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        0,
                        System.currentTimeMillis(),
                        null);

                GalleryInserter.insertImage(activity,
                        displayName,
                        "image/jpeg",
                        System.currentTimeMillis(),
                        null,
                        0,
                        (int) saveFile.length(),
                        saveFile.getAbsolutePath(),
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        listener);
            } else {
                // Here the EXIF tags are merged into the JPEG bytes before anything is written, so
                // one write to the output stream carries both the image and its metadata.
                byte[] jpegBytes = BitmapEncoder.toJpegBytes(bitmap, false);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ExifWriter exifWriter = new ExifWriter();

                ExifTag imageWidth = exifWriter.buildTag(ExifWriter.TAG_IMAGE_WIDTH,
                        bitmap.getWidth());
                ExifTag imageHeight = exifWriter.buildTag(ExifWriter.TAG_IMAGE_LENGTH,
                        bitmap.getHeight());
                ExifTag orientation = exifWriter.buildTag(ExifWriter.TAG_ORIENTATION,
                        ExifWriter.getOrientationValueForRotation(0));
                // EXIF dates use the fixed yyyy:MM:dd HH:mm:ss form; Locale.US keeps the digits
                // ASCII whatever the device locale.
                String time = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
                ExifTag dateTime = exifWriter.buildTag(ExifWriter.TAG_DATE_TIME, time);
                ExifTag software = exifWriter.buildTag(ExifWriter.TAG_SOFTWARE, "Photo Lab");
                exifWriter.setTag(imageWidth);
                exifWriter.setTag(imageHeight);
                exifWriter.setTag(orientation);
                exifWriter.setTag(dateTime);
                exifWriter.setTag(software);
                exifWriter.writeExif(jpegBytes, baos);
                byte[] exifBytes = baos.toByteArray();

                String filename = bucket + File.separator + displayName;

                OutputStream os = PathValidator.openOutputStream(activity, filename, "");
                os.write(exifBytes);
                os.flush();
                os.close();
                baos.close();
                // The size and absolute path passed to insertImage come from a File at the same
                // bucket and displayName path.
                File savedFile = new File(filename);

                long timeStamp = System.currentTimeMillis();
                GalleryInserter.insertImage(activity,
                        displayName,
                        "image/jpeg",
                        timeStamp,
                        null,
                        0,
                        (int) savedFile.length(),
                        savedFile.getAbsolutePath(),
                        bitmap.getWidth(),
                        bitmap.getHeight(),
                        listener);
            }
            // True means the writes and the insertImage call returned without throwing; any
            // Throwable, including out-of-memory, gives false.
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rotate the bitmap {@code bitmap} at {@code angle}. According to {@link android.graphics.Matrix} ,positive values
     * result in clockwise rotation.
     *
     * @param bitmap The origin bitmap
     * @param angle  the rotate degree in clockwise.
     * @return Return the new bitmap after rotated. Return null if failed.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Bitmap rotatedBitmap = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Positive angles turn clockwise. createBitmap moves the rotated bounds to the origin,
            // so 90 degrees on a 400x300 bitmap yields 300x400.
            matrix.postRotate(angle, 0.5f, 0.5f);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // The source is recycled only when a new bitmap was produced, so callers must stop
            // using it after a successful rotation. On failure null is returned and the source may
            // not have been recycled.
            if (rotatedBitmap != bitmap) {
                bitmap.recycle();
            }
        } catch (Throwable t) {
            System.gc();
            t.printStackTrace();
        }
        return rotatedBitmap;
    }


    /**
     * Get the allocated cache size for bitmap
     *
     * @return bitmap pool max size
     */
    public static float getImageCacheBudget() {

        // Budgets multiply a reference pixel count by a factor set by tier and heap: 1080p gives
        // 16,588,800 with a large heap or 12,441,600 without, and 720p gives 12,902,400 or
        // 9,216,000.
        if (isFullHdScreen()) {
            if (BitmapUtils.hasLargeHeap()) {
                return _1080P_SCREEN * 8f;
            } else {
                return _1080P_SCREEN * 6f;
            }
        } else if (isHdScreen()) {
            if (BitmapUtils.hasLargeHeap()) {
                return _720P_SCREEN * 14f;
            } else {
                return _720P_SCREEN * 10f;
            }
        } else {
            // Smaller screens use their own pixel count times 16 or 8; 800x480 gives 6,144,000 or
            // 3,072,000. The large-heap product is computed in int before becoming a float.
            if (BitmapUtils.hasLargeHeap()) {
                return screenWidth * screenHeight * 4 * 4;
            } else {
                return screenWidth * screenHeight * 4 * 2.0f;
            }
        }
    }


    public static byte[] toPngBytes(Bitmap bitmap) {
        // The stream is pre-sized to the bitmap's pixel byte count; PNG ignores the quality
        // argument and keeps alpha.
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
        // Null in gives null out, and any failure while encoding also gives null. Output is PNG,
        // so alpha is kept, and Base64.DEFAULT wraps the text with line breaks.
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
        // Null or empty text returns null at once. Malformed Base64 throws
        // IllegalArgumentException, which is caught here, and bytes that are not an image make
        // decodeByteArray return null; both cases end as null.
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
        // A null origin returns null, and a zero or negative target size returns origin untouched.
        if (origin == null) {
            return null;

        } else if (width <= 0 || height <= 0) {
            return origin;
        }

        try {
            int w = origin.getWidth(), h = origin.getHeight();

            // Only shrinks when both targets are strictly smaller than the source; 1000x800 with a
            // 1200x500 target is returned unchanged because its width would grow.
            if (width < w && height < h) {
                Bitmap scaled;
                Matrix matrix = new Matrix();

                // The axes scale independently, so aspect ratio is not kept: 1000x800 to 500x500
                // uses 0.5 and 0.625 and returns 500x500. The origin is not recycled, and a
                // failure is logged and returns null.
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
