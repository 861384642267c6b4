package com.pelmero.relaxed;

import com.google.android.gms.internal.clearcut.zzbb;
import com.google.android.gms.internal.clearcut.zzbi;
import com.google.android.gms.internal.clearcut.zzbn;

public final class ProtoByteWriter {
    public final byte[] buffer;
    public final zzbn output;

    public ProtoByteWriter(int capacity) {
        this.buffer = new byte[capacity];
        this.output = zzbn.zzc(this.buffer);
    }

    public final zzbn getOutput() {
        return this.output;
    }

    public final zzbb finish() {
        if (this.output.zzag() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        } else {
            return new zzbi(this.buffer);
        }
    }

}
