package com.pelmero.relaxed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备信息收集器
 */
public class DeviceInfoCollector {
    //设备信息的缓存
    public static HashMap<String, String> infoCache;
    //keys
    public static final String keyPlatform = StringDecoder.decode("");
    public static final String keyTimestamp = StringDecoder.decode("");
    public static final String keyDeviceId = StringDecoder.decode("");
    public static final String keyNullValue = StringDecoder.decode("");

    public static final String keyNetwork = StringDecoder.decode("");
    public static final String keyAddress = StringDecoder.decode("");
    public static final String keyCarrier = StringDecoder.decode("");
    public static final String keyResolution = StringDecoder.decode("");
    public static final String keyLanguage = StringDecoder.decode("");
    public static final String keyOsVersion = StringDecoder.decode("");
    public static final String keySdkInt = StringDecoder.decode("");
    public static final String keyAppName = StringDecoder.decode("");
    public static final String keyVersionCode = StringDecoder.decode("");
    public static final String keyVersionName = StringDecoder.decode("");
    public static final String keyModel = StringDecoder.decode("");
    public static final String keyBuildTag = StringDecoder.decode("");
    public static final String keyDeviceName = StringDecoder.decode("");
    public static final String keyHardware = StringDecoder.decode("");
    public static final String keyCpuCount = StringDecoder.decode("");
    public static final String keyCpuArch = StringDecoder.decode("");
    public static final String keyDiskInfo = StringDecoder.decode("");
    public static final String keyDensity = StringDecoder.decode("");
    public static final String keyMemory = StringDecoder.decode("");
    public static final String keyBattery = StringDecoder.decode("");

    public static Map<String, String> collectDeviceInfo(Context context) {
        //如果已获取信息，直接返回
        if (infoCache != null) {
            return infoCache;
        }
        infoCache = new HashMap<>();

        infoCache.put(keyPlatform, String.valueOf(4));
        infoCache.put(keyTimestamp, String.valueOf(System.currentTimeMillis()));//时间戳
        infoCache.put(keyDeviceId, SdkBootstrap.getInstance().getDeviceIdProvider().getDeviceId());//设备号

        infoCache.put(keyNullValue, null);

        //网络信息
        infoCache.put(keyNetwork, DeviceUtils.getNetworkType(context));//网络
        infoCache.put(keyAddress, DeviceUtils.getIpAddress(context));
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        infoCache.put(keyCarrier, telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null);
        infoCache.put(keyResolution, DeviceUtils.getResolution(context));//分辨率
        infoCache.put(keyLanguage, DeviceUtils.getLanguage(context));//系统语言

        //系统版本
        infoCache.put(keyOsVersion, Build.VERSION.RELEASE);//系统版本
        infoCache.put(keySdkInt, String.valueOf(Build.VERSION.SDK_INT));//系统版本整数

        infoCache.put(keyVersionCode, String.valueOf(DeviceUtils.getVersionCode(context)));//应用版本号
        infoCache.put(keyVersionName, DeviceUtils.getVersionName(context));//应用版本名
        infoCache.put(keyAppName, DeviceUtils.getAppName(context));//应用名称

        infoCache.put(keyModel, StringDecoder.decode(""));
        infoCache.put(keyBuildTag, StringDecoder.decode(""));
        infoCache.put(keyDeviceName, DeviceUtils.getDeviceName(context));//手机名称
        infoCache.put(keyHardware, DeviceUtils.getHardwareName(context));//手机硬件名称
        infoCache.put(keyCpuCount, String.valueOf(DeviceUtils.getCpuCoreCount()));//cpu核心数
        infoCache.put(keyCpuArch, String.valueOf(DeviceUtils.getCpuArch(context)));//计算机架构
        infoCache.put(keyDiskInfo, DeviceUtils.getStorageInfo(context));//磁盘容量
        infoCache.put(keyDensity, DeviceUtils.getDensity(context));//像素密度
        infoCache.put(keyMemory, String.valueOf(DeviceUtils.getTotalMemory()));//内存
        infoCache.put(keyBattery, DeviceUtils.getBatteryLevel());//电池电量


        return infoCache;
    }
}
