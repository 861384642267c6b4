/*
 * Supplies the version lookups that a dynamite module version policy needs by forwarding each call
 * unchanged to the matching static DynamiteModule method.
 */
package com.pelmero.relaxed;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

public final class DynamiteVersionPolicy implements DynamiteModule.VersionPolicy.zza {

  @Override
  public final int getLocalVersion(Context context, String s) {
    return DynamiteModule.getLocalVersion(context, s);
  }

  @Override
  public final int zza(Context context, String s, boolean b) throws DynamiteModule.LoadingException {
    return DynamiteModule.zza(context, s, b);
  }
}
