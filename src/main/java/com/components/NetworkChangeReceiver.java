package com.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.ToastUtil;

/**
 * Shows a toast when a connectivity broadcast finds no active network, or an active network that
 * is not available.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    VdsAgent.onBroadcastReceiver(this, context, intent);
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
    // A null active network means no connection at all.
    if (networkInfo == null || !networkInfo.isAvailable()) {
      // 无网络
      ToastUtil.show("当前无网络连接，请检查网络设置", Toast.LENGTH_SHORT);
    }
  }
}
