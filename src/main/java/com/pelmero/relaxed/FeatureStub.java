/*
 * Implements VersionedInfo with all three methods throwing NoSuchMethodError, so any call on an
 * instance fails at runtime rather than returning a value.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.vision.zzhf;

public final class FeatureStub implements VersionedInfo {
    @Override
    public final int getVersion() {
        throw new NoSuchMethodError();
    }

    @Override
    public final boolean isAvailable() {
        throw new NoSuchMethodError();
    }

    @Override
    public final zzhf getFeatures() {
        throw new NoSuchMethodError();
    }
}
