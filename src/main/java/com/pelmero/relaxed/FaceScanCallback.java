package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.face.BaseFaceScanBean;

/**
 * Receives the face points found on a photo.
 */
public interface FaceScanCallback {
    /**
     * The thread this runs on is set by the caller, not by this interface.
     */
    void onFaceScanned(BaseFaceScanBean bean);
}
