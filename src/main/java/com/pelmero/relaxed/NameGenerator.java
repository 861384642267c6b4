package com.pelmero.relaxed;

import java.io.File;

/**
 * Where the copy of a bundled model picture goes: one fixed file per picture in the cache folder.
 */
public class NameGenerator {

    public static String generateName(int resId) {
        // A resource id names one picture, so copying the same picture again writes to the same
        // file, for example CACHE_DIR/model_123.jpg for id 123.
        return FileUtils.CACHE_DIR + File.separator + "model_" + resId + ".jpg";
    }
}
