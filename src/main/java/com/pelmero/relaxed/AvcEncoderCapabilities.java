package com.pelmero.relaxed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;

import java.io.IOException;

/**
 * Checks which frame sizes the AVC encoder supports.
 *
 * Before Lollipop every size is treated as supported.
 */
public class AvcEncoderCapabilities {

    public static volatile AvcEncoderCapabilities instance = null;
    public MediaCodecInfo codecInfo;

    public static AvcEncoderCapabilities getInstance() {
        if (instance == null) {
            synchronized (AvcEncoderCapabilities.class) {
                if (instance == null) {
                    instance = new AvcEncoderCapabilities();
                }
            }
        }
        return instance;
    }

    /**
     * Checks the loaded encoder's capabilities.
     *
     * @param width The width in pixels.
     * @param height The height in pixels.
     * @return true if this size is supported or if functionality was not available.
     */
    public boolean isSizeSupported(int width, int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || codecInfo == null) {
            return true;
        }
        MediaCodecInfo.CodecCapabilities capabilities =
                codecInfo.getCapabilitiesForType("video/avc");
        MediaCodecInfo.VideoCapabilities videoCaps = capabilities.getVideoCapabilities();
        return videoCaps.isSizeSupported(width, height);
    }

    /**
     * Loads the codec info of an AVC encoder.
     */
    public void loadCodecInfo() {
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codecInfo = codec.getCodecInfo();
            codec.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Find a supported height.
     *
     * This iterates from the original height and increments the height by one
     * alternating up and down until either a supported height is found or
     * it has searched +/- 50 pixels from the source size in which case
     * it falls back to the standard source height calculation.
     */
    public int findSupportedHeight(final int width, final int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return ImageSizeConfig.alignSize(height);
        }
        boolean found = isSizeSupported(width, height);
        int maxAttempts = 50;
        int attempts = 0;
        int candidate = height;
        while (!found && attempts < maxAttempts) {
            attempts++;
            candidate = height - attempts;
            found = isSizeSupported(width, candidate);
            if (!found) {
                candidate = height + attempts;
                found = isSizeSupported(width, candidate);
            }
        }
        if (attempts >= maxAttempts) {
            return ImageSizeConfig.alignSize(height);
        } else {
            return candidate;
        }
    }

    /**
     * Find a supported width.
     *
     * This iterates from the original width and increments the width by one
     * alternating down and up until either a supported width is found or
     * it has searched +/- 50 pixels from the source size in which case
     * it falls back to the standard source width calculation.
     */
    public int findSupportedWidth(final int width, final int height) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return ImageSizeConfig.alignSize(width);
        }
        boolean found = isSizeSupported(width, height);
        int maxAttempts = 50;
        int attempts = 0;
        int candidate = width;
        while (!found && attempts < maxAttempts) {
            attempts++;
            candidate = width - attempts;
            found = isSizeSupported(candidate, height);
            if (!found) {
                candidate = width + attempts;
                found = isSizeSupported(candidate, height);
            }
        }
        if (attempts >= maxAttempts) {
            return ImageSizeConfig.alignSize(width);
        } else {
            return candidate;
        }
    }

}
