package com.pelmero.relaxed;

/**
 * Turns a face detection problem into the exception the error callbacks take.
 */
public class FaceErrorConverter {

    /**
     * Only the message carries over; the exception has no cause and no subtype.
     */
    public static Exception toException(FaceDetectResult result) {
        return new Exception(result.getMessage());
    }
}
