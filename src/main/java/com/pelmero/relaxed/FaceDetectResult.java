package com.pelmero.relaxed;

/**
 * One problem found while checking a photo for a face, with a readable description.
 */
public class FaceDetectResult {
    public final String message;

    /**
     * The message becomes the exception's text in FaceErrorConverter.
     */
    public FaceDetectResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
