package com.pelmero.relaxed;

/**
 * A cut-out background template of the home header and the cut-out editor; its id matches
 * HomeMaterialBean.getId(). type is its group (2 car, 3 landscape, 4 blessing, 5 nature), size
 * its shape "w:h", url its background picture, coverUrl an optional picture laid over the cut-out,
 * resId a bundled thumbnail (0 when none) and vip whether it has to be unlocked by a video.
 */
public class MaterialItem {
    public String id;
    public int type;
    public String size;
    /**
     * 0 means no bundled thumbnail.
     */
    public int resId;
    public String url;
    /**
     * May be null when nothing is laid over the cut-out.
     */
    public String coverUrl;
    public boolean vip;

    /**
     * Only id is set; type and resId stay 0 and the strings null until assigned.
     */
    public MaterialItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public int getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public boolean isVip() {
        return vip;
    }
}
