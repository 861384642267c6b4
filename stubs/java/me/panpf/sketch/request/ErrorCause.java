// Stand-in for me.panpf.sketch.request.ErrorCause (sketch image loader, not served): why an image
// could not be shown.
package me.panpf.sketch.request;

public enum ErrorCause {
    URI_INVALID,
    URI_NO_SUPPORT,
    DOWNLOAD_EXCEPTION,
    DECODE_FILE_IO_EXCEPTION,
    DECODE_UNABLE_CREATE_BITMAP,
}
