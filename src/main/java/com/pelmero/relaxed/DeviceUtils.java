/*
 * Gathers device and app facts for ad requests: connection type, local IPv4 address, screen,
 * locale, package version and label, hardware, storage, memory and battery. Most methods read the
 * Context they are given, while getBatteryLevel uses AppContext instead. The network, IP, version,
 * memory and battery lookups fall back to "none", "" or 0 instead of throwing, so a fact that
 * can't be read doesn't stop the others from being collected.
 */
package com.pelmero.relaxed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The device and app facts that go with an ad request (DeviceInfoCollector).
 */
public class DeviceUtils {

    /** "wifi", "mobile", another connection's type name in lower case, or "none". */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null, which is reported as "none" like a
        // network that isn't connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Locale.ROOT keeps the lower-casing independent of the user's locale, so "WIFI" becomes
        // "wifi" even under a Turkish locale.
        return info.getTypeName().toLowerCase(Locale.ROOT);
    }

    /** The first IPv4 address of an interface that is up, other than loopback; "" without one. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are tried in the order the system lists them; the first IPv4 address on
            // the first up, non-loopback interface wins, so IPv6 addresses are passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A SocketException, or a null interface list making Collections.list throw, is logged
            // here and the method falls through to "".
            Logger.e(Logger.TAG, "ip address: " + e);
        }
        return "";
    }

    /** Screen width x height in px. */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed package lookup gives 0, as getVersionName gives "".
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getHardwareName(Context context) {
        return Build.HARDWARE;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuArch(Context context) {
        // The first supported ABI is the one the device prefers.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** Total bytes of the internal data storage. */
    public static String getStorageInfo(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Block count times block size, both long, gives total bytes without int overflow:
        // 10,000,000 blocks of 4096 bytes is about 41 GB.
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** Total memory in bytes from /proc/meminfo; 0 when it can't be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Only the first line is read and it must start with MemTotal; otherwise 0 is
            // returned.
            String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                // Stripping every non-digit leaves the kB figure: "MemTotal: 3844000 kB" gives
                // 3844000 * 1024 bytes.
                return Long.parseLong(line.replaceAll("[^0-9]", "")) * 1024;
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, "meminfo: " + e);
        }
        return 0;
    }

    /** Battery charge in percent from the last battery broadcast; "" when there is none. */
    public static String getBatteryLevel() {
        // Registering a null receiver for the sticky battery broadcast returns its last Intent
        // without subscribing to later ones.
        Intent battery = AppContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level is scaled to percent: 45 on a scale of 50 gives 90; Math.max keeps a zero scale
        // from dividing by zero.
        return level < 0 ? "" : String.valueOf(level * 100 / Math.max(1, scale));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any lookup failure gives null, which the callers turn into 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
