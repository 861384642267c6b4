/*
 * Device and app fields shared by upload JSON; Gson writes each field under its @SerializedName
 * key.
 */
package com.zentetec.common.service.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 上传Json的基础信息
 */
public class BaseUploadBean {
    @SerializedName(value = "ab")
    public String ab;

    /**
     * Sent as "packet", not under the field's own name.
     */
    @SerializedName(value = "packet")
    public String appname;

    @SerializedName(value = "imei")
    public String imei;

    @SerializedName(value = "device_code")
    public String device_code;

    @SerializedName(value = "channel")
    public String channel;

    @SerializedName(value = "app_version")
    public String version;

    @SerializedName(value = "sys_version")
    public String sys_version;

    @SerializedName(value = "phone_brand")
    public String phoneBrand;

    @SerializedName(value = "device_version")
    public String deviceVersion;

    @SerializedName(value = "user_uuid")
    public String userUuid;

    /**
     * Boxed Long so it can stay null; by default Gson leaves null fields out of the JSON.
     */
    @SerializedName(value = "installDate")
    public Long installDate;
}
