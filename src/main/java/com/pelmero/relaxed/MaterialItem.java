package com.pelmero.relaxed;

/**
 * A cut-out background template of the home header; its id matches HomeMaterialBean.getId().
 */
public class MaterialItem {
    public String id;

    public MaterialItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
