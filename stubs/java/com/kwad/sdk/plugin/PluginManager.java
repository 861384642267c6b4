// Plain stand-in of the ad SDK's internal PluginManager: the plugins registered with it, by type.
package com.kwad.sdk.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

	private static final Map<Class<?>, Object> PLUGINS = new HashMap<>();

	public static <T> void register(Class<T> type, T plugin) {
		PLUGINS.put(type, plugin);
	}

	public static <T> T getPlugin(Class<T> type) {
		return type.cast(PLUGINS.get(type));
	}
}
