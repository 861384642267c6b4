/*
 * Carries one piece of home-screen material: a type code, an id, a URL or path, and a list
 * position. It only stores values, and the two constructors differ only in whether position is
 * given.
 */
package com.pelmero.relaxed.bean;

import com.selvenia.base.framework.BaseEntity;

/**
 * 主界面材料素材bean
 */

public class HomeMaterialBean extends BaseEntity {
    public int type;
    public String id;
    public String urlPath;
    public int position;

    /**
     * Position stays 0 here, which looks the same as an item placed explicitly at position 0.
     */
    public HomeMaterialBean(int type, String id, String urlPath) {
        this.type = type;
        this.id = id;
        this.urlPath = urlPath;
    }

    public HomeMaterialBean(int type, String id, String urlPath, int position) {
        this.type = type;
        this.id = id;
        this.urlPath = urlPath;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
