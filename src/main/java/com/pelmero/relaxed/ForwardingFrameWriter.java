package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import java.io.IOException;

/**
 * Forwards messages to a delegate.
 */
public class ForwardingFrameWriter implements FrameWriter {

    public final FrameWriter delegate;
    public final FrameWriter nextWriter;

    public ForwardingFrameWriter(final FrameWriter delegate,
                                 final FrameWriter nextWriter) {
        this.delegate = delegate;
        this.nextWriter = nextWriter;
    }

    @Override
    public void write(@NonNull final WriteTarget writeTarget) throws IOException {
        writeTarget.writer = nextWriter;
        delegate.write(writeTarget);
    }
}
