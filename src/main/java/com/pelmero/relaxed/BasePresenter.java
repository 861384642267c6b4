package com.pelmero.relaxed;

import android.content.Context;

/**
 * The presenter base under the name some presenters extend; it is a ComponentItem.
 */
public class BasePresenter<V> extends ComponentItem<V> {

    /**
     * Adds nothing to ComponentItem; only the name differs.
     */
    public BasePresenter(Context context) {
        super(context);
    }
}
