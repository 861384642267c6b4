package com.pelmero.relaxed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.ui.Act;
import com.components.NetworkChangeReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TimeSyncManager {
    public static final String LAST_SYNC_KEY;
    public static final String SYNC_COUNT_KEY;
    public static TimeSyncManager instance;
    public List<String> serverUrls = new ArrayList<>();
    public Act receiver;
    public int state;  // 0: initial, 1: syncing from server, 2: server sync failed, 3: resolved
    public long syncElapsed;
    public long syncWallTime;
    public boolean synced = true;

    public Act.Callback timeCallback = new Act.Callback() {
        @Override
        public void onTriggered() {
            sync();
        }
    };
    public NetworkChangeReceiver.Listener networkListener = new NetworkChangeReceiver.Listener() {
        @Override
        public void onNetworkChanged() {
            if (NetworkUtils.isNetworkAvailable() && state == 2) {
                sync();
            }
        }
    };

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        LAST_SYNC_KEY = StringDecoder.decode("");
        SYNC_COUNT_KEY = StringDecoder.decode("");
    }

    public TimeSyncManager() {
        serverUrls.add(StringDecoder.decode(""));
        serverUrls.add(StringDecoder.decode(""));
    }


    public static TimeSyncManager getInstance() {
        if (instance == null) {
            instance = new TimeSyncManager();
        }
        return instance;
    }

    public void start() {
        state = 0;
        syncWallTime = 0;
        syncElapsed = 0;

        receiver = new Act();
        receiver.setCallback(timeCallback);
        registerNetworkReceiver();

        NetworkChangeReceiver.getInstance().addListener(networkListener);

        sync();
    }

    public List<String> getServerUrls() {
        return serverUrls;
    }

    public long currentTime() {
        if (state == 2) {
            sync();
        }

        if (syncWallTime == 0 || syncElapsed == 0) {
            return System.currentTimeMillis();
        } else {
            long now = SystemClock.elapsedRealtime();
            long wallTime = (syncWallTime + (now - syncElapsed));
            return wallTime;
        }
    }

    public boolean isSynced() {
        if (state == 2) {
            sync();
        }
        return synced;
    }

    public final boolean refreshAutoTimeState() {
        int autoValue;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoValue = Settings.Global.getInt(
                    AppContext.getContext().getContentResolver(),
                    StringDecoder.decode(""), 0);
        } else {
            autoValue = Settings.System.getInt(
                    AppContext.getContext().getContentResolver(),
                    StringDecoder.decode(""), 0);
        }

        if (autoValue == 1) {
            logState(true);
            synced = true;
            state = 3;
            if (NetworkUtils.isNetworkAvailable()) {
                if (syncWallTime == 0 || syncElapsed == 0) {
                    syncWallTime = System.currentTimeMillis();
                    syncElapsed = SystemClock.elapsedRealtime();
                }
            }
        } else {
            logState(false);
            synced = false;
        }
        return synced;
    }

    public final void sync() {
        refreshAutoTimeState();

        if (!synced) {
            syncFromServer();
        }
    }

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(
                ""));
        filter.addAction(StringDecoder.decode(
                ""));
        // From Android 13 a receiver registered at run time says whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            AppContext.getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppContext.getContext().registerReceiver(receiver, filter);
        }
    }

    public void unregisterNetworkReceiver() {
        if (receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
        }
    }

    public final void syncFromServer() {
        if (state == 1) {
            return;
        }
        if (syncWallTime != 0 && syncElapsed != 0) {
            long now = SystemClock.elapsedRealtime();
            long wallTime = System.currentTimeMillis();
            long elapsed = Math.abs((syncWallTime - syncElapsed) - wallTime + now);
            if (elapsed < 3600 * 1000) {
                logState(true, StringDecoder.decode(""));
                synced = true;
            } else {
                logState(false, StringDecoder.decode(""));
                synced = false;
            }
            return;
        }

        state = 1;
        new ThreadTask(ThreadTask.BACKGROUND) {
            @Override
            public void run() {
                long newTime = -10 * 1000;
                try {
                    Class timeSourceClass = Class.forName(StringDecoder.decode(
                            ""));
                    Method availableMethod = timeSourceClass.getMethod(StringDecoder.decode(
                            ""));
                    Method factoryMethod = timeSourceClass.getMethod(
                            StringDecoder.decode(""), Context.class);
                    Object timeSource = factoryMethod.invoke(timeSourceClass, AppContext.getContext());
                    Boolean available = (Boolean) availableMethod.invoke(timeSource);
                    if (available) {
                        Method timeMethod = timeSourceClass.getMethod(StringDecoder.decode(
                                ""));
                        newTime = (Long) timeMethod.invoke(timeSource);
                        syncElapsed = SystemClock.elapsedRealtime();
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }

                if (newTime <= 0) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        for (String serverUrl : serverUrls) {
                            try {
                                URL url = new URL(serverUrl);
                                URLConnection urlc = url.openConnection();
                                urlc.setConnectTimeout(30 * 1000);
                                urlc.connect();
                                newTime = urlc.getDate();
                                if (newTime != 0) {
                                    syncElapsed = SystemClock.elapsedRealtime();
                                    break;
                                }
                            } catch (Exception e) {
                                StatsLogger.logEvent(StringDecoder.decode(""),
                                        StringDecoder.decode(
                                                ""),
                                        new String[]{StringDecoder.decode(""), e.toString()});
                            }
                        }
                    } else {
                        StatsLogger.logEvent(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                new String[]{StringDecoder.decode(""), StringDecoder.decode(
                                        "")});
                    }
                }

                if (newTime <= 0) {
                    if (newTime == 0) {
                        StatsLogger.logEvent(StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                new String[]{StringDecoder.decode(""), StringDecoder.decode(
                                        "")});
                    }
                    state = 2;
                    syncElapsed = 0;
                    logState(false, StringDecoder.decode(""));
                    recordSyncAttempt();
                    synced = true;
                } else {
                    long now = System.currentTimeMillis();
                    syncWallTime = newTime;
                    long elapsed = Math.abs(newTime - now);
                    if (elapsed < 3600 * 1000) {
                        logState(true, StringDecoder.decode(""));
                        synced = true;
                    } else {
                        logState(false, StringDecoder.decode(""));
                        synced = false;
                    }
                    state = 3;
                }
            }
        }.start();
    }

    public final void recordSyncAttempt() {
        long now = System.currentTimeMillis();
        PrefsHelper prefsHelper = PrefsHelper.getInstance();
        long lastSync = prefsHelper.get(LAST_SYNC_KEY, 0L);
        int count = prefsHelper.get(SYNC_COUNT_KEY, 0);
        if (!TimeUtils.isSameDay(lastSync, now)) {
            count = 0;
        }
        count++;
        StatsLogger.logEvent(StringDecoder.decode(""),
                StringDecoder.decode(""), new String[]{StringDecoder.decode(
                        ""), String.valueOf(count)});
        prefsHelper.put(LAST_SYNC_KEY, now);
        prefsHelper.put(SYNC_COUNT_KEY, count);
    }

    public final void logState(boolean success) {
        StatsLogger.logEvent(StringDecoder.decode(""),
                StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""),
                        success + StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        success + StringDecoder.decode("")
                                + DeviceInfo.describe(AppContext.getContext())});
    }

    public final void logState(boolean success, String fromNet) {
        StatsLogger.logEvent(StringDecoder.decode(""),
                StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""),
                        success + StringDecoder.decode("") + fromNet,
                        StringDecoder.decode(""),
                        success + StringDecoder.decode("")
                                + DeviceInfo.describe(AppContext.getContext())});
    }

}
