package com.pelmero.relaxed;

import java.util.List;

/**
 * Animates over keyframes of type K and gives values of type A.
 */
public abstract class KeyframeAnimator<K, A> extends ItemListBase<K, A> {

    public KeyframeAnimator(List<? extends KeyframeEntry<K>> keyframes) {
        // The keyframes become ItemListBase's items, held as given.
        super(keyframes);
    }
}
