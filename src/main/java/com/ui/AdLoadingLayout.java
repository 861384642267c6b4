package com.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.components.LoadingLayout;

/**
 * The loading cover laid over an ad container while its ad loads.
 */
public class AdLoadingLayout extends LoadingLayout {

    public AdLoadingLayout(Context context) {
        super(context);
    }

    /**
     * The constructor layout inflation calls, for use in XML.
     */
    public AdLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
