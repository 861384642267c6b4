package com.pelmero.relaxed.bean.face;

import java.io.Serializable;
import java.util.List;

/**
 * The photos a scan was made from (the first is the one the report shows) and the key of the
 * scanned image. Passed to the report pages as EXTRA_KEY_SCAN_INFO.
 */
public class ScanInfo implements Serializable {
    public List<String> imgList;
    public String imgKey;

    /**
     * The list is kept as given, not copied; imgKey stays null until setImgKey.
     */
    public ScanInfo(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * Set after construction, once the scanned image has a key.
     */
    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }
}
