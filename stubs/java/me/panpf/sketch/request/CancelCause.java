// Stand-in for me.panpf.sketch.request.CancelCause (sketch image loader, not served): why a
// display request was dropped.
package me.panpf.sketch.request;

public enum CancelCause {
    BE_CANCELLED,
    BE_REPLACED,
    ON_DETACHED_FROM_WINDOW,
}
