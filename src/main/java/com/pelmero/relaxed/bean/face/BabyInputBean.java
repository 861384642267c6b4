/*
 * Holds the inputs for a baby prediction: an item id string, the baby's sex code (1 unless set
 * otherwise) and its ethnicity. It is Serializable and only stores values.
 */
package com.pelmero.relaxed.bean.face;

import java.io.Serializable;

public class BabyInputBean implements Serializable {
    public String mItemId;
    // 宝宝性别
    public int mBabySexId = 1;
    public String mBabyEthnicity; // 宝宝人种

    public int getBabySex() {
        return mBabySexId;
    }

    public void setBabySex(int babySex) {
        mBabySexId = babySex;
    }

    public String getBabyEthnicity() {
        return mBabyEthnicity;
    }

    public void setBabyEthnicity(String babyEthnicity) {
        mBabyEthnicity = babyEthnicity;
    }

    public String getItemId() {
        return mItemId;
    }

    public void setItemId(String itemId) {
        mItemId = itemId;
    }

}
