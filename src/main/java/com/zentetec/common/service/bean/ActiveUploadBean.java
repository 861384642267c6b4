package com.zentetec.common.service.bean;

/**
 * 活跃上传Json对象: the device and app fields of the base bean alone.
 */
public class ActiveUploadBean extends BaseUploadBean {
}
