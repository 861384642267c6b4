package com.pelmero.relaxed;

import com.pelmero.relaxed.bean.face.BaseFaceScanBean;

/**
 * The face scan page as ScanPresenter sees it.
 */
public interface ScanView {
    /**
     * The face analysis of the photo came back; its points are drawn over the photo.
     */
    void onFaceScanResult(BaseFaceScanBean bean);

    /**
     * The message and both button labels are passed as resource ids, not as text.
     */
    void showErrorDialog(boolean retakePhoto, int messageRes, int confirmRes, int cancelRes);

    void onClose();
}
