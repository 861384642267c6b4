// Stand-in for me.panpf.sketch.request.ImageFrom (sketch image loader, not served): where a shown
// image came from.
package me.panpf.sketch.request;

public enum ImageFrom {
    NETWORK,
    DISK_CACHE,
    LOCAL,
    MEMORY_CACHE,
    MEMORY,
}
