// Plain stand-in of the ad SDK's shaded copy of Glide's DataSource.
package com.kwad.sdk.glide.load;

public enum DataSource {
	LOCAL, REMOTE, DATA_DISK_CACHE, RESOURCE_DISK_CACHE, MEMORY_CACHE
}
