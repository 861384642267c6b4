package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Writes a frame into a target.
 */
public interface FrameWriter {

    void write(@NonNull WriteTarget writeTarget) throws IOException;
}
