package com.pelmero.relaxed;

import android.content.Context;

/**
 * The application context, set once by MyApplication and read everywhere else.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();
    private static Context context;

    public static void init(Context ctx) {
        // Falls back to ctx when it has no application context, so context is not null once init
        // has run.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        // Null until init runs; getPackageName and getMainProcessName throw before then.
        return context;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The main process carries the application's own process name.
     */
    public static String getMainProcessName() {
        return context.getApplicationInfo().processName;
    }

    /**
     * Where saved pictures go: the save location the user set, else the default camera folder.
     */
    public String getImageDir() {
        return AppPrefs.getPhotoSaveLocation();
    }
}
