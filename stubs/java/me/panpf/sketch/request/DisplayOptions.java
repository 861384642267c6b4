// Stand-in for me.panpf.sketch.request.DisplayOptions (sketch image loader, not served): the
// display setting the app uses, whether a GIF is decoded as an animation.
package me.panpf.sketch.request;

public class DisplayOptions {
    private boolean decodeGif;

    public DisplayOptions setDecodeGif(boolean decodeGif) {
        this.decodeGif = decodeGif;
        return this;
    }

    public boolean isDecodeGif() {
        return decodeGif;
    }
}
