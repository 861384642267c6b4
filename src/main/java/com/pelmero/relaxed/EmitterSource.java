package com.pelmero.relaxed;

/**
 * The body of a chain started with RxChainBuilder.create: it hands its values, error or end to the
 * emitter (RxJava's ObservableOnSubscribe).
 */
public interface EmitterSource<T> {
    /**
     * Checked exceptions may be thrown here, so bodies need not catch them.
     */
    void subscribe(ResultEmitter<T> emitter) throws Exception;
}
