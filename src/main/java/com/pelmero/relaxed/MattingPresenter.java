package com.pelmero.relaxed;

import android.content.Context;

/**
 * Presenter of the cut-out ("matting") screens; its view gets the cut-out bitmap. The home page
 * keeps one and releases its tasks when the matting entry is refreshed.
 */
public class MattingPresenter extends BasePresenter<MattingView> {

    public MattingPresenter(Context context) {
        super(context);
    }
}
