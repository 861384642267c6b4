package com.zentetec.common.service.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Page event record that never merges, so each event stays separate; its key is event plus time.
 */
public class PageEventUploadBean implements AbsUploadBean{

    @SerializedName(value = "event")
    public String event;

    @SerializedName(value = "time")
    public String time;

    @SerializedName(value = "data")
    public String data;

    @Override
    public String getKey() {
        return event + time;
    }

    @Override
    public boolean update(AbsUploadBean absUploadBean) {
        // Always false, so duplicate keys are never combined.
        return false;
    }
}
