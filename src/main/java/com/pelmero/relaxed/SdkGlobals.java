/*
 * Holds process-wide SDK state in static fields. init records the start time, the application
 * context and a config built from both. The component container is created lazily on first
 * request. init must run before getComponents or getInitConfig, because both depend on appContext
 * having been set.
 */
package com.pelmero.relaxed;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkGlobals {
  public static long startTime;
  public static Context appContext;
  @SuppressLint("StaticFieldLeak")
  public static SdkInitConfig initConfig;
  public static SdkSettings settings = new SdkSettings();
  public static SdkInfo sdkInfo = new SdkInfo();
  /**
   * Double-checked locking: the volatile field makes the fully built instance visible to other
   * threads. If getComponents is called before init, the container is built with a null context
   * and then kept.
   */
  public static volatile SdkComponents components = null;
  public static volatile ConcurrentHashMap<Integer, String> tagMap;
  public static volatile int sdkType;
  public static String channel = "default";
  public static boolean debugMode;
  public static volatile String sdkVersion;

  public static String getChannel() {
    return channel;
  }

  /**
   * Calling init again replaces the start time, context and config, but an already built
   * components instance is not rebuilt.
   */
  public static void init(Context context, SdkConfig sdkConfig) {
    startTime = System.currentTimeMillis();
    appContext = context;
    initConfig = new SdkInitConfig(appContext, sdkConfig);
  }

  public static SdkComponents getComponents() {
    if (components == null) {
      synchronized (SdkGlobals.class) {
        if (components == null) {
          components = new SdkComponents(appContext);
        }
      }
    }
    return components;
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static long getStartTime() {
    return startTime;
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static SdkInitConfig getInitConfig() {
    return initConfig;
  }

  public static SdkSettings getSettings() {
    return settings;
  }

  public static SdkInfo getSdkInfo() {
    return sdkInfo;
  }

  public static int getSdkType() {
    return sdkType;
  }

  public static String getSdkVersion() {
    return sdkVersion;
  }

  public static ConcurrentHashMap<Integer, String> getTagMap() {
    return tagMap;
  }

}
