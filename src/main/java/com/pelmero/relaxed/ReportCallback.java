package com.pelmero.relaxed;

/**
 * What AgeCardItem tells its report page.
 */
public interface ReportCallback {
    /**
     * The age effect is done: the file it was written to, or an empty path when it could not be
     * made (faceDetected false when the photo holds no face).
     */
    void onStateChanged(boolean faceDetected, String resultImagePath);

    void onReady();
}
