package com.pelmero.relaxed;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's advertising id (OAID) through the MSA SDK and hands it to the callback once
 * the SDK answers with one; a device without it gets no answer.
 */
public class ConfigLoader {

    public interface Callback {
        void onLoaded(String value);
    }

    public ConfigLoader(final Callback callback) {
        Context context = AppContext.getContext();
        // Without an application context the SDK is never started and the callback never runs.
        if (context == null) {
            return;
        }
        try {
            MdidSdkHelper.InitSdk(context, false, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    // An unsupported device or a null supplier gets no callback at all, not a null
                    // id.
                    if (isSupport && supplier != null) {
                        callback.onLoaded(supplier.getOAID());
                    }
                }
            });
        } catch (Throwable e) {
            // Catching Throwable means errors such as a link error are only logged.
            Logger.e(Logger.TAG, "oaid: " + e);
        }
    }
}
