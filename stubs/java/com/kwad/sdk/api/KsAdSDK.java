// Stand-in for the Kuaishou ad SDK entry point com.kwad.sdk.api.KsAdSDK (not served). Hands out the one
// load manager; no network, nothing is paid.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
