// Stand-in for com.baidu.mobads.sdk.api.MobadsPermissionSettings of the Baidu mobads SDK (not served): the
// permissions the app grants the SDK.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean readDeviceID;
    private static boolean storage;

    public static void setPermissionReadDeviceID(boolean granted) {
        readDeviceID = granted;
    }

    public static void setPermissionStorage(boolean granted) {
        storage = granted;
    }
}
