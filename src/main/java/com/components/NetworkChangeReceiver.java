/*
 * A single shared receiver for connectivity broadcasts. It warns by toast when no network is
 * usable and then notifies every registered listener.
 */
package com.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.ToastUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows a toast when a connectivity broadcast finds no active network, or an active network that
 * is not available. Every connectivity broadcast is passed on to the listeners.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

  public interface Listener {
    void onNetworkChanged();
  }

  /**
   * Created eagerly; every caller of getInstance gets this same object.
   */
  private static final NetworkChangeReceiver instance = new NetworkChangeReceiver();
  /**
   * The copy-on-write list lets listeners be added while onReceive is iterating. The loop walks a
   * snapshot, so this causes no ConcurrentModificationException.
   */
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();

  public static NetworkChangeReceiver getInstance() {
    return instance;
  }

  public void addListener(Listener listener) {
    // Duplicates, judged by equals, are ignored, so each listener is notified at most once per
    // broadcast.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The broadcast is reported to VdsAgent before it is handled.
    VdsAgent.onBroadcastReceiver(this, context, intent);
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when there is no default network.
    if (networkInfo == null || !networkInfo.isAvailable()) {
      // 无网络
      ToastUtil.show("当前无网络连接，请检查网络设置", Toast.LENGTH_SHORT);
    }
    // Listeners run after the toast and are called whether or not a network is present.
    for (Listener listener : listeners) {
      listener.onNetworkChanged();
    }
  }
}
