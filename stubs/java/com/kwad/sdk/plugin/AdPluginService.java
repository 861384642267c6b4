// Plain stand-in of the ad SDK's internal AdPluginService, a plugin that opens a content item.
package com.kwad.sdk.plugin;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;

public interface AdPluginService {
	void open(Context context, AdTemplate adTemplate, Object pluginParam);
}
