/*
 * Relays Google API client connection events to a zaak owner: a connection hands a new
 * OnConnectedTask to the object zaak.zaf returns, a suspension is ignored, and a failure is
 * handled under the lock from zaak.zac.
 */
package com.pelmero.relaxed;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.zaak;

public final class ConnectionListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public final zaak owner;

    public ConnectionListener(zaak owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        zaak.zaf(owner).zaa(new OnConnectedTask(this.owner));
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        // Held across zaak.zab and whichever branch it selects; the finally releases it even if
        // one of those calls throws.
        zaak.zac(owner).lock();
        try {
            if (zaak.zab(owner, result)) {
                zaak.zai(owner);
                zaak.zaj(owner);
            } else {
                zaak.zaa(owner, result);
            }
        } finally {
            zaak.zac(owner).unlock();
        }
    }
}
