// Stand-in for com.kwad.sdk.api.KsVideoPlayConfig of the Kuaishou ad SDK (not served). The project passes
// null (default play settings), so it carries nothing.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
