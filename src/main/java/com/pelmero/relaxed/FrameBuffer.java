package com.pelmero.relaxed;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;

public interface FrameBuffer {

    int getFrameCount();

    int getFrameIndex();

    int getWidth();

    int getHeight();

    void setConfig(@NonNull Bitmap.Config config);

    @NonNull
    ByteBuffer getData();

    @Nullable
    Bitmap getBitmap();

    void recycle();

    void swap();

    void clear();

    interface BitmapPool {

        @NonNull
        int[] getIntArray(int length);

        @NonNull
        byte[] getByteArray(int length);

        @NonNull
        Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config);

        void put(@NonNull byte[] array);

        void put(@NonNull int[] array);

        void put(@NonNull Bitmap bitmap);
    }
}
