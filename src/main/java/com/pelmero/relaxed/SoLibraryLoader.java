/*
 * Makes native libraries loadable on demand. loadLibAsync first checks an in-memory record of
 * loaded names, then the app's private libs directory, and otherwise downloads a zip for the
 * device architecture to libRootPath, unpacks it into the libs directory and loads the result with
 * System.load. The path helpers keep the two locations apart: downloads are saved under
 * libRootPath, while loading and the readiness check use the libs directory. The loaded-name map
 * is static and shared by all callers. Download, unzip and synchronous load failures are also
 * logged to Analytics as SoError events.
 */
package com.pelmero.relaxed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SoLibraryLoader {

    /**
     * Keyed by library name; in this class an entry is added only after a downloaded archive
     * unpacks and loads, and is never removed.
     */
    public static Map<String, Boolean> loadedLibraries = new HashMap<>();

    /**
     * A name with no entry counts as not loaded, so the null check avoids unboxing a missing
     * value.
     */
    public static boolean isLibLoaded(String fileName) {
        Boolean isLoaded = loadedLibraries.get(fileName);

        return isLoaded != null && isLoaded;
    }

    public static String getLibUrl(String libName) {
        return buildDownloadUrl(libName);
    }

    /**
     * The architecture folder and the .zip suffix frame the name, so libName "foo" on a 64-bit ARM
     * device yields a path ending in arm64-v8a/foo.zip.
     */
    public static String buildDownloadUrl(String libName) {
        String arch = isArm64() ? "arm64-v8a" : "armeabi-v7a";
        return "https://cdn.example/libs/camera/" + arch + "/" + libName + ".zip";
    }

    /**
     * Looks for the unpacked file in the libs directory, not for the downloaded archive, so a
     * saved zip that was never unpacked does not count.
     */
    public static boolean isLibReady(String libName) {
        File libFile = new File(resolveInLibsDir(libName));
        return libFile.exists() || isLibLoaded(libName);
    }

    public static String getLibPath(String libName) {
        return resolveLibRootPath(libName);
    }

    public static boolean isLibAvailable(String libName) {
        return isLibReady(libName);
    }

    /**
     * Folder the downloaded library archives are stored in.
     */
    public static final String libRootPath;

    static {
        // Runs once when the class is first used, so AppContext must already hold a context by
        // then.
        libRootPath = FolderUtils.getDirPath(AppContext.getContext(), "lib", true);

    }

    /**
     * Whether the device reports a 64-bit ABI list and is not x86.
     *
     * @return true for arm64-v8a, false for armeabi-v7a
     */
    public static boolean isArm64() {
        // An ABI containing x86, such as x86_64, gives false before the 64-bit list is consulted.
        String abi = getSystemProperty("ro.product.cpu.abi", "arm");

        if (abi.contains("x86")) {
            return false;
        }

        // Any non-empty 64-bit ABI list means arm64; every other case, including a non-empty
        // 32-bit list, returns false.
        String abi64 = getSystemProperty("ro.product.cpu.abilist64", "");
        if (abi64.length() > 0) {
            return true;
        }

        String abi32 = getSystemProperty("ro.product.cpu.abilist32", "");
        if (abi32.length() > 0) {
            return false;
        }

        return false;
    }

    /**
     * Reads a platform property through reflection; invoke takes the class as receiver, which is
     * ignored for a static method.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class, String.class);
            // The platform call is given an empty default, so defaultValue is returned only when
            // the reflective lookup throws.
            value = (String) method.invoke(clazz, propName, "");
        } catch (Exception e) {
            // ignored
        }
        return value;
    }


    public static boolean hasNetwork() {
        return isNetworkAvailable();
    }

    /**
     * Returns false when the connectivity service is missing or there is no active network, and
     * otherwise reports whether the active network is available.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (manager != null) {
            networkInfo = manager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    public static Map getLoadedLibraries() {
        return loadedLibraries;
    }


    /**
     * Save location for the downloaded archive under libRootPath, separate from where it is
     * unpacked.
     */
    public static String resolveLibRootPath(String libName) {
        return libRootPath + File.separator + libName;
    }


    public static File getLibsRoot() {
        return getLibsDir();
    }

    /**
     * Context.getDir creates the private directory if it does not exist yet.
     */
    public static File getLibsDir() {
        return AppContext.getContext().getDir("libs", Context.MODE_PRIVATE);
    }


    public static String resolveSoPath(String libName) {
        return resolveInLibsDir(libName);
    }

    public static String resolveInLibsDir(String libName) {
        return getLibsDir().getAbsolutePath() + File.separator + libName;
    }


    /**
     * Loads the native library, downloading and unpacking it first when it is not on disk yet.
     */
    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static RxChainBuilder<Boolean> loadLibAsync(final String libName) {
        // Each subscription runs the lookup chain; an empty or null name fails at once with an
        // Exception.
        return RxChainBuilder.create(new ObservableTask<Boolean>() {
            @Override
            public void subscribe(Emitter<Boolean> emitter) throws Exception {
                if (TextUtils.isEmpty(libName)) {
                    emitter.onError(new Exception());
                    return;
                }
                try {
                    if (!isLibLoaded(libName)) {
                        if (!isLibAvailable(libName)) {
                            // The archive must contain a file named exactly libName at its top
                            // level, since that path in the libs directory is what gets loaded
                            // after unzipping.
                            LoadResult result = new LoadResult(getLibUrl(libName));
                            result.setSavePath(getLibPath(libName));
                            DownloadManager.getInstance()
                                    .download(result, new DownloadCallback<LoadResult>() {
                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            super.onFailure(throwable);

                                            // The failure reason is no_network when offline, else
                                            // the throwable's message, or unknown if it has none.
                                            String reason = null;
                                            if (!hasNetwork()) {
                                                reason = "no_network";
                                            } else {
                                                reason = throwable.getMessage() == null ? "unknown"
                                                        : throwable.getMessage();
                                            }
                                            Analytics.onEvent("SoError", new String[]{"so_name", libName,
                                                    "reason", reason});
                                            emitter.onError(throwable);
                                        }

                                        @Override
                                        public void onSuccess(LoadResult loadResult) {
                                            String zipPath = loadResult.getFilePath();
                                            File targetDir = getLibsRoot();
                                            if (FolderUtils.unzip(new File(zipPath),
                                                    targetDir)) {
                                                // A link failure is caught here so it reaches the
                                                // emitter as an error and the name is not recorded
                                                // as loaded.
                                                try {
                                                    System.load(resolveSoPath(libName));
                                                } catch (UnsatisfiedLinkError e) {
                                                    emitter.onError(e);
                                                    return;
                                                }
                                                // Recording the name before emitting lets later
                                                // calls skip both the download and System.load.
                                                getLoadedLibraries().put(libName, true);
                                                emitter.onNext(true);
                                                LogUtil.d("dev",
                                                        libName + "-- load success");
                                                emitter.onComplete();
                                            } else {
                                                Analytics.onEvent("SoError", new String[]{"so_name", libName,
                                                        "reason", "io_exception"});
                                                emitter.onError(new IOException(
                                                        libName + " unzip io exception!"));
                                            }
                                        }

                                        @Override
                                        public void onProgress(long progress, long max) {

                                        }
                                    }, true);
                        } else {
                            // System.load throws UnsatisfiedLinkError on a file it cannot link,
                            // which the catch below reports.
                            System.load(resolveSoPath(libName));
                            emitter.onNext(true);
                            LogUtil.d("dev", libName + "-- load success");
                            emitter.onComplete();
                        }
                    } else {
                        emitter.onNext(true);
                        LogUtil.d("dev", libName + "-- load success");
                        emitter.onComplete();
                    }
                } catch (Exception | UnsatisfiedLinkError e) {
                    String reason = null;
                    if (!hasNetwork()) {
                        reason = "no_network";
                    } else {
                        reason = e.getMessage() == null ? "unknown" : e.getMessage();
                    }
                    Analytics.onEvent("SoError", new String[]{"so_name", libName, "reason", reason});
                    emitter.onError(e);
                    emitter.onComplete();
                }


            }
        });
    }
}
