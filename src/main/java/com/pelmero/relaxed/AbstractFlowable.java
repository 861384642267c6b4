package com.pelmero.relaxed;

public abstract class AbstractFlowable<T> extends BaseStream<T> implements StreamSource<T> {

    public final AbstractFlowable<T> asSafeSource() {
        if (this instanceof SafeFlowable) {
            return this;
        }
        return new SafeFlowable<>(this);
    }
}
