package com.pelmero.relaxed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Start-up settings of the ad SDKs.
 */
public class SdkBootstrap {
    private static final SdkBootstrap INSTANCE = new SdkBootstrap();
    private final DeviceIdProvider deviceIdProvider = new DeviceIdProvider();

    public static SdkBootstrap getInstance() {
        return INSTANCE;
    }

    public DeviceIdProvider getDeviceIdProvider() {
        return deviceIdProvider;
    }

    /**
     * The local ad settings of a test device: a file "ad_test.properties" in the app's external
     * files folder makes the device a test device (ads log what they do), and its entries, by sdk name,
     * switch single SDKs. Read once.
     */
    public static class LocalConfigLoader {
        public static final String FILE_NAME = "ad_test.properties";

        public static Properties config;
        public static boolean loaded;

        public static synchronized void load() {
            if (loaded) {
                return;
            }
            // Marked loaded before the read, so a missing file or a failed read is never retried
            // in this process.
            loaded = true;
            Context context = AppContext.getContext();
            // With no context or no external files folder, config stays null, which every getter
            // reads as no test device.
            File dir = context == null ? null : context.getExternalFilesDir(null);
            File file = dir == null ? null : new File(dir, FILE_NAME);
            if (file == null || !file.isFile()) {
                return;
            }
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
                // Assigned only after a full load, so a read that fails halfway leaves config null
                // rather than partial.
                config = properties;
            } catch (IOException e) {
                Logger.e(Logger.TAG, "ad test config: " + e);
            }
        }

        public static boolean checkPermissionAsync() {
            load();
            // True for any file that is present, even an empty one; isLoaded also needs at least
            // one entry.
            return config != null;
        }

        public static boolean isLoaded() {
            load();
            return config != null && !config.isEmpty();
        }

        public static String getConfig(String key) {
            load();
            return config == null || key == null ? null : config.getProperty(key);
        }
    }
}
