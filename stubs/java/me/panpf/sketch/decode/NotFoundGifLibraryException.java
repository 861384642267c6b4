// Stand-in for me.panpf.sketch.decode.NotFoundGifLibraryException (sketch image loader, not
// served): the GIF library is missing. The stand-in's GIF decoding is plain Java, so nothing
// throws it.
package me.panpf.sketch.decode;

public class NotFoundGifLibraryException extends Exception {
}
