package com.pelmero.relaxed;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.internal.GmsClientEventManager;

public final class ConnectionStateAdapter implements GmsClientEventManager.GmsClientEventState {
    public final zaaw connectionClient;

    public ConnectionStateAdapter(zaaw connectionClient) {
        this.connectionClient = connectionClient;
    }

    @Override
    public final boolean isConnected() {
        return connectionClient.isConnected();
    }

    @Override
    public final Bundle getConnectionHint() {
        return null;
    }
}
