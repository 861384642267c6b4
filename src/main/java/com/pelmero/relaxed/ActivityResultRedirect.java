package com.pelmero.relaxed;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.DialogRedirect;

/**
 * 通过 LifecycleFragment 以 requestCode 启动 Intent
 */
public final class ActivityResultRedirect extends DialogRedirect {
    public final Intent intent;

    public final LifecycleFragment fragment;

    public final int requestCode;

    public ActivityResultRedirect(Intent intent, LifecycleFragment fragment, int requestCode) {
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void redirect() {
        if(null != intent){
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
