/*
 * Static helpers check permissions, identify the current process and supply device identifiers.
 * isMainProcess compares the name from getCurProcessName with the package name and caches the
 * answer in two static fields after its first call. getCurProcessName first searches the
 * ActivityManager's running-process list for this pid, and if that fails it reads the output of
 * the ps command. getDeviceId returns the GrowingIO visitor id, while getDeviceInfo returns JSON
 * whose device_id is always the fixed string "0".
 */
package com.zentetec.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.growingio.android.sdk.collection.AbstractGrowingIO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class UmengUtils {

    /**
     * Set on the first isMainProcess call even if the name lookup fails, so the lookup is never
     * retried and later calls return the cached mainProcess.
     */
    public static boolean mainProcessChecked = false;
    /**
     * Stays false when the process name cannot be found or the lookup throws.
     */
    public static boolean mainProcess = false;
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        // On API 23 and up, Context.checkSelfPermission is called through reflection, and any
        // reflection or invocation failure yields false.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Below API 23, PackageManager checks the permission against this app's own package
            // name.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and a pid missing from the list also falls
        // through to the ps fallback.
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        Process process = null;
        BufferedReader reader = null;
        try {
            // ps prints a header line and then one row for the pid. The row is split on runs of
            // whitespace and the last field is taken as the name, so a row ending in
            // "com.example.app" yields "com.example.app".
            process = Runtime.getRuntime().exec("ps " + pid);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String header = reader.readLine();
            if (header != null) {
                String processLine = reader.readLine();
                if (processLine != null) {
                    String[] processArgs = processLine.split("\\s+", Integer.MAX_VALUE);
                    return processArgs[processArgs.length - 1];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }

        return null;
    }

    public static String getDeviceId() {
        return AbstractGrowingIO.getInstance().getVisitUserId();
    }

    /**
     * Returns the device info as JSON with a fixed device id.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject();
            jsonObj.put("device_id", "0");
            return jsonObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Synchronized, so the flag check and the lookup run only once even when several threads call
     * it together.
     */
    public static synchronized boolean isMainProcess(Context context) {
        if (mainProcessChecked == false) {
            mainProcessChecked = true;
            try {
                String curProcess = UmengUtils.getCurProcessName(context);
                // A null name leaves mainProcess at false.
                if (curProcess != null) {
                    mainProcess = curProcess.equals(context.getPackageName());
                }
            } catch (Exception e) {
            }
        }

        return mainProcess;
    }
}
