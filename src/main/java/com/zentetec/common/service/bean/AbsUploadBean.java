package com.zentetec.common.service.bean;

/**
 * 上传Json对象: a report record; records with the same key are merged before they go out.
 */
public interface AbsUploadBean {
    /**
     * Two records merge only when these keys are equal.
     */
    String getKey();

    /**
     * Adds the other record into this one when both have the same key; true when merged.
     */
    boolean update(AbsUploadBean other);
}
