package com.pelmero.relaxed;

import android.content.Context;
import android.support.annotation.NonNull;

public class ConfigHolder {

    public static volatile ConfigHolder instance;
    public final ConfigStorage storage;

    /**
     * Construct configHolder
     *
     * @param context context
     */
    public ConfigHolder(@NonNull final Context context) {
        storage = new ConfigStorage(context);
    }

    /**
     * Obtain the unique instance of configHolder
     *
     * @param context context used to create the instance
     * @return the shared instance
     */
    public static ConfigHolder getInstance(final Context context) {

        if (instance == null) {

            synchronized (ConfigHolder.class) {

                if (instance == null) {

                    instance = new ConfigHolder(context);
                }
            }
        }

        return instance;
    }

    public void refresh() {
        storage.refresh();
    }
}
