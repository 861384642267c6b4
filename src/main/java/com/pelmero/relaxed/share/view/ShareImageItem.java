package com.pelmero.relaxed.share.view;

/**
 * Holder of the data type a share entry carries (ShareImageLittleItem.get/setItemData).
 */
public class ShareImageItem {

    /**
     * The data a share entry is given by its caller; the entries only keep and hand it back.
     */
    public static class ItemData {
    }
}
